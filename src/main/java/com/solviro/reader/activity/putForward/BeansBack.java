/*
 * Empty class with no fields or methods.
 */
package com.solviro.reader.activity.putForward;

public class BeansBack {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.solviro.reader.activity.setting.user;

public class BeansSearh {
}

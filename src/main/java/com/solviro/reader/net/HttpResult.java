/*
 * An empty result type with no fields or methods.
 */
package com.solviro.reader.net;

public class HttpResult {
}

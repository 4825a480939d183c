/*
 * Class with no members, so it provides no behaviour.
 */
package com.solviro.reader.util;

public class HttpMethodHelper {
}

/*
 * Lists the request methods as bare constants with no code or description.
 */
package com.solviro.reader.dic;

public enum EnumMethodType {
    GET,
    POST,
    POST_FILE,
    POST_JSON,
    DELETE
}

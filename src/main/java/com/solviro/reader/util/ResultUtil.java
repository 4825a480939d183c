/*
 * Decides whether a server JSON response succeeded, either from its boolean "result" field or from
 * a "code" equal to "sys-200".
 */
package com.solviro.reader.util;

import org.json.JSONObject;

public class ResultUtil {
    
    public static boolean isSuccess(JSONObject response) {
        return JsonUtil.getBoolean(response, "result");
    }
    
    public static boolean isSuccessByCode(JSONObject response) {
        String code = JsonUtil.getString(response, "code");
        // Calling equals on the literal makes a missing code give plain false.
        return "sys-200".equals(code);
    }
    
}

// Stand-in for the Baidu open API SDK: keeps the Baidu access token in the app's preferences.
package com.baidu.api;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenManager {
    private static final String KEY = "baidu_access_token";
    private final SharedPreferences prefs;

    AccessTokenManager(Context context) {
        prefs = context.getSharedPreferences("baidu_api", Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        return prefs.getString(KEY, null);
    }

    void clear() {
        prefs.edit().remove(KEY).apply();
    }
}

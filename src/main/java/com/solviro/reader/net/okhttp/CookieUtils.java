/*
 * Joins a list of cookie strings into one "name=value;" string and stores it in two places:
 * ConfigService under ConfigKey.CONFIG_COOKIE_STRING, and the application object's cookie string.
 * setCookies builds the string and always hands it to saveCookies. saveCookies drops the result
 * unless it is non-blank and contains the substring "ud".
 */
package com.solviro.reader.net.okhttp;

import android.text.TextUtils;
import android.util.Log;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;

import java.util.List;

public class CookieUtils {

    /**
     * Keeps only the part of each entry before its first ';'. A later entry whose name has already
     * appeared is skipped, so the first value wins. Example: ["a=1; path=/", "a=2", "b=3"] gives
     * "a=1;b=3;".
     */
    public static void setCookies(List<String> cookieList){
        StringBuilder sb = new StringBuilder();
        if(!cookieList.isEmpty()){
            for(String cookie : cookieList){
                // A cookie with no ';' is kept whole as its "name=value" part.
                String cookieItem = cookie;
                if(cookie.contains(";")){
                    cookieItem = cookie.substring(0, cookie.indexOf(";"));
                }
                String name = cookieItem.contains("=") ? cookieItem.substring(0, cookieItem.indexOf("=")) : cookieItem;
                // The search text is prefixed with ';' so the first stored entry can match too,
                // and so a name like "xa=" does not match "a". Entries without '=' are appended
                // every time, even when repeated.
                LogUtil.loge("flag","----------------------cookieItem--name:"+name);
                        // The duplicate check looks for an earlier entry with exactly the same
                        // name.
                        if (!cookieItem.contains("=") || !(";" + sb.toString()).contains(";" + name + "=")) {
                            sb.append(cookieItem);
                            sb.append(";");
                        }
            }
        }
        saveCookies(sb);
    }

    private static void saveCookies(StringBuilder sb){
        //不含 ud的cookie不保存
        String cookieStr = sb.toString().trim();
        // This is a plain substring test, so "ud" anywhere in a name or value passes. An empty
        // list also stops here. Both stored copies keep the trailing ';'.
        if(TextUtils.isEmpty(cookieStr) || !cookieStr.contains("ud")){
            return;
        }

        ConfigService.saveValue(ConfigKey.CONFIG_COOKIE_STRING, sb.toString());
        ReaderApplication.getInstance().setCookiesStr(sb.toString());
        Log.i("flag","---------------saveCookies:"+sb.toString());
    }
}

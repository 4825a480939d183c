/*
 * Splits URLs and query strings into parts. UrlPage returns the lowercased path before the '?'.
 * URLRequest takes the text after the '?' through TruncateUrlPage and turns its '&'-separated
 * pairs into a map. URLParam does the same for a bare parameter string and also strips double
 * quotes from the values.
 */
package com.solviro.reader.util;

import java.util.HashMap;
import java.util.Map;

public class CRequest {

    //截取URL的页面路径
    public static String UrlPage(String strURL) {
        String strPage = null;
        String[] arrSplit;

        strURL = strURL.trim().toLowerCase();

        arrSplit = strURL.split("[?]");
        if (strURL.length() > 0) {
            if (arrSplit.length > 1) {
                if (arrSplit[0] != null) {
                    strPage = arrSplit[0];
                }
            }
        }

        return strPage;
    }

    //截取URL的?号后面的参数字符串
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit;

        strURL = strURL.trim();

        // Returns only the text between the first and second '?', without lowercasing: "a?x=1&y"
        // gives "x=1&y".
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }

        return strAllParam;
    }

    /**
     * 将URL参数 转换成key value 对
     *
     * @param strURL
     * @return
     */
    public static Map<String, String> URLRequest(String strURL) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String strAllParam = null;
        String[] arrSplit = null;

        strAllParam = TruncateUrlPage(strURL);
        if (strAllParam == null) {
            return mapRequest;
        }

        arrSplit = strAllParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            // Only the first two '=' parts are used: "a=b=c" gives a→"b", and a later "a=d"
            // replaces that with "d". "y=" splits to just "y" because trailing empty strings are
            // dropped, so it maps to "".
            arrSplitEqual = strSplit.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }


    /**
     * 将url 参数  转换成 key value 对
     * @param url
     * @return
     */
    public static Map<String, String> URLParam(String url) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;

        // Unlike URLRequest, the input is taken as the query string itself, with no '?' removal.
        if (StringUtil.strIsNull(url)) {
            return mapRequest;
        }

        arrSplit = url.split("[&]");
        for (String strAllParamObj : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strAllParamObj.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析，去掉值中的双引号
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1].replace("\"",""));

            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

}

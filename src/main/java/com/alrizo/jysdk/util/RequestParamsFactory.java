/*
 * Builds ad request bodies as JSON strings. Each body holds an array of imp objects with the given
 * tag id, wrapped by CommonParamsUtils.getRequestJson, plus a "user" object built from the
 * AdRequest when one is given. A JSONException is logged and turns into "", so callers must treat
 * an empty body as failure.
 */
package com.alrizo.jysdk.util;

import android.content.Context;

import com.alrizo.jysdk.AdRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamsFactory {

    private static JSONObject createImp(String tagId) throws JSONException {
        JSONObject imp = new JSONObject();
        // The id is always 1, so multi-imp bodies repeat the same id.
        imp.put("id", 1);
        imp.put("tagid", tagId);
        return imp;
    }

    /**
     * 拼装只含一个imp的请求json
     */
    public static String assemblyBody(Context context, String tagId, AdRequest adRequest){
        try{
            JSONObject imp = createImp(tagId);
            JSONArray imps = new JSONArray();
            imps.put(imp);
            JSONObject requestJson = CommonParamsUtils.getRequestJson(context, imps);
            // With a null adRequest the "user" field is left out.
            if (adRequest!=null){
                JSONObject userJson = CommonParamsUtils.getUserJson(context, adRequest);
                requestJson.put("user" , userJson);
            }
            assert requestJson != null;
            return requestJson.toString();
        }catch(JSONException e){
            JyLog.e(""+e);
            return "";
        }

    }

    /**
     * 按指定的广告数拼装含多个imp的请求json
     */
    public static String assemblyBodyADS(Context context, String tagId, int adCount, AdRequest adRequest){
        try{
            JSONArray imps = new JSONArray();
            // An adCount of 0 or less gives an empty imps array; 3 gives three identical imp
            // objects.
            for(int i=0; i< adCount; i++){
                JSONObject imp = createImp(tagId);
                imps.put(imp);
            }
            JSONObject requestJson = CommonParamsUtils.getRequestJson(context, imps);
            if (adRequest != null){
                JSONObject userJson = CommonParamsUtils.getUserJson(context, adRequest);
                requestJson.put("user" , userJson);
            }
            assert requestJson != null;
            return requestJson.toString();
        }catch(JSONException e){
            JyLog.e(""+e);
            return "";
        }
    }
}

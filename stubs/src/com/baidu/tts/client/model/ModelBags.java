// Stand-in for the Baidu TTS SDK: a list of voice models, each with its id and language.
package com.baidu.tts.client.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ModelBags {
    final List<String[]> models = new ArrayList<>();

    public JSONArray toJson() {
        JSONArray array = new JSONArray();
        try {
            for (String[] m : models) {
                array.put(new JSONObject().put("id", m[0]).put("language", m[1]));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array;
    }
}

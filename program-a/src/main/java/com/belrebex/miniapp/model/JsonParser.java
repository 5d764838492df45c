/*
 * Joins the first candidate word of each ws entry into one string. Malformed JSON or a missing
 * field stops parsing, and whatever was joined so far is returned, possibly empty.
 */
package com.belrebex.miniapp.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析讯飞听写返回的JSON：ws 里每个词取第一个候选 cw[0].w 连起来
 */
public class JsonParser {
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // An empty cw array throws here and ends the loop early.
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}

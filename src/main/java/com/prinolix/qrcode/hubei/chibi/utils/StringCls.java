/*
 * Builds the text that RSACLS signs: a JSON object whose keys are in ascending order, with null
 * keys and null values left out.
 */
package com.prinolix.qrcode.hubei.chibi.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.TreeMap;

/**
 * 签名前的参数整理
 */
public class StringCls {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private StringCls() {
    }

    /**
     * 按 key 的字典序把参数转成 JSON 文本，作为签名内容。值为 null 的项不出现在结果中
     * （HttpUtils 也不发送它们）。
     */
    public static String toSortJson(Map<String, ?> params) {
        // A TreeMap with natural String order is used whatever order the input map has, so "appId"
        // comes before "dataType", and uppercase letters sort before lowercase.
        TreeMap<String, Object> sorted = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Skipping null keys also keeps the natural-order TreeMap from throwing on them.
                if (entry.getKey() != null && entry.getValue() != null) {
                    sorted.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return GSON.toJson(sorted);
    }
}

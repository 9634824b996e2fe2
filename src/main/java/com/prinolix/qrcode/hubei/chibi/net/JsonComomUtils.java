/*
 * Parses locally saved JSON into beans without needing a Context, and falls back to a default
 * supplied by the caller whenever parsing yields nothing usable.
 */
package com.prinolix.qrcode.hubei.chibi.net;

import android.util.Log;

import com.google.gson.Gson;

/**
 * 不依赖 Context 的 JSON 解析（用于读取本地保存的参数）
 */
public class JsonComomUtils {

    private static final String TAG = "JsonComomUtils";
    /**
     * A single Gson instance is shared, since Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    private JsonComomUtils() {
    }

    /**
     * 用 Gson 把 json 解析成 bean 的类型；json 为 null、空白、不是合法 JSON 或类型不符时原样返回 bean。
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseAllInfo(String json, T bean) {
        if (bean == null || json == null || json.trim().isEmpty()) {
            return bean;
        }
        try {
            // Uses the runtime class of bean, so the result is a new object of that class and bean
            // itself is never filled in. A JSON literal null makes Gson return null, which then
            // falls back to bean.
            T result = (T) GSON.fromJson(json, bean.getClass());
            return result == null ? bean : result;
        } catch (Exception e) {
            Log.w(TAG, "解析失败 " + bean.getClass().getSimpleName() + ": " + e.getMessage());
            return bean;
        }
    }
}

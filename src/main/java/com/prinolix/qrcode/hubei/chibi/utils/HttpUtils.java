/*
 * Sends every gateway call through one shared OkHttpClient. Each public method builds a body
 * (form, JSON or query string), newRequest adds the common headers from GlobalConfig along with
 * the caller's sign and uid, and enqueue runs the call asynchronously. Tokens are read from
 * GlobalConfig when a request is built, so a token changed later does not affect requests already
 * queued. doPostToken is the only request built without these headers.
 */
package com.prinolix.qrcode.hubei.chibi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.net.JsonComomUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网关请求。所有请求共用一个 OkHttpClient，回调在 OkHttp 的线程上执行（调用方自行切回主线程）。
 * <p>
 * 每个请求都带上：Authorization: Bearer 访问令牌（有时）、userToken 用户令牌（有时）、
 * sign 签名（传入时）、uid（传入时）。
 */
public class HttpUtils {

    /**
     * JSON bodies are sent as UTF-8 under this content type.
     */
    private static final MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    /**
     * volatile, so the double-checked getmInstance never returns a partly built instance.
     */
    private static volatile HttpUtils mInstance;

    private final OkHttpClient okHttpClient;

    private HttpUtils() {
        // The timeouts apply to each call; a call that exceeds them ends in the callback's
        // onFailure.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 单例；context 只为兼容调用方的写法，客户端与界面无关。
     */
    public static HttpUtils getmInstance(Context context) {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads from each building a client.
        if (mInstance == null) {
            synchronized (HttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new HttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 用 Gson 把 json 解析成 bean 的类型；json 为空、不是合法 JSON 或类型不符时原样返回 bean。
     */
    public static <T> T parseAllInfo(Context context, String json, T bean) {
        // context is not used; the result is the same as JsonComomUtils.parseAllInfo.
        return JsonComomUtils.parseAllInfo(json, bean);
    }

    /**
     * 表单 POST，带 uid 头
     */
    public void doPostWithoutKeyStream(String uid, String url, String sign, Map<String, Object> params, Callback callback) {
        enqueue(newRequest(url, sign, uid).post(formBody(params)).build(), callback);
    }

    /**
     * 表单 POST
     */
    public void doPostWithoutKeyStream(String url, String sign, Map<String, Object> params, Callback callback) {
        enqueue(newRequest(url, sign, null).post(formBody(params)).build(), callback);
    }

    /**
     * 广告/新闻详情的表单 POST，格式同 doPostWithoutKeyStream
     */
    public void doPostWithoutKeyStreamAd(String url, String sign, Map<String, Object> params, Callback callback) {
        // Builds the same body and headers as the plain form POST.
        enqueue(newRequest(url, sign, null).post(formBody(params)).build(), callback);
    }

    /**
     * JSON POST（参数整体序列化为 JSON），带 uid 头
     */
    public void doPostWithJson(String uid, String url, String sign, Map<String, Object> params, Callback callback) {
        // A null params map is serialized to the text null.
        RequestBody body = RequestBody.create(MEDIA_JSON, GSON.toJson(params));
        enqueue(newRequest(url, sign, uid).post(body).build(), callback);
    }

    /**
     * GET，参数放在查询串中
     */
    public void doGetWithoutKeyStream(String url, String sign, Map<String, Object> params, Callback callback) {
        // addQueryParameter encodes each value and appends it after any query string the url
        // already has.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // newRequest gets the bare url only so that it adds the headers; url() then replaces it
        // with the one that carries the query string.
        Request.Builder builder = newRequest(url, sign, null).url(urlBuilder.build()).get();
        enqueue(builder.build(), callback);
    }

    /**
     * 获取访问令牌：表单 grant_type=client_credentials，不带令牌头
     */
    public void doPostToken(String url, Callback callback) {
        // Does not go through newRequest, so no Authorization, userToken, sign or uid header is
        // sent.
        FormBody body = new FormBody.Builder().add("grant_type", "client_credentials").build();
        enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    private Request.Builder newRequest(String url, String sign, String uid) {
        Request.Builder builder = new Request.Builder().url(url);
        // Each token header is added only when its value is present; e.g. once checkIsNeedLogin
        // clears USER_TOKEN, requests carry no userToken header.
        if (!TextUtils.isEmpty(GlobalConfig.ACCESS_TOKEN)) {
            builder.header("Authorization", "Bearer " + GlobalConfig.ACCESS_TOKEN);
        }
        if (!TextUtils.isEmpty(GlobalConfig.USER_TOKEN)) {
            builder.header("userToken", GlobalConfig.USER_TOKEN);
        }
        // sign is checked only for null, so an empty sign is still sent as an empty header, while
        // an empty uid is skipped.
        if (sign != null) {
            builder.header("sign", sign);
        }
        if (!TextUtils.isEmpty(uid)) {
            builder.header("uid", uid);
        }
        return builder;
    }

    /**
     * 每个参数按 String.valueOf(value) 放入表单；值为 null 的项不发送（签名内容里也没有它们）。
     */
    private static FormBody formBody(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // For example, {amount=1000, note=null} sends only amount=1000; FormBody encodes
                // both keys and values.
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build();
    }

    private void enqueue(Request request, Callback callback) {
        // Returns at once; the callback later runs on an OkHttp worker thread with either
        // onResponse or onFailure.
        okHttpClient.newCall(request).enqueue(callback);
    }
}

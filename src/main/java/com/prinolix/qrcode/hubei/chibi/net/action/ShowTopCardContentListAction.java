/*
 * Loads news content from the news gateway, either as a paged list for a folder and position or as
 * a single item by id. This action needs no ParentActivity and keeps no parameter bean. Each
 * request fills a TreeMap, RSA-signs its sorted JSON and posts the url, signature and map through
 * HttpUtils. The two detail calls share one endpoint and differ only in the HttpUtils method they
 * use.
 */
package com.prinolix.qrcode.hubei.chibi.net.action;

import android.app.Activity;

import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;
import com.prinolix.qrcode.hubei.chibi.utils.RSACLS;
import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;
import com.prinolix.qrcode.hubei.chibi.utils.StringCls;

import java.util.TreeMap;

import okhttp3.Callback;

public class ShowTopCardContentListAction {
    public Activity activity;

    public ShowTopCardContentListAction(Activity activity) {
        this.activity=activity;
    }

    public void sendAction(String folderCode, String positionCode, int pageNum, int pageSize, Callback requestCallback) {

        String url = GlobalConfig.APP_GW_FUNCTION_URL + "/ymdx-app-news/com/ymdx/news/list";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put(StaticParams.appId, "PLACEHOLDER_APP_ID");
        params.put("folderCode", folderCode);
        params.put("positionCode", positionCode);
        // Page values are sent as strings, so a pageNum of 2 appears as "2" in both the signed
        // JSON and the posted map. The TreeMap puts folderCode, pageNum, pageSize and positionCode
        // in that order.
        params.put("pageNum", pageNum+"");
        params.put("pageSize", pageSize+"");
        String jsonStr = StringCls.toSortJson(params);
        String privateKey ="PLACEHOLDER_RSA_PRIVATE_KEY";
        String sign = RSACLS.sign(jsonStr, privateKey, "UTF-8");
        HttpUtils.getmInstance(activity).doPostWithoutKeyStream(url, sign, params, requestCallback);
    }

    //请求新闻详情（广告以外）
    public void requestNewsDetail(Activity act, String newsId, Callback requestCallback){
        // HttpUtils gets the act argument, not the activity field, so any activity can make this
        // call.
        String url = GlobalConfig.APP_GW_FUNCTION_URL + "/ymdx-app-news/com/ymdx/news/detail";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("newsId", newsId);
        String jsonStr = StringCls.toSortJson(params);

        String privateKey ="PLACEHOLDER_RSA_PRIVATE_KEY";
        String sign = RSACLS.sign(jsonStr, privateKey, "UTF-8");

        HttpUtils.getmInstance(act).doPostWithoutKeyStream(url, sign, params, requestCallback);
    }

    //请求新闻详情/广告
    public void requestNewsDetailAd(Activity act, String newsId, Callback requestCallback){
        // The endpoint and the signed newsId are the same as in the plain detail request; only the
        // last call switches to doPostWithoutKeyStreamAd.
        String url = GlobalConfig.APP_GW_FUNCTION_URL + "/ymdx-app-news/com/ymdx/news/detail";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("newsId", newsId);
        String jsonStr = StringCls.toSortJson(params);

        String privateKey ="PLACEHOLDER_RSA_PRIVATE_KEY";
        String sign = RSACLS.sign(jsonStr, privateKey, "UTF-8");

        HttpUtils.getmInstance(act).doPostWithoutKeyStreamAd(url, sign, params, requestCallback);
    }



}

/*
 * Retrofit service that POSTs a Gson JsonObject as the request body to one relative path per
 * method and returns an RxJava Observable of the decoded Ack. The Retrofit instance that creates
 * it supplies the base URL and the body converters. Callers build and, where needed, sign the JSON
 * themselves.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface QrcodeService {
    @POST("com/prinolix/qrcode")
    fun qrcodeService(
        @Body jsonObject: JsonObject
    ): Observable<Ack>

    @POST("com/prinolix/card")
    fun cardService(
        @Body jsonObject: JsonObject
    ): Observable<Ack>

    @POST("com/prinolix/customBus")
    fun bus(
        @Body jsonObject: JsonObject
    ): Observable<Ack>

    @POST("com/prinolix/pay")
    fun pay(
        @Body jsonObject: JsonObject
    ): Observable<Ack>

    @POST("com/prinolix/faceRecognition")
    fun faceService(
        @Body jsonObject: JsonObject
    ): Observable<Ack>

    @POST("com/prinolix/inviteCode")
    fun inviteCode(
        @Body jsonObject: JsonObject
    ): Observable<Ack>

    @POST("com/prinolix/newsContent")
    fun news(
        @Body jsonObject: JsonObject
    ): Observable<Ack>

    @POST("com/prinolix/baseInfo")
    fun baseService(
        @Body jsonObject: JsonObject
    ): Observable<Ack>

    /**
     * Posts to the same path as cardService, so the two differ only in name at the call site.
     */
    @POST("com/prinolix/card")
    fun cpuCard(
        @Body jsonObject: JsonObject
    ): Observable<Ack>

    @POST("com/prinolix/functionModel")
    fun meiTuanHtml(
        @Body jsonObject: JsonObject
    ): Observable<Ack>
}

package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.CardAmountCircleExceptionRotationAckBody

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * Parses an Ack's data into the body type and emits it downstream.
 */
class CardAmountCircleExceptionRatationConsumer(private val callback: CardAmountCircleExceptionRatationCallback, private val emitter: ObservableEmitter<Any>) : Consumer<Ack> {
    override fun accept(ack: Ack?) {
        val gson: Gson = callback.request.mGson
        // A null ack or data falls back to an empty JSON object, which parses to an empty body.
        val body : CardAmountCircleExceptionRotationAckBody = gson.fromJson(callback.request.mGson.toJson(ack?.data ?: JsonObject()) , object : TypeToken<CardAmountCircleExceptionRotationAckBody>() {}.type)
        // Only the parsed body is emitted; completion is not signalled here.
        emitter.onNext(body)
    }

}

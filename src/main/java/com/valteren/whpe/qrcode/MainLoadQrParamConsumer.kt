/*
 * Takes a raw login ack string, parses it as an Ack, copies uid and token from its data into the
 * shared Head, then chains two QrcodeRequest calls. Head is updated before any request is built,
 * so both loadQrParam and the later unifiedOrder carry the new credentials. unifiedOrder is
 * subscribed only inside loadQrParam's success callback, so it never runs if loading fails; load
 * errors go to MainLoadErrorLogger and order results to MainAckLogger or MainAckErrorLogger.
 */
package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.LoadQrParamConfigAckBody
import com.valteren.whpe.qrcode.bean.ack.LoginAckBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.LoadQrParamConfigRequestBody
import com.valteren.whpe.qrcode.bean.request.UnifiedOrderRequestBody

import io.reactivex.functions.Consumer

import java.util.UUID

class MainLoadQrParamConsumer(private val head: Head, private val loadQrParamConfigRequestBody: LoadQrParamConfigRequestBody) : Consumer<String> {
    override fun accept(it: String) {
        // Gson serializes a String as a JSON string literal, so this prints the ack quoted and
        // escaped.
        println("ack = ${Gson().toJson(it)}")
        var ack: Ack = Gson().fromJson(it, object : TypeToken<Ack>() {}.type)
        val loginAck: LoginAckBody = Gson().fromJson(Gson().toJson(ack.data as JsonElement?), object : TypeToken<LoginAckBody>(){}.type)

        println("====>${loginAck.uid}, ${loginAck.token}")
        head.uid = loginAck.uid
        head.token = loginAck.token

        // A new random UUID gives each loadQrParam request its own requestNo.
        loadQrParamConfigRequestBody.requestNo = UUID.randomUUID().toString()
        QrcodeRequest.getInstance(QrcodeRequest.BASEURL).loadQrParam(head, loadQrParamConfigRequestBody).subscribe({
            println("ack = ${it}")
            // Reuses the ack var for the second response, replacing the login ack.
            ack = Gson().fromJson(it, object : TypeToken<Ack>() {}.type)
            val body: LoadQrParamConfigAckBody? = Gson().fromJson(ack.data as JsonElement?, object : TypeToken<LoadQrParamConfigAckBody>() {}.type)
            val unifiedOrderBody = UnifiedOrderRequestBody().apply {
                payWay = "23"
                payPurpose = "00"
                rechargeAmount = 1
            }
            QrcodeRequest.getInstance(QrcodeRequest.BASEURL).unifiedOrder(head, unifiedOrderBody).subscribe(MainAckLogger, MainAckErrorLogger)
        }, MainLoadErrorLogger)

    }

}

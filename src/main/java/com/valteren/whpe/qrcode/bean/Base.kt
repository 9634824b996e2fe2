/*
 * Signs request data for subclasses: generateSign flattens the body JSON and the Gson form of a
 * Head into one key-value string and encrypts it with RSASecurityServerUtil.encryptByPrivateKey.
 * checkSign recomputes that signature and compares it with a given one. Keys and the Gson instance
 * sit in fields that subclasses reach through protected getters.
 */
package com.valteren.whpe.qrcode.bean

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.utils.RSASecurityServerUtil

abstract class Base {
    @Transient
    private val priKey =
        "YOUR_PRIVATE_KEY"

    @Transient
    private val puKey = ""

    @Transient
    private val mGson: Gson = Gson()

    protected fun getPriKey(): String {
        return priKey
    }

    protected fun getPuKey(): String {
        return puKey
    }

    protected fun getMGson(): Gson {
        return mGson
    }

    /**
     * 验签：重新生成签名并与给定字符串比较；签名生成失败（空串）时不通过
     */
    protected fun checkSign(head: Head, jsonObject: JsonObject, key: String, compareStr: String): Boolean {
        val myEncrypt = generateSign(head, jsonObject, key)
        if (myEncrypt.isNotEmpty() && myEncrypt == compareStr) {
            return true
        }
        return false
    }

    protected fun generateSign(head: Head, jsonObject: JsonObject, key: String): String {
        val bodyKeyValue: String = jsonObject2KeyValue(jsonObject)
        val headJson = mGson.toJsonTree(head).asJsonObject
        // Body pairs come before head pairs; swapping them changes the signed string and so the
        // signature.
        val beEncrypt = bodyKeyValue + jsonObject2KeyValue(headJson)
        val encryptStr: String
        try {
            encryptStr = RSASecurityServerUtil.encryptByPrivateKey(beEncrypt, key)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure gives an empty string instead of throwing; checkSign never accepts it.
            return ""
        }
        return encryptStr
    }

    /**
     * JSON:按Key从小到大排序后，以Key&Value形式依次拼接，嵌套对象递归展开
     */
    private fun jsonObject2KeyValue(jsonObject: JsonObject): String {
        val keys = jsonObject.keySet()
        // Natural String order compares UTF-16 codes, so "B" sorts before "a" and "10" before "9".
        val orderList = keys.sorted()

        val sb = StringBuilder()
        // Example: {"b":"2","a":{"d":"4","c":"3"}} gives "a&c&3d&4b&2"; nothing separates a value
        // from the next key.
        for (key in orderList) {
            try {
                sb.append(key).append("&")
                if (jsonObject.get(key).isJsonObject) {
                    val stemp = jsonObject2KeyValue(jsonObject.get(key).asJsonObject)
                    sb.append(stemp)
                } else {
                    sb.append(jsonObject.get(key).asString)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return sb.toString()
    }
}

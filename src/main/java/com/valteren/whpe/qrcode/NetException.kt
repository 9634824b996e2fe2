/*
 * The no-argument form uses the companion's default message; the message-only form adds a
 * Throwable cause with that same message.
 */
package com.valteren.whpe.qrcode

class NetException:Exception {
    constructor(): this(NetException.MSG,null) {
    }

    constructor(msg:String):this (msg, Throwable(msg)) {
    }

    constructor(msg: String,cause: Throwable? = null):super(msg,cause){

    }
    companion object{
        private var MSG = "NetWork Exception"
    }
}

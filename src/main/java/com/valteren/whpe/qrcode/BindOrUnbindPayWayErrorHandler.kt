/*
 * Sends every Throwable this RxJava error Consumer receives, along with the stored emitter, to a
 * NetExceptionHandle<Any> created per call.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class BindOrUnbindPayWayErrorHandler(private val emitter: ObservableEmitter<Any>) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        val handle = NetExceptionHandle<Any>()
        handle.handle(emitter, it)
    }
}

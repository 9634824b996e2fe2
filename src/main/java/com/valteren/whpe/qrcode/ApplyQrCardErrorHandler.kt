/*
 * Forwards any Throwable this RxJava error Consumer receives, with its captured emitter, to a new
 * NetExceptionHandle<Any> on each call.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class ApplyQrCardErrorHandler(private val emitter: ObservableEmitter<Any>) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        val handle = NetExceptionHandle<Any>()
        handle.handle(emitter, it)
    }
}

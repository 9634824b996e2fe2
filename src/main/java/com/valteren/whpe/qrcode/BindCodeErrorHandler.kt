/*
 * Passes each Throwable reaching this error Consumer, together with the emitter given at
 * construction, to a new NetExceptionHandle<Any>.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class BindCodeErrorHandler(private val emitter: ObservableEmitter<Any>) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        val handle = NetExceptionHandle<Any>()
        handle.handle(emitter, it)
    }
}

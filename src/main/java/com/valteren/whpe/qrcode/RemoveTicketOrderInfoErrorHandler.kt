/*
 * RxJava error consumer: on each error it hands the throwable and the emitter given at
 * construction to a new NetExceptionHandle.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class RemoveTicketOrderInfoErrorHandler<T>(val emitter: ObservableEmitter<T>) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        val handle = NetExceptionHandle<T>()
        handle.handle(emitter, it)
    }
}

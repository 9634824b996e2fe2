/*
 * On each error this consumer builds a new NetExceptionHandle and gives it the stored emitter and
 * the throwable to handle.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class UnifiedOrderErrorHandler<T>(val emitter: ObservableEmitter<T>) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        val handle = NetExceptionHandle<T>()
        handle.handle(emitter, it)
    }
}

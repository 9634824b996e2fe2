/*
 * Error consumer that prints a fixed failure message to standard output, then hands the throwable
 * and stored emitter to a new NetExceptionHandle.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class VersionCheckErrorHandler<T>(val emitter: ObservableEmitter<T>) : Consumer<Throwable> {
    override fun accept(thr: Throwable) {
        println("请求失败")
        val handle = NetExceptionHandle<T>()
        handle.handle(emitter, thr)
    }
}

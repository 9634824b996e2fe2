/*
 * Writes "error = " and the throwable's message to standard output; null prints "null".
 */
package com.valteren.whpe.qrcode

import io.reactivex.functions.Consumer

object MainLoadErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        println("error = ${it.message}")
    }
}

/*
 * Prints "error = " and the throwable's message, which appears as "null" when absent.
 */
package com.valteren.whpe.qrcode

import io.reactivex.functions.Consumer

object MainErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        println("error = ${it.message}")
    }
}

/*
 * Prints "error = " plus the throwable's message; a null message prints as "null".
 */
package com.valteren.whpe.qrcode

import io.reactivex.functions.Consumer

object MainAckErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        println("error = ${it.message}")
    }
}

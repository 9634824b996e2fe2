/*
 * Prints each received ack string to standard output, prefixed with "ack = ".
 */
package com.valteren.whpe.qrcode

import io.reactivex.functions.Consumer

object MainAckLogger : Consumer<String> {
    override fun accept(it: String) {
        println("ack = ${it}")
    }
}

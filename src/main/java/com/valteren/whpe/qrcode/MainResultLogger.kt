/*
 * Prints each received string to standard output after the "-------> " prefix.
 */
package com.valteren.whpe.qrcode

import io.reactivex.functions.Consumer

object MainResultLogger : Consumer<String> {
    override fun accept(it: String) {
        println("-------> ${it}")
    }
}

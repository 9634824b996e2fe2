package com.valteren.whpe.qrcode

import io.reactivex.functions.Consumer

/**
 * Prints the throwable's message and its runtime class name, so errors with null messages stay
 * distinguishable.
 */
object MainThrowableLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        println("error, ${it.message}, it class = ${it::class.java.name}")
    }
}

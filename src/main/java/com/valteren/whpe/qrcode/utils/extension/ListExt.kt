/*
 * Splits a list into consecutive chunks of len elements; the final chunk is shorter when the size
 * is not a multiple of len.
 */
package com.valteren.whpe.qrcode.utils.extension

fun List<Any>.splitByLen( len: Int): ArrayList<List<Any>> {
    val array = ArrayList<List<Any>>()

    val iPieces = if (this.size % len == 0) this.size / len else (this.size / len + 1)
    if (!this.isNullOrEmpty()) {
        for (piece in 0..iPieces - 1) {
            array.add(
                try {
                    // For size 7 and len 3, piece 2 requests subList(6, 9), which throws, so the
                    // catch takes subList(6, 7).
                    this.subList(piece * len, (piece + 1) * len)
                } catch (e: Exception) {
                    e.printStackTrace()
                    this.subList(piece * len, this.size)
                }
            )
        }
    }
    return array
}

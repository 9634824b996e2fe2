package com.valteren.whpe.qrcode.utils.extension

import com.valteren.whpe.qrcode.utils.numberFormat

fun String.subByte(startByte:Int, endByte:Int):String{
    if (this.length % 2 != 0) {
        throw IllegalArgumentException("only support even length");
    } else if (startByte > this.toByteArray(Charsets.UTF_8).size / 2) {
        throw IllegalArgumentException("startByte out of range");
    } else if (endByte < this.toByteArray(Charsets.UTF_8).size / 2) {
        // Two characters per byte, so "A1B2C3" with bytes 1 to 2 gives substring(2, 4) = "B2"; an
        // endByte at or past the byte count takes the rest.
        return  this.substring(startByte * 2, endByte * 2);
    } else {
        return  this.substring(startByte * 2);
    }
}

fun String.splitByLen( len: Int): ArrayList<String> {
    var str:String =""
    var intStr: String? = this
    val array = ArrayList<String>()

    if (intStr !!.length % len != 0) {
        println("长度不能等份切割，最后一个字节进行右补0，补足为等长");
        // Rounds up to the next multiple of len: length 7 with len 3 gives 2, then 9.
        var fillLen = len - (intStr !!.length % len);
        fillLen += intStr !!.length;
        intStr = numberFormat.toWantLengthR(intStr!!, fillLen, "0");
        str= intStr as String
    } else {
        str = intStr as String
    }
    for (piece in 0..str.length / len-1 ) {
        array.add(str.substring(piece * len, (piece + 1) * len));

    }
    return array
}

// 字符底层转换为Unicode
fun String.toUnicode():String{
    val unicode = StringBuffer()
    for (cnt1 in 0 .. length-1){
        val onechar = this[cnt1] // 转换每个字符
        unicode.append("\\u" + Integer.toHexString(onechar.toInt()))
    }
    return unicode.toString()
}

fun String.unicodeToString():String{
    //创建一个StringBuffer容器
    val string = StringBuffer()
    val hex = this.split("\\u")
    for (i in 1 .. hex.size-1) {
        // 转换出每一个代码点
        val data = Integer.parseInt(hex[i], 16)
        // 追加成string
        string.append((data).toChar())
    }
    return string.toString()

}

fun String.ascii2Str(): String {
    // Odd-length input returns an empty string; otherwise the bytes from HexToByteArr are read as
    // UTF-8.
    if (this.length % 2 != 0)
        return ""
    val resultByte = numberFormat.HexToByteArr(this)
    return String(resultByte, Charsets.UTF_8)
}

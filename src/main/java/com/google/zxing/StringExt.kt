package com.google.zxing

//扩展函数，注意加public
/**
 * 按照字节进行切割，只管头不管尾
 * 将从起始字节，切割到结束字节
 *
 * @param startByte 包含，从第startByte字节开始
 * @param endByte 不包含，到第endByte字节，byte为单位，超出范围时切割到结尾
 * @return 切割后的字符串
 */
public fun String.subByte(startByte: Int,endByte: Int):String{
    // Offsets double per byte: for "A1B2C3" with 1 and 2 the result is "B2"; with endByte 3 or
    // more it is "B2C3".
    if (this.length % 2 !=0 ) throw IllegalArgumentException("only support even length")

    if(startByte > this.toByteArray().size/2 ) throw IllegalArgumentException("startByte out of range")

    if(endByte < this.toByteArray().size/2 ){
        return this.substring(startByte*2,endByte*2)
    }else{
        return this.substring(startByte*2)
    }

}


/**
 * 按照指定长度切割，如果不能等分切割，则最后一段右补0补足
 * @param len 长度
 * @return 切割后的字符串数组
 */
public fun String.splitByLen(len:Int):ArrayList<String>{
    var listStr=arrayListOf<String>()
    var strTmp=this

    if (this.length % len !=0 ){
        println("长度不能等份切割，最后一个字节进行右补0，补足为等长")
        // For "ABCDE" and len 2 the target length is 5 - 1 + 2 = 6, giving three pieces.
        strTmp=numberFormat.toWantLengthR(this,this.length - this.length % len + len,"0")
    }

    for (i in 0 until strTmp.length/len){
        listStr.add(strTmp.substring(i * len, (i + 1) * len))
    }
    return listStr
}

/**
 * 将字符串转为Unicode编码
 * @return Unicode编码
 */
public fun String.toUnicode():String {
    var unicode = StringBuffer()
    for (i in 0 until length) {
        // 取出每一个字符
        var onechar:Char = this.get(i)
        // 转换为unicode
        unicode.append("\\u" + Integer.toHexString(onechar.toInt()))
    }
    return unicode.toString()
}

/**
 * unicode 字符串转 String
 * @return String
 * @see toUnicode
 */
public fun String.unicodeToString():String{
    var string=StringBuffer()
    var hex:List<String> = this.split("\\u")
    // Index 0 holds text before the first marker and is skipped; a non-hex piece makes parseInt
    // throw.
    for (i in 1.. hex.size -1){

        // 转换出每一个代码点
        var data = Integer.parseInt(hex[i], 16);

        // 追加成string
        string.append(data.toChar())
    }
    return string.toString()
}

public fun String.ascii2Str(): String {
    // Odd length yields an empty string rather than an exception.
    return if (this.length % 2 != 0) "" else
        String(numberFormat.HexToByteArr(this))
}

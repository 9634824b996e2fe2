/*
 * Integer type codes: a base of 16 (1 shifted left by 4) and the codes 0, 1 and 2.
 */
package com.prinolix.qrcode.hubei.chibi.rx;

public class RxBusCode {

    public static final int TYPE_BASE = 1<<4;

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

}

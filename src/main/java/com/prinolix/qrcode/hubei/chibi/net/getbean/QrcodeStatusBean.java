package com.prinolix.qrcode.hubei.chibi.net.getbean;

/**
 * 乘车码状态。ActivityPayPurse 只创建它，没有读写任何字段，所以这里没有字段。
 */
public class QrcodeStatusBean {
}

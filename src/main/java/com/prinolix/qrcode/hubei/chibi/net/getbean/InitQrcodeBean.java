/*
 * A mutable holder for the QR data now on screen; qrData stays null until it is set.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

/**
 * 当前显示的乘车码数据（Base64）
 */
public class InitQrcodeBean {

    private String qrData;

    public String getQrData() {
        return qrData;
    }

    public void setQrData(String qrData) {
        this.qrData = qrData;
    }
}

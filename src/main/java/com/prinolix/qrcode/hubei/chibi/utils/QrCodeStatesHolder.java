package com.prinolix.qrcode.hubei.chibi.utils;

//持有二维码支付的乘车码申请的状态
public class QrCodeStatesHolder {
    //是否开通
    private boolean isOpen;
    //是否申请
    private boolean isApplied;

}

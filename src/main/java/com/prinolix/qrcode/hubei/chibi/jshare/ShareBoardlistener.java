/*
 * Callback contract handing the chosen share platform and a string to the caller.
 */
package com.prinolix.qrcode.hubei.chibi.jshare;

/**
 * 分享面板点击事件
 */
public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, String s);
}

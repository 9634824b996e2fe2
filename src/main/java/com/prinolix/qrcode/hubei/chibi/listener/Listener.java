/*
 * Single no-argument callback signalling that an operation has produced its result.
 */
package com.prinolix.qrcode.hubei.chibi.listener;

public interface Listener {

    void onResult();
}

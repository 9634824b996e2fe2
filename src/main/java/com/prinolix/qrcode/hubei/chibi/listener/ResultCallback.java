/*
 * Generic single-method callback that delivers one value of type T to the caller.
 */
package com.prinolix.qrcode.hubei.chibi.listener;

public interface ResultCallback<T> {

    void onResult(T result);


}

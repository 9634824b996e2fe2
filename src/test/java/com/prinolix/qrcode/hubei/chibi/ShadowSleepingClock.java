/*
 * Replaces SystemClock.sleep under Robolectric so that only the main looper thread advances the
 * paused fake clock at once. Any other thread polls the fake uptime every five milliseconds of
 * real time until its deadline is reached, so its sleep ends only once the test has moved the
 * clock that far.
 */
package com.prinolix.qrcode.hubei.chibi;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host setting: Robolectric's SystemClock.sleep moves the fake clock at once, so a background thread
 * that sleeps in a loop (FrgHome's banner switcher) would run the clock away. Here a thread other than
 * the main one waits until the fake clock has moved on by that much, as it waits for real time on a device.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSleepingClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // Sleeps on the main thread keep the stock behaviour.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        long until = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < until) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

/*
 * Checks that a DoubleClickListener on a plain View passes the first click to onDoubleClick, drops
 * a click 0.6 s later, and passes a click 1.2 s after the first fired one.
 */
package com.prinolix.qrcode.hubei.chibi.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.prinolix.qrcode.hubei.chibi.AppTestBase;

import org.junit.Test;

public class DoubleClickListenerTest extends AppTestBase {

    @Test
    public void tapsWithinOneSecondOfTheLastFiredTapAreDropped() throws Exception {
        // A one-slot array lets the anonymous listener count calls, because a captured local must
        // be effectively final.
        int[] fired = {0};
        View button = new View(app);
        button.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                fired[0]++;
            }
        });
        button.performClick();
        Thread.sleep(600);
        button.performClick();
        assertEquals(1, fired[0]);
        Thread.sleep(600);
        button.performClick();  // 1.2 s after the first, which fired
        assertEquals(2, fired[0]);
    }
}

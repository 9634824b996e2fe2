// Small stand-in for com.blankj:alog (ALog). Only e(Object...) is provided, the one call the app
// makes; it writes the contents to android.util.Log at ERROR level.
package com.blankj;

import android.util.Log;

import java.util.Arrays;

public final class ALog {

    private ALog() {
        throw new UnsupportedOperationException("u can't init me...");
    }

    public static void e(Object... contents) {
        // Uses the fixed tag ALog, unlike the library, which tags by calling class.
        Log.e("ALog", contents == null ? "null" : Arrays.deepToString(contents));
    }
}

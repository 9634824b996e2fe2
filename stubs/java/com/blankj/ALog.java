// Small stand-in for com.blankj:alog (ALog). Only e(Object...) is provided, the one call the app
// makes; it writes the contents to android.util.Log at ERROR level.
package com.blankj;

import android.util.Log;

import java.util.Arrays;

public final class ALog {

    private ALog() {
        throw new UnsupportedOperationException("u can't init me...");
    }

    /**
     * Logs the contents at ERROR level, tagged with the simple name of the calling class.
     */
    public static void e(Object... contents) {
        Log.e(callerTag(), format(contents));
    }

    private static String format(Object[] contents) {
        if (contents == null) {
            return "null";
        }
        if (contents.length == 1) {
            return toText(contents[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            sb.append("args[").append(i).append("] = ").append(toText(contents[i]));
            if (i < contents.length - 1) {
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    private static String toText(Object o) {
        if (o instanceof Object[]) {
            return Arrays.deepToString((Object[]) o);
        }
        return String.valueOf(o);
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // [0] callerTag, [1] e, [2] the caller
        if (stack.length > 2) {
            String name = stack[2].getClassName();
            name = name.substring(name.lastIndexOf('.') + 1);
            int inner = name.indexOf('$');
            return inner > 0 ? name.substring(0, inner) : name;
        }
        return "ALog";
    }
}

// Small stand-in for the UnionPay payment plugin's UPPayAssistEx: no UnionPay plugin is present
// here, so startPay starts no payment and answers PLUGIN_NOT_FOUND. Nothing is ever paid.
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {

    /** startPay's answer: the UnionPay payment plugin is not installed, no payment was started. */
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    /**
     * @param tn   the order's transaction number from the server
     * @param mode "00" production, "01" test
     * @return PLUGIN_NOT_FOUND
     */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        // Only logs and fails here; the real helper starts the UnionPay payment for tn.
        Log.w("UPPayAssistEx", "UnionPay plugin not installed; no payment started (tn=" + tn + ", mode=" + mode + ")");
        return PLUGIN_NOT_FOUND;
    }
}

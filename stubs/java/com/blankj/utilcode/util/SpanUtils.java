// Small stand-in for Blankj utilcode's SpanUtils. Only append, setForegroundColor and create are
// provided. A style setter applies to the piece appended just before it.
package com.blankj.utilcode.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public final class SpanUtils {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    // the piece appended last, not yet written into mBuilder
    private CharSequence mText;
    private int mForegroundColor;
    private boolean mHasForegroundColor;

    public SpanUtils() {
    }

    /**
     * Starts a new piece; styles set after this call apply to it.
     */
    public SpanUtils append(CharSequence text) {
        applyLast();
        mText = text;
        return this;
    }

    /**
     * Colours the text of the last appended piece.
     */
    public SpanUtils setForegroundColor(int color) {
        mForegroundColor = color;
        mHasForegroundColor = true;
        return this;
    }

    public SpannableStringBuilder create() {
        applyLast();
        return mBuilder;
    }

    private void applyLast() {
        if (mText == null) {
            return;
        }
        int start = mBuilder.length();
        mBuilder.append(mText);
        int end = mBuilder.length();
        if (mHasForegroundColor && end > start) {
            mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mText = null;
        mHasForegroundColor = false;
    }
}

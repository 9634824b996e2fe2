// Small stand-in for SmartRefreshLayout 1.x's ClassicsHeader: a centred status text that follows
// the pull state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    protected TextView mTitleText;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    /**
     * This stub holds only a status text; the library's header also shows an arrow, a progress
     * icon and a last-update time.
     */
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setText(statusText(STATE_PULL_DOWN));
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, int state) {
        mTitleText.setText(statusText(state));
    }

    private static String statusText(int state) {
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                return "释放立即刷新";
            case STATE_REFRESHING:
                return "正在刷新...";
            case STATE_REFRESH_FINISH:
                return "刷新完成";
            default:
                return "下拉可以刷新";
        }
    }
}

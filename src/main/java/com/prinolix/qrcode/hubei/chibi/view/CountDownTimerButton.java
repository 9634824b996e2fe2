/*
 * A button whose label counts down in whole seconds while it is attached to a window, and which
 * passes clicks on only once the count ends. The caller's listener is stored apart from the
 * internal one the constructor installs. Caller text is kept in finishText and held back until the
 * count is finished. The timer runs only while the view is attached: onAttachedToWindow starts it,
 * onDetachedFromWindow cancels it, and remainingMs carries the time left between the two.
 */
package com.prinolix.qrcode.hubei.chibi.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

/**
 * 倒计时按钮：显示到窗口后开始倒计时，按钮上显示剩余秒数，倒计时期间点击无效；
 * 结束后显示 setText 给出的文字，点击监听才会执行。
 */
public class CountDownTimerButton extends Button {
    /**
     * Tick length, and also the unit for the seconds shown.
     */
    private static final long INTERVAL = 1000;

    // These fields have no initializers on purpose: TextView's constructor calls setText before
    // the subclass fields are initialized, and an initializer would overwrite what it stored.
    private long remainingMs;      //剩余时长
    private boolean finished;      //倒计时是否结束
    private CharSequence finishText;
    private OnClickListener clickListener;
    private CountDownTimer timer;

    public CountDownTimerButton(Context context, long durationMs) {
        super(context);
        remainingMs = durationMs;
        // A zero or negative duration means no countdown: the button is enabled at once and shows
        // its text.
        finished = durationMs <= 0;
        // 倒计时期间点击无效，结束后才交给调用者的监听
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finished && clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        // While counting, the button is also disabled, so presses are blocked twice, by setEnabled
        // and by the finished check above.
        setEnabled(finished);
        refreshText();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    /**
     * While counting, the text is only remembered and shown once the countdown is over.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        finishText = text;
        // remainingMs is still 0 while TextView's constructor sets its first text
        if (finished || remainingMs <= 0) {
            super.setText(text, type);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口时停止计时，剩余时长保留到下次显示
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    private void startCount() {
        // The timer check keeps at most one timer running at a time.
        if (finished || timer != null) {
            return;
        }
        // The new timer starts from remainingMs as last written by onTick, so after a detach the
        // time since the last tick is counted again.
        timer = new CountDownTimer(remainingMs, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMs = millisUntilFinished;
                refreshText();
            }

            @Override
            public void onFinish() {
                timer = null;
                remainingMs = 0;
                finished = true;
                setEnabled(true);
                refreshText();
            }
        };
        timer.start();
    }

    // super.setText writes the shown text without touching finishText
    private void refreshText() {
        if (finished) {
            super.setText(finishText == null ? "" : finishText, BufferType.NORMAL);
        } else {
            // 向上取整：剩余 4.2 秒显示 5s
            long seconds = (remainingMs + INTERVAL - 1) / INTERVAL;
            super.setText(seconds + "s", BufferType.NORMAL);
        }
    }
}

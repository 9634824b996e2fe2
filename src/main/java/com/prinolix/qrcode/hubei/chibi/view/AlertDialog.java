/*
 * Wraps an Android Dialog built from a custom layout in a chained builder for a title, a message
 * and up to two buttons. Callers create it, call builder() to inflate the views, chain setters and
 * finish with show(). Each setter fills a view and raises a matching show flag. show() hands those
 * flags to setLayout, which decides which views become visible, which button backgrounds are used
 * and whether default texts are filled in.
 */
package com.prinolix.qrcode.hubei.chibi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolix.qrcode.hubei.chibi.R;

/*
 * 通用弹出窗（标题、内容、一个或两个按钮）
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;

    /**
     * These flags record which setters were called, and only setLayout reads them, so a view stays
     * GONE unless its setter ran or a default applies.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    /**
     * builder() must be called before any setter or show(), because those use the views that
     * builder() creates.
     */
    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Every optional view starts GONE; show() makes views visible according to the setters used.
     * The background is 80% of the display width.
     */
    public AlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        txt_title = view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Example: on a display 1080 pixels wide the background becomes (int)(1080 * 0.8) = 864
        // pixels wide, and its height follows the content.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        // A null or empty title still shows the title view, with the placeholder text 标题.
        if (title == null || "".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        // In the same way, a null or empty message shows 内容.
        if (msg == null || "".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        // Null or empty text falls back to 确定; when both buttons are shown, this one takes the
        // right-hand background.
        setButton(btn_pos, text, "确定", listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        // Null or empty text falls back to 取消; when both buttons are shown, this one takes the
        // left-hand background.
        setButton(btn_neg, text, "取消", listener);
        return this;
    }

    /**
     * A null listener only closes the dialog; a given listener runs first, then the dialog closes.
     */
    private void setButton(Button button, String text, String defaultText, final View.OnClickListener listener) {
        button.setText(text == null || "".equals(text) ? defaultText : text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // dismiss runs after the listener returns, so the listener can still read the
                // dialog's views while the dialog is open.
                dialog.dismiss();
            }
        });
    }

    // 设置对话框布局
    private void setLayout() {
        // With neither title nor message set, a default title is shown so the dialog is not blank.
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        // With no button configured, a single "确定" button only closes the dialog.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // With both buttons, the divider image between them is shown and each button gets a
        // one-sided selector, negative on the left and positive on the right.
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }
        // With only one configured button, that button alone is shown with the single selector,
        // and the divider stays GONE.
        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        // 所在页面已经关闭时不再弹出（否则窗口令牌无效）
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Visibility is applied only here, so setters called after show() change text but not
        // which views are visible until show() runs again. setLayout never hides a view, so a
        // second show() keeps everything that an earlier one made visible.
        setLayout();
        dialog.show();
    }
}

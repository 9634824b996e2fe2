/*
 * A dialog built in steps: construct it with a countdown duration, call builder() to inflate the
 * layout and hide every part, then chain setters that fill text and record flags. show() runs
 * setLayout, which turns the flags into visible views and button backgrounds, and then shows the
 * dialog. The positive button is a CountDownTimerButton created in code with the given duration
 * and added to the button row. Every setter and show() use views made in builder(), so builder()
 * must be called first.
 */
package com.prinolix.qrcode.hubei.chibi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolix.qrcode.hubei.chibi.R;

/*
 * 通用弹出窗（实现可以使用的倒计时的btn）
 */
public class TimerAlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView tv_info_normal;
    private TextView tv_info_space;
    private Button btn_neg;
    private CountDownTimerButton btn_pos;
    private ImageView img_line;
    private Display display;



    /**
     * Passed unchanged to the CountDownTimerButton made in builder().
     */
    private long duration; //倒计时的时长
    /**
     * Each show flag is set to true by its setter and never reset; setLayout reads them to decide
     * what to show.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean showMsg_space = false;


    private LinearLayout ll_btns;

    /**
     * The display is kept only so builder() can size the dialog to the screen width.
     */
    public TimerAlertDialog(Context context, long duration) {
        this.context = context;
        this.duration = duration; //多长的一个倒计时

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Creates every view this class uses; each part starts GONE so that only parts whose setters
     * run become visible.
     */
    public TimerAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.timer_view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);

        ll_btns = view.findViewById(R.id.ll_btns);

        txt_title = view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);

        tv_info_normal = view.findViewById(R.id.tv_info_normal);
        tv_info_normal.setVisibility(View.GONE);

        tv_info_space = view.findViewById(R.id.tv_info_space);
        tv_info_space.setVisibility(View.GONE);

        btn_neg = view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);

        // 倒计时按钮由代码创建并加入按钮栏
        LinearLayout.LayoutParams rlParam = new LinearLayout.LayoutParams( 0,ViewGroup.LayoutParams.MATCH_PARENT, 1);

        btn_pos = new CountDownTimerButton(context, duration);
        btn_pos.setLayoutParams(rlParam);

        btn_pos.setGravity(Gravity.CENTER);

        btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);

        btn_pos.setPadding(0,0,5,5);
        btn_pos.setTextSize(18);
        btn_pos.setTextColor(context.getResources().getColor(R.color.timer_button) );

        btn_pos.setVisibility(View.GONE);


        // addView appends the button after the views the layout already holds in ll_btns.
        ll_btns.addView(btn_pos);



        img_line = view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public TimerAlertDialog setTitle(String title) {
        showTitle = true;
        // An empty title shows the placeholder "标题"; any other text, null included, is passed to
        // setText as is.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public TimerAlertDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            tv_info_normal.setText("内容");
        } else {
            tv_info_normal.setText(msg);
        }
        return this;
    }

    public TimerAlertDialog setSpaceMsg(String msg) {
        showMsg_space = true;
        if ("".equals(msg)) {
            tv_info_space.setText("内容");
        } else {
            tv_info_space.setText(msg);
            // Left gravity is applied only to non-empty text; the placeholder keeps the layout's
            // own gravity.
            tv_info_space.setGravity(Gravity.LEFT);
        }
        return this;
    }

    public TimerAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * The caller's listener runs first and the dialog then closes, so the listener still sees the
     * dialog open.
     */
    public TimerAlertDialog setPositiveButton(String text,
                                         final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }
    /**
     * With isDismiss false the dialog stays open after the click and the caller must close it, for
     * example with dissmiss().
     */
    public TimerAlertDialog setPositiveButton(String text,
                                         final View.OnClickListener listener, boolean isDismiss) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        if(isDismiss){
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dialog.dismiss();
                }
            });
        }else{
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }

        return this;
    }

    /**
     * Same pattern as the positive button: the empty text becomes "取消" and the dialog closes after
     * the listener.
     */
    public TimerAlertDialog setNegativeButton(String text,
                                         final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    // 设置对话框布局
    private void setLayout() {
        // With neither a title nor a message set, the title shows the default "提示" so the dialog
        // is never empty.
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            tv_info_normal.setVisibility(View.VISIBLE);
        }
        if (showMsg_space) {
            tv_info_space.setVisibility(View.VISIBLE);
        }
        // With no buttons set, the positive button becomes a lone "确定" that only dismisses,
        // overriding any countdown button click handler.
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
        // With both buttons, each gets a side-specific background and the divider img_line is
        // shown between them.
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }
        // A lone button gets the single-button background, which replaces the right-side one set
        // in builder().
        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * setLayout runs on every show, but the flags only move to true, so parts shown once stay
     * shown.
     */
    public void show() {
        setLayout();
        dialog.show();
    }

    public void dissmiss() {
        dialog.dismiss();
    }
}

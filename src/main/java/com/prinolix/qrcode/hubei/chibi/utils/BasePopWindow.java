/*
 * A PopupWindow base that pairs its popup with a full-screen mask window, added to the
 * WindowManager under the parent's window token. Subclasses supply the content through SetView and
 * the width through setPopWidth, and must call one of the init methods after the constructor to
 * apply them together with touch and focus settings. The show methods add the mask, dismiss
 * removes it before closing the popup, and hasAddView stops the mask from being added twice. The
 * flags addView, needDarker and canClickBack set the mask's color and decide whether Back on the
 * mask dismisses the popup.
 */
package com.prinolix.qrcode.hubei.chibi.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prinolix.qrcode.hubei.chibi.R;

public abstract class BasePopWindow extends PopupWindow {


    protected int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;

    protected int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * 要加载的activity
     */
    protected FragmentActivity mContexts;// 弹窗依附的父窗口

    public View maskView;// 阴影
    private WindowManager wm;

    private boolean addView = true;// 是否有透明遮罩窗口

    /**
     * When addView is on, this picks the darker of the two mask colors in addBackView.
     */
    private boolean needDarker = false;

    /**
     * Lets the mask's Back-key listener dismiss the popup; each init method overwrites it, and
     * only initCanTouch sets it to true.
     */
    private boolean canClickBack = true;

    /**
     * Stores only the activity, the window manager and an empty mask view, and sets the window
     * type; content, size and touch behavior wait for an init method.
     */
    public BasePopWindow(FragmentActivity context) {
        super(context);
        mContexts = context;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        maskView = new View(mContexts);
        initStyle();
    }

    public void notAddView() {
        addView = false;
    }


    protected abstract View SetView();

    public abstract int setPopWidth();

    private boolean hasAddView = false;


    /**
     * Gives a popup that can be dismissed with Back, is touchable and focusable, and also closes
     * on outside touches. Each init method calls SetView and setPopWidth, so any subclass state
     * they use must be ready before the init call.
     */
    protected void initCanTouch() {
        canClickBack = true;
        setContentView(SetView());
        setWidth(setPopWidth());
        setHeight(WRAP_CONTENT);
        setBackgroundDrawable(mContexts.getResources().getDrawable(R.color.transparency));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Focusable but not touchable, so the content ignores touches, and Back on the mask does not
     * dismiss it.
     */
    protected void initNoTouch() {
        canClickBack = false;
        setContentView(SetView());
        setWidth(setPopWidth());
        setHeight(WRAP_CONTENT);
        setBackgroundDrawable(mContexts.getResources().getDrawable(R.color.transparency));
        setTouchable(false);
        setFocusable(true);
        setOutsideTouchable(false);
    }

    /**
     * Touchable but not focusable, and it ignores outside touches.
     */
    protected void initNoAction() {
        canClickBack = false;
        setContentView(SetView());
        setWidth(setPopWidth());
        setHeight(WRAP_CONTENT);
        setBackgroundDrawable(mContexts.getResources().getDrawable(R.color.transparency));

        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);
    }


    /**
     * The sub-panel type layers the popup above panel-type windows on the same token, such as the
     * mask from addBackView.
     */
    private void initStyle() {
        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The mask needs a window token, so a parent that is not yet attached gets the popup
        // without a mask.
        if (parent != null && parent.getWindowToken() != null) {
            addBackView(parent.getWindowToken());
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Here the mask goes in before the popup, and the token is not checked first.
        addBackView(anchor.getWindowToken());
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        // When the popup is not showing this does nothing, so repeated calls never remove the mask
        // twice.
        if (this.isShowing()) {
            removeBackView();
            super.dismiss();
        }
    }

    /**
     * Sets the alpha of the whole activity window, for example 0.5f to half-fade it and 1f to
     * restore it; this is separate from the mask.
     */
    public void backAlpha(float alpha) {
        WindowManager.LayoutParams lp = mContexts.getWindow().getAttributes();
        lp.alpha = alpha;
        mContexts.getWindow().setAttributes(lp);
    }

    private void addBackView(IBinder token) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 透明度
        p.format = PixelFormat.TRANSLUCENT;
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.token = token;
        p.windowAnimations = android.R.style.Animation_Toast;// 动画
        // With addView on, the mask is semi-opaque black, and more opaque when needDarker is set;
        // otherwise it is fully transparent but still added.
        if (addView) {
            maskView.setBackgroundColor(needDarker ? 0xb2000000 : 0x7f000000);
        } else {
            maskView.setBackgroundColor(0x00000000);
        }
        maskView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only when canClickBack is set, and it dismisses only if addView
                // is also on, so a transparent mask swallows Back without closing the popup.
                if (canClickBack) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (addView && canClickBack) {
                            dismiss();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // The color and listener are refreshed on every show, but the view is added only once,
        // until removeBackView clears the flag.
        if (!hasAddView) {
            wm.addView(maskView, p);
            hasAddView = true;
        }

    }

    private void removeBackView() {

        if (maskView != null) {
            // WindowManager throws IllegalArgumentException when the mask is not attached, for
            // example after a showAtLocation with no token; in that case the flag is left
            // unchanged.
            try {
                wm.removeViewImmediate(maskView);
                hasAddView = false;
            } catch (IllegalArgumentException e) {
                // 遮罩未添加时忽略
            }
        }
    }

    /**
     * All three helpers anchor on the decor view, so the mask is added whenever that view is
     * attached.
     */
    public void showTop(Activity activity) {
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void show(Activity activity) {
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void showBottom(Activity activity) {
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}

/*
 * A one-shot pre-draw listener that makes its view square by setting the view's height to its
 * laid-out width. It removes itself on first call, so resizing happens once.
 */
package com.prinolix.qrcode.hubei.chibi.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ManageMoreTab implements ViewTreeObserver.OnPreDrawListener {
    private View tab;

    public ManageMoreTab(View tab) {
        this.tab = tab;
    }

    @Override
    public boolean onPreDraw() {
        // 移除监听，防止出现无限循环
        tab.getViewTreeObserver().removeOnPreDrawListener(this);
        // 获得控件的宽高并设置
        ViewGroup.LayoutParams lp = tab.getLayoutParams();
        // By pre-draw the width is known from layout, and setLayoutParams requests a new layout
        // with the matching height.
        lp.height = tab.getWidth(); //获取宽度
        tab.setLayoutParams(lp);
        return true;
    }

}

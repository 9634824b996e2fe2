/*
 * Builds the privacy-consent popup. The constructor runs the base class's no-action setup, which
 * calls SetView to inflate the layout, and initView then binds the checkbox, the policy text and
 * the two buttons to public fields for the caller to wire up. The popup spans the full width,
 * wraps its content's height, and fills its message text from a format resource.
 */
package com.prinolix.qrcode.hubei.chibi.pop;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.utils.BasePopWindow;

public class PopRequestPrivacy extends BasePopWindow {


    public TextView tv_privacy;
    public CheckBox cb_privacy;
    public Button btn_neg;
    public Button btn_pos;

    /**
     * initNoAction has to run here, after super has stored mContexts, because it calls SetView,
     * which inflates with mContexts; the popup ends up touchable but not focusable, and Back on
     * the mask does not dismiss it.
     */
    public PopRequestPrivacy(FragmentActivity context) {
        super(context);
        initNoAction();
    }

    @Override
    public int setPopWidth() {
        return MATCH_PARENT;
    }

    @Override
    protected View SetView() {

        View inflate = View.inflate(mContexts, R.layout.pop_request_privacy, null);

        initView(inflate);

        return inflate;

    }

    private void initView(View inflate) {
        TextView tv_msg = inflate.findViewById(R.id.tv_msg);
        cb_privacy = inflate.findViewById(R.id.cb_privacy);
        tv_privacy = inflate.findViewById(R.id.tv_privacy);
        btn_neg = inflate.findViewById(R.id.btn_neg);
        btn_pos = inflate.findViewById(R.id.btn_pos);

        // The description resource gets the app name as both of its format arguments.
        tv_msg.setText(String.format(mContexts.getResources().getString(
                R.string.aty_main_privacy_policy_description),
                mContexts.getResources().getString(
                        R.string.app_name),
                mContexts.getResources().getString(
                        R.string.app_name)));
    }
}

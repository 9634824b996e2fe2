/*
 * Shows TimerAlertDialog and the DialogUtil message dialogs in a Robolectric activity, then reads
 * each one back through ShadowDialog.getLatestDialog and its view ids. The timer test checks that
 * the positive button does nothing while its seconds count down, then fires once and the dialog
 * closes. The message test checks which button reaches the listener and that the finishing variant
 * finishes the activity.
 */
package com.prinolix.qrcode.hubei.chibi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.prinolix.qrcode.hubei.chibi.AppTestBase;
import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.utils.DialogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DialogsTest extends AppTestBase {

    /**
     * Reads the text of the TextView with this id; a missing id or a view of another type makes
     * the cast or call throw, which fails the test.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void timerDialogShowsTitleMessageAndCountsDownBeforeItsButtonWorks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] clicks = {0};
        new TimerAlertDialog(activity, 3000).builder().setTitle("温馨提示").setMsg("请确认退款金额")
                .setPositiveButton("我知道了", v -> clicks[0]++, true).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", text(dialog, R.id.txt_title));
        assertEquals("请确认退款金额", text(dialog, R.id.tv_info_normal));
        // Keeps the last CountDownTimerButton among the views of the decor view; if there is none,
        // button stays null and the next assertion throws.
        CountDownTimerButton button = null;
        for (View v : views(dialog.getWindow().getDecorView())) {
            if (v instanceof CountDownTimerButton) {
                button = (CountDownTimerButton) v;
            }
        }
        // With a 3000 ms duration, the button first shows the remaining seconds in place of its
        // label.
        assertEquals("3s", button.getText().toString());
        button.performClick();
        runFor(1500);
        assertEquals("2s", button.getText().toString());
        // A click 1.5 s into the 3 s countdown must not reach the listener or close the dialog.
        button.performClick();
        assertEquals(0, clicks[0]);
        assertTrue(dialog.isShowing());

        // 1500 + 1600 = 3100 ms passes the 3000 ms mark, so the label "我知道了" is back, and one
        // click fires the listener and closes the dialog.
        runFor(1600);
        assertEquals("我知道了", button.getText().toString());
        button.performClick();
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isShowing());

        // With a zero duration the button shows "好的" at once, and setSpaceMsg fills the second
        // text view, tv_info_space.
        new TimerAlertDialog(activity, 0).builder().setMsg("请确认退款金额").setSpaceMsg("退款将原路退回")
                .setPositiveButton("好的", v -> clicks[0]++).show();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("请确认退款金额", text(dialog, R.id.tv_info_normal));
        assertEquals("退款将原路退回", text(dialog, R.id.tv_info_space));
        assertTrue(views(dialog.getWindow().getDecorView()).stream().anyMatch(
                v -> v instanceof CountDownTimerButton && "好的".contentEquals(((CountDownTimerButton) v).getText())));
    }

    @Test
    public void messageDialogsShowTheirTextAndTheFinishingOneClosesItsActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] confirmed = {0};
        DialogUtil.showMessageDialog(activity, "申请已提交", v -> confirmed[0]++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.app_alert_dialog_title), text(dialog, R.id.txt_title));
        assertEquals("申请已提交", text(dialog, R.id.txt_msg));
        // The negative button closes the dialog without calling the listener; showMessageDialog2's
        // positive button below does call it, which takes the count to 1.
        dialog.findViewById(R.id.btn_neg).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, confirmed[0]);
        DialogUtil.showMessageDialog2(activity, "再次确认", v -> confirmed[0]++);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(1, confirmed[0]);

        assertFalse(activity.isFinishing());
        // This variant takes no listener; its positive button finishes the activity, which was not
        // finishing before.
        DialogUtil.showMessageDialogFinishActivity(activity, "账户不存在");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("账户不存在", text(dialog, R.id.txt_msg));
        dialog.findViewById(R.id.btn_pos).performClick();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Walks through up to six screens starting from the app's launch intent. Each activity is built
 * through its full lifecycle from the intent the previous screen started, given three seconds of
 * looper time and then dumped. The walk ends when no further activity was started. The guide
 * screen is the one exception: its pager is moved to the last page and the shown entry view is
 * clicked before the next started intent is read.
 */
package com.prinolix.qrcode.hubei.chibi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The app's start: runs the gateway stand-in on a free loopback port, launches the launcher activity
 * as a launcher would, lets its timers run and follows the activities it starts (on the first-run
 * guide it turns to the last page and taps "enter", as a person would). Each screen's class and
 * visible texts go to target/screens/ and the console; where native graphics works (x86), a PNG too.
 * Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    /**
     * The folder is relative to the directory the test runs in and is created at the start of each
     * run.
     */
    private final File dir = new File("target/screens");

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null && screen <= 6; screen++) {
            // Resolves the class named by the intent's component, so Robolectric can build that
            // activity with the same intent.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            runFor(3000);
            dump(screen, activity);
            if (activity instanceof com.prinolix.qrcode.hubei.chibi.activity.ActivityFirstGuide) {
                ViewPager pager = activity.findViewById(R.id.vp_guide);
                // Jumping without a smooth scroll lands directly on the last page, where the entry
                // view is expected to be shown.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                runFor(200);
                for (View v : views(pager)) {
                    // Only a view that is shown, meaning it and all its ancestors are visible,
                    // gets clicked.
                    if (v.getId() == R.id.tv_into && v.isShown()) {
                        v.performClick();
                    }
                }
                runFor(500);
            }
            // Takes and removes the next intent the application recorded as started; null ends the
            // loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private void dump(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = screen + "-" + activity.getClass().getSimpleName();
        // The "(finishing)" mark shows which screens closed themselves during their timers.
        StringBuilder text = new StringBuilder("== screen " + name + (activity.isFinishing() ? " (finishing)" : "") + "\n");
        texts(root, text);
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            text.append("  -- popup --\n");
            texts(popup.getContentView(), text);
        }
        System.out.print(text);
        try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            out.print(text);
        }
        // The PNG needs native graphics mode, selected by the system property, and a decor view
        // that has been laid out, because a bitmap of zero width or height cannot be created.
        if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))
                && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream os = new FileOutputStream(new File(dir, name + ".png"))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
        }
    }

    private static void texts(View root, StringBuilder text) {
        for (View v : views(root)) {
            // Hidden and empty text views are skipped, so the dump lists only what a user would
            // read.
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                text.append("  ").append(((TextView) v).getText()).append('\n');
            }
        }
    }
}

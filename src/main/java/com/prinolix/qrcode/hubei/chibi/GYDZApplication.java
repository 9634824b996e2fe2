/*
 * Holds the last known location and tracks every live activity for the whole process. onCreate
 * publishes the instance through getInstance and registers lifecycle callbacks. These callbacks
 * add each activity when it is created and drop it when it is destroyed. clearAllAty can then
 * finish every activity still open and run the caller's listener.
 */
package com.prinolix.qrcode.hubei.chibi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.prinolix.qrcode.hubei.chibi.listener.Listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存定位信息，并记录所有已创建、尚未销毁的Activity
 */
public class GYDZApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null if called before the Application is created.
     */
    private static GYDZApplication instance;

    //定位信息（首页定位回调写入）
    public double longitude;
    public double latitude;
    public String address;

    /**
     * Holds activities in creation order. Entries leave only through onActivityDestroyed.
     */
    private final List<Activity> activityList = new ArrayList<>();

    public static GYDZApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    /**
     * 关闭所有Activity，然后回调listener（例如再打开首页）
     */
    public void clearAllAty(Listener listener) {
        // A copy is walked, because a finished activity leaves the list in onActivityDestroyed.
        for (Activity activity : new ArrayList<>(activityList)) {
            // Skips activities that are already finishing, so finish is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The listener runs right after the finish requests, before any of those activities is
        // actually destroyed.
        if (listener != null) {
            listener.onResult();
        }
    }
}

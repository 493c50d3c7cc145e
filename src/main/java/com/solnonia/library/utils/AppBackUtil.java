package com.solnonia.library.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * The first back press names the app in a toast; a second one within two seconds closes the app.
 */
public class AppBackUtil {

    private static final long EXIT_INTERVAL = 2000;
    private final Activity mActivity;
    private final String mAppName;
    private long mLastPress;

    public AppBackUtil(Activity activity, String appName) {
        mActivity = activity;
        mAppName = appName;
    }

    public void onBackPress() {
        long now = System.currentTimeMillis();
        if (now - mLastPress < EXIT_INTERVAL) {
            mActivity.finishAffinity();
        } else {
            mLastPress = now;
            Toast.makeText(mActivity, "再按一次退出" + mAppName, Toast.LENGTH_SHORT).show();
        }
    }
}

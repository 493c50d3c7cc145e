/*
 * Stand-in for the Tencent X5 web SDK's QbSdk, which is not served: a plain stand-in that lets the
 * app run on the system web view. Not the SDK.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    /**
     * Reports core init finished, then view init finished with false: the SDK's answer when it
     * falls back to the system web view.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        // Calls back at once, synchronously; the SDK reports later, after initializing in the
        // background.
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}

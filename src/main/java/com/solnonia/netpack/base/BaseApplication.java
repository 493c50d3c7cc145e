package com.solnonia.netpack.base;

import android.app.Application;

/**
 * Keeps the application context for the classes that have none of their own, such as AppRepertory.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}

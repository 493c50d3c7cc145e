package com.solnonia.netpack.utils;

import android.os.Environment;

import com.solnonia.netpack.base.BaseApplication;

import java.io.File;

public class FileManager {

    /**
     * The file's path in the app's download folder on external storage.
     */
    public static String getApkDownPath(String name) {
        File folder = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return new File(folder, name).getAbsolutePath();
    }
}

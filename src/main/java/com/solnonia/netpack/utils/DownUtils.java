package com.solnonia.netpack.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.solnonia.netpack.eventbus.DownSuccess;
import com.solnonia.netpack.utils.rxjava.RxJavaUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads an APK through the system DownloadManager, polled each second, and posts DownSuccess
 * when it is done.
 */
public class DownUtils {

    private final DownloadManager mDownloadManager;

    public DownUtils(Context context) {
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void startToDown(String url) {
        String appName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("应用正在下载中");
        request.setMimeType("application/vnd.android.package-archive");
        request.setDescription("稍候更多精彩内容");
        String savePath = FileManager.getApkDownPath(appName + ".apk");
        request.setDestinationUri(Uri.fromFile(new File(savePath)));
        long downId = mDownloadManager.enqueue(request);
        Disposable[] polling = new Disposable[1];
        polling[0] = RxJavaUtils.replayRun(1000, () -> {
            try (Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(downId))) {
                int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : 0;
                if (status == DownloadManager.STATUS_SUCCESSFUL)
                    EventBus.getDefault().post(new DownSuccess(savePath));
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_PAUSED)
                    polling[0].dispose();
            }
        });
    }
}

package com.solnonia.netpack.mvp.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnonia.netpack.widget.X5WebView;
import com.solnonia.rukekuangchang.R;

/**
 * Binds MainActivity's views and click handler, and releases them in unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View viewAdvices;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mX5WebView = Utils.findRequiredViewAsType(source, R.id.x5_webView, "field 'mX5WebView'", X5WebView.class);
        target.mAdviceLayer = Utils.findRequiredViewAsType(source, R.id.advice_layer, "field 'mAdviceLayer'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.advices, "field 'mAdvices' and method 'adClick'");
        target.mAdvices = Utils.castView(view, R.id.advices, "field 'mAdvices'", ImageView.class);
        viewAdvices = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.adClick();
            }
        });
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mX5WebView = null;
        target.mAdviceLayer = null;
        target.mAdvices = null;
        target.mProgress = null;
        target.mSwipeRefresh = null;

        viewAdvices.setOnClickListener(null);
        viewAdvices = null;
    }
}

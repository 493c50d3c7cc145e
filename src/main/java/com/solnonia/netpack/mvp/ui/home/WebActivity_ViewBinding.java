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
 * Binds WebActivity's views and click handler, and releases them in unbind.
 */
public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    private View viewAdviceLayer;

    @UiThread
    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        target.mAdvices = Utils.findRequiredViewAsType(source, R.id.advices, "field 'mAdvices'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.advice_layer, "field 'mAdviceLayer' and method 'adClick'");
        target.mAdviceLayer = Utils.castView(view, R.id.advice_layer, "field 'mAdviceLayer'", RelativeLayout.class);
        viewAdviceLayer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.adClick();
            }
        });
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.mX5WebView = Utils.findRequiredViewAsType(source, R.id.x5_webView, "field 'mX5WebView'", X5WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mAdvices = null;
        target.mAdviceLayer = null;
        target.mProgress = null;
        target.mSwipeRefresh = null;
        target.mX5WebView = null;

        viewAdviceLayer.setOnClickListener(null);
        viewAdviceLayer = null;
    }
}

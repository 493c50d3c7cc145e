package com.solnonia.netpack.mvp.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnonia.netpack.widget.X5WebView;
import com.solnonia.rukekuangchang.R;

/**
 * Binds ADWebActivity's views, and releases them in unbind.
 */
public class ADWebActivity_ViewBinding implements Unbinder {
    private ADWebActivity target;

    @UiThread
    public ADWebActivity_ViewBinding(ADWebActivity target, View source) {
        this.target = target;

        target.mX5WebView = Utils.findRequiredViewAsType(source, R.id.x5_webView, "field 'mX5WebView'", X5WebView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ADWebActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mX5WebView = null;
        target.mProgress = null;
        target.mSwipeRefresh = null;
    }
}

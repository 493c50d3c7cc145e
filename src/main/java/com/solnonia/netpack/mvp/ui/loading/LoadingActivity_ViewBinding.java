/*
 * Finds LoadingActivity's views by id under a root view and stores them in the activity's fields.
 * It also wires debounced click listeners on the loading image and the countdown text to
 * loadingClick and timeDownClose. unbind reverses this by clearing the fields and listeners, and
 * it may be called only once.
 */
package com.solnonia.netpack.mvp.ui.loading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnonia.library.widget.TransStatusBar;
import com.solnonia.rukekuangchang.R;

public class LoadingActivity_ViewBinding implements Unbinder {
    private LoadingActivity target;

    /**
     * These fields keep the two clickable views so that unbind can remove their listeners.
     */
    private View view2131230820;
    private View view2131230896;

    @UiThread
    public LoadingActivity_ViewBinding(LoadingActivity target) {
        // The window's decor view serves as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, using the text that names the field and
        // method in its message.
        view = Utils.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage' and method 'loadingClick'");
        target.mLoadingImage = Utils.castView(view, R.id.loading_image, "field 'mLoadingImage'", ImageView.class);
        view2131230820 = view;
        // The debouncing listener ignores rapid repeat taps before calling the activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loadingClick();
            }
        });
        target.mTransBar = Utils.findRequiredViewAsType(source, R.id.trans_bar, "field 'mTransBar'", TransStatusBar.class);
        view = Utils.findRequiredView(source, R.id.time_down, "field 'mTimeDown' and method 'timeDownClose'");
        target.mTimeDown = Utils.castView(view, R.id.time_down, "field 'mTimeDown'", TextView.class);
        view2131230896 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.timeDownClose();
            }
        });
        target.mTimeDownLayer = Utils.findRequiredViewAsType(source, R.id.time_down_layer, "field 'mTimeDownLayer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadingActivity target = this.target;
        // A second call fails here, because target is cleared on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mLoadingImage = null;
        target.mTransBar = null;
        target.mTimeDown = null;
        target.mTimeDownLayer = null;

        // The listeners are detached so the views no longer refer back to the activity.
        view2131230820.setOnClickListener(null);
        view2131230820 = null;
        view2131230896.setOnClickListener(null);
        view2131230896 = null;
    }
}

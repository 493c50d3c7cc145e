package com.solnonia.netpack.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.solnonia.netpack.dagger.component.ActivityComponent;
import com.solnonia.netpack.dagger.component.DaggerActivityComponent;
import com.solnonia.netpack.dagger.module.ActivityModule;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

public abstract class ActivityEx extends Activity {

    private static final int PERMISSION_CODE = 100;
    protected Context mContext;
    /** The bound presenter's subscriptions, ended with this screen. */
    CompositeDisposable mSubscriptions = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        mContext = this;
        ButterKnife.bind(this);
        inject(DaggerActivityComponent.builder().activityModule(new ActivityModule(this)).build());
        initView();
    }

    protected abstract int initLayout();

    protected void inject(ActivityComponent activityComponent) {
    }

    protected void initView() {
    }

    protected void hiddenToolBar() {
        if (getActionBar() != null)
            getActionBar().hide();
    }

    protected void checkAllPermission(String... permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, PERMISSION_CODE);
                return;
            }
        }
        permissionSuccess();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_CODE)
            return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted)
            permissionSuccess();
        else
            permissionFailure();
    }

    public void permissionSuccess() {
    }

    public void permissionFailure() {
    }

    @Override
    protected void onDestroy() {
        mSubscriptions.dispose();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

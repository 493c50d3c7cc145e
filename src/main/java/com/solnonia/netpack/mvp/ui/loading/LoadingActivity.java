/*
 * Splash screen that shows a full-bleed loading image behind a transparent status bar. It first
 * asks for storage permission. If granted, the presenter is asked for an ad. If denied, the
 * activity finishes and the process is ended. The presenter drives the countdown through
 * setDelayVisiable, setCurrentTime and toMain. Skipping opens MainActivity with no ad target,
 * while tapping the image passes the ad's url, type and adkey.
 */
package com.solnonia.netpack.mvp.ui.loading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnonia.library.widget.TransStatusBar;
import com.solnonia.netpack.annotation.ViewMethod;
import com.solnonia.netpack.base.ActivityEx;
import com.solnonia.netpack.dagger.component.ActivityComponent;
import com.solnonia.netpack.mvp.contractor.loading.LoadingContractor;
import com.solnonia.netpack.mvp.model.home.LoadingAdBean;
import com.solnonia.netpack.mvp.presenter.loading.LoadingPresenter;
import com.solnonia.netpack.mvp.ui.home.MainActivity;
import com.solnonia.netpack.utils.imageLoad.ImageLoadUtils;
import com.solnonia.netpack.utils.rxjava.RxJavaUtils;
import com.solnonia.rukekuangchang.R;

import javax.inject.Inject;

public class LoadingActivity extends ActivityEx implements LoadingContractor.IView {

    @BindView(R.id.loading_image)
    ImageView mLoadingImage;
    @BindView(R.id.trans_bar)
    TransStatusBar mTransBar;
    @BindView(R.id.time_down)
    TextView mTimeDown;
    @BindView(R.id.time_down_layer)
    LinearLayout mTimeDownLayer;
    @Inject
    LoadingPresenter mLoadingPresenter;

    /**
     * The context must be an Activity, because the cast used for the fade transition fails
     * otherwise.
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, LoadingActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_stay);
    }



    @Override
    protected int initLayout() {
        return R.layout.activity_loading;
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void initView() {
        super.initView();
        hiddenToolBar();
        setTransStatus();
        // The view is bound before loading so that presenter callbacks have a target.
        mLoadingPresenter.bingView(this);
        mLoadingPresenter.loading();

        //获取所有的权限
        checkAllPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }


    protected void setTransStatus() {
        // Below API 21 the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            //设置状态栏颜色为透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The transparent colour takes effect only because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // is added just above it.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Stays null until setLoadingAd runs, so loadingClick ignores taps made before then.
     */
    private LoadingAdBean.DataBean mLoadingAdBean;

    @Override
    public void setLoadingAd(LoadingAdBean.DataBean loadingAd) {
        this.mLoadingAdBean = loadingAd;
        ImageLoadUtils.loadLoadingPage(mLoadingImage, loadingAd.pic);
    }



    @Override
    public void permissionFailure() {
        super.permissionFailure();
        finish();
        // The process is ended 300 ms after finish is called, through RxJavaUtils.delayRun.
        RxJavaUtils.delayRun(300, () -> {
            android.os.Process.killProcess(android.os.Process.myPid());
        });
    }

    @Override
    public void permissionSuccess() {
        // The ad request waits until the storage permission has been granted.
        super.permissionSuccess();
        //再进行广告的请求
        mLoadingPresenter.queryAd();
    }

    @ViewMethod
    @Override
    public void setDelayVisiable() {
        // The countdown layer stays hidden until the presenter calls this.
        mTimeDownLayer.setVisibility(View.VISIBLE);
    }

    @ViewMethod
    @Override
    public void setCurrentTime(int second) {
        // A second value of 3, for example, shows "广告 3 | 跳过".
        mTimeDown.setText("广告 " + second + " | 跳过");
    }


    @ViewMethod
    @Override
    public void toMain() {
        // An empty url, a type of -1 and an empty key open MainActivity with no ad target, the
        // same as skipping.
        MainActivity.toActivity(mContext,"",-1,"");
        finish();
    }


    @OnClick(R.id.time_down)
    public void timeDownClose() {
        MainActivity.toActivity(mContext,"",-1,"");
        finish();
    }

    @OnClick(R.id.loading_image)
    public void loadingClick() {
        if (mLoadingAdBean != null) {
            // Passes the ad's target to MainActivity and then closes the splash.
            MainActivity.toActivity(mContext,mLoadingAdBean.url, mLoadingAdBean.type,mLoadingAdBean.adkey );
            finish();
        }
    }
}

package com.solnonia.netpack.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: runs JavaScript, reports taps on the page and scrolls.
 */
public class X5WebView extends WebView {

    private WebClickListener mWebClickListener;
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setWebClickListener(WebClickListener webClickListener) {
        mWebClickListener = webClickListener;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mWebClickListener != null)
            mWebClickListener.webClick();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (mOnScrollChangedCallback != null)
            mOnScrollChangedCallback.onScroll(left, top);
    }

    public interface WebClickListener {
        void webClick();
    }

    public interface OnScrollChangedCallback {
        void onScroll(int left, int top);
    }
}

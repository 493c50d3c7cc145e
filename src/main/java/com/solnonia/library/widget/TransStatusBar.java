package com.solnonia.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * As tall as the status bar, so that what follows it sits below a transparent bar.
 */
public class TransStatusBar extends View {

    public TransStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}

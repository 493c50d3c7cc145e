package com.solnonia.netpack.utils.imageLoad;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoadUtils {

    /**
     * Fills the splash with the ad image.
     */
    public static void loadLoadingPage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).centerCrop().into(imageView);
    }

    public static void loadUrlDefault(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}

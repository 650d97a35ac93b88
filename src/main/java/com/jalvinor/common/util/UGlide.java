/*
 * Loads a URL into an ImageView with Glide, either with one placeholder for both loading and
 * error, or sized so the image fills the view's width while its height follows the image's aspect
 * ratio.
 */
package com.jalvinor.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * @FileName :  UGlide
 * @Description Glide加载图片
 */
public class UGlide {

    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * 图片宽度铺满ImageView，高度按图片比例
     */
    public static void loadImageFitWidth(Context context, String url, final ImageView imageView) {
        Glide.with(context).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                int width = imageView.getWidth();
                // Resizing is skipped while the view has no width yet or the drawable has no
                // intrinsic width, which also avoids dividing by zero; the image is set
                // regardless.
                if (width > 0 && resource.getIntrinsicWidth() > 0) {
                    // Example: a 1080-pixel-wide view and a 400×300 image give 1080 * 300 / 400 =
                    // 810, in integer arithmetic.
                    imageView.getLayoutParams().height =
                            width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                    imageView.requestLayout();
                }
                imageView.setImageDrawable(resource);
            }
        });
    }
}

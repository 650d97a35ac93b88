package com.sunfusheng.glideimageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.request.RequestOptions;

/**
 * Stand-in for the GlideImageView library's GlideImageView: only the members this project calls,
 * written from those calls. Loading is handed to Glide through this view's GlideImageLoader.
 */
public class GlideImageView extends AppCompatImageView {

    private GlideImageLoader mImageLoader;

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new GlideImageLoader(this);
        }
        return mImageLoader;
    }

    /** The placeholder shows while loading and stays when the load fails. */
    public RequestOptions requestOptions(int placeholder) {
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }

    public void loadImage(String url, int placeholderRes) {
        getImageLoader().requestBuilder(url, requestOptions(placeholderRes)).into(this);
    }

    /** The image cropped to a circle. */
    public void loadCircleImage(String url, int placeholderRes) {
        getImageLoader().requestBuilder(url, requestOptions(placeholderRes).circleCrop()).into(this);
    }
}

package com.sunfusheng.glideimageview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sunfusheng.glideimageview.progress.OnGlideImageViewListener;

/**
 * Stand-in for the GlideImageView library's GlideImageLoader: only the members this project calls,
 * written from those calls. It builds the Glide requests of one ImageView and tells the listener
 * how the request of the listener's URL goes.
 */
public class GlideImageLoader {

    private final ImageView mImageView;
    private Object mUrl;
    private OnGlideImageViewListener mListener;

    public GlideImageLoader(ImageView imageView) {
        mImageView = imageView;
    }

    /** The listener hears only the requests for this url; a recycled row sets its own. */
    public void setOnGlideImageViewListener(String url, OnGlideImageViewListener listener) {
        mUrl = url;
        mListener = listener;
    }

    /**
     * Glide's request for url with these options. There is no download progress here, so the
     * listener hears 0 when the request is built and 100, done, when it ends or fails.
     */
    public RequestBuilder<Drawable> requestBuilder(final Object url, RequestOptions options) {
        onProgress(url, 0, false, null);
        return Glide.with(mImageView.getContext()).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                onProgress(url, 100, true, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                onProgress(url, 100, true, null);
                return false;
            }
        });
    }

    private void onProgress(Object url, int percent, boolean isDone, GlideException exception) {
        if (mListener != null && (url == mUrl || url != null && url.equals(mUrl))) {
            mListener.onProgress(percent, isDone, exception);
        }
    }
}

package com.sunfusheng.glideimageview.progress;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Stand-in for the GlideImageView library's OnGlideImageViewListener, written from the project's
 * calls: how far a load has come (0 to 100), whether it has ended, and its failure if it failed.
 */
public interface OnGlideImageViewListener {

    void onProgress(int percent, boolean isDone, GlideException exception);
}

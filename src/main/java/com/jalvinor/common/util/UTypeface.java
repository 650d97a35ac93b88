/*
 * Loads one font file from assets when constructed and applies it to any number of TextViews,
 * adding fake bold on request. The Typeface is built only once, so one instance can serve many
 * views.
 */
package com.jalvinor.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * @FileName :  UTypeface
 * @Description 从assets加载字体并设置到TextView
 */
public class UTypeface {

    private Typeface mTypeface;

    public UTypeface(Context context, String fontPath) {
        mTypeface = Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    /**
     * @param isBold 是否加粗
     */
    public void setTypeface(TextView textView, boolean isBold) {
        textView.setTypeface(mTypeface);
        textView.getPaint().setFakeBoldText(isBold);
    }
}

/*
 * A RelativeLayout that passes every size change to a single OnResizeListener after the normal
 * handling. Comparing h with oldh shows whether the layout shrank, e.g. 1800 to 1000 when a
 * keyboard takes space. On the first layout, oldw and oldh are 0, and setting a new listener
 * replaces the old one.
 */
package com.jalvinor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @FileName :  CheckSoftInputLayout
 * @Description 根据布局大小变化判断软键盘的弹出与收起
 */
public class CheckSoftInputLayout extends RelativeLayout {

    private OnResizeListener mListener;

    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    public CheckSoftInputLayout(Context context) {
        super(context);
    }

    public CheckSoftInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onResize(w, h, oldw, oldh);
        }
    }
}

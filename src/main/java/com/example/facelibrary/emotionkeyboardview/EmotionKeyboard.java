package com.example.facelibrary.emotionkeyboardview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.facelibrary.R;

/**
 * Swaps the soft keyboard and the emotion panel under one EditText. The panel takes the
 * keyboard's last known height, and the content above keeps its height while they swap.
 */
public class EmotionKeyboard {
    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyboard";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";

    private Activity mActivity;
    private InputMethodManager mInputManager;
    private SharedPreferences sp;
    private View mEmotionLayout;
    private EditText mEditText;
    private View mContentView;
    /** The content's own height and weight, put back after each lock. */
    private int mContentHeight;
    private float mContentWeight;

    private EmotionKeyboard() {
    }

    /**
     * setEmotionView and bindToEditText must come before any touch, click or build(), because
     * those use the panel and the EditText.
     */
    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard emotionKeyboard = new EmotionKeyboard();
        emotionKeyboard.mActivity = activity;
        emotionKeyboard.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard height is saved in this private file, so the panel can match it before the
        // keyboard has been measured in this run.
        emotionKeyboard.sp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return emotionKeyboard;
    }

    /**
     * The emotion panel, shown in place of the keyboard.
     */
    public EmotionKeyboard setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    /**
     * The content above the input, whose height is held while the keyboard and panel swap.
     */
    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Read once here. Every unlock writes this height and weight back.
        mContentHeight = params.height;
        if (params instanceof LinearLayout.LayoutParams) {
            mContentWeight = ((LinearLayout.LayoutParams) params).weight;
        }
        return this;
    }

    /**
     * The input; touching it while the panel shows brings the keyboard back.
     */
    public EmotionKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_UP while the panel shows. Returning false leaves the
                // EditText's own touch handling (focus, cursor) unchanged.
                if (event.getAction() == MotionEvent.ACTION_UP && mEmotionLayout.isShown()) {
                    // Lock, swap, then unlock later, so the content keeps its pixel height while
                    // the panel goes and the keyboard comes up.
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        return this;
    }

    /**
     * The button that swaps the keyboard and the panel.
     */
    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmotionLayout.isShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                } else if (isSoftInputShown()) {
                    lockContentHeight();
                    showEmotionLayout();
                    unlockContentHeightDelayed();
                } else {
                    // Nothing shows, so there is nothing to swap and no lock is needed.
                    showEmotionLayout();
                }
            }
        });
        return this;
    }

    /**
     * Lets the window resize for the keyboard and starts with the keyboard hidden.
     */
    public EmotionKeyboard build() {
        // The window resizes for the keyboard, which moves the visible frame that
        // getSupportSoftInputHeight measures.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    /**
     * Hides the panel if it shows.
     *
     * @return true when the panel was hidden, so the back press is used up
     */
    public boolean interceptBackPress() {
        if (mEmotionLayout.isShown()) {
            // Back hides the panel without bringing the keyboard up.
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    private void showEmotionLayout() {
        // Measured before hideSoftInput. Once the keyboard is hidden this would read 0.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            // With no keyboard measured, use the last saved height, or else the default dimen.
            softInputHeight = sp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT,
                    mActivity.getResources().getDimensionPixelSize(R.dimen.emotion_default_keyboard_height));
        }
        hideSoftInput();
        // The height is set on the params in place. Making the view visible next lays it out at
        // that height.
        mEmotionLayout.getLayoutParams().height = softInputHeight;
        mEmotionLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        // isShown is also false when a parent is hidden or the view is detached. Nothing happens
        // then.
        if (mEmotionLayout.isShown()) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    private void lockContentHeight() {
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        // Fix the current pixel height and drop the weight, so the LinearLayout neither grows nor
        // shrinks the content during the swap.
        params.height = mContentView.getHeight();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).weight = 0f;
        }
        mContentView.setLayoutParams(params);
    }

    /**
     * Gives the content its own height back once the keyboard or panel has settled.
     */
    private void unlockContentHeightDelayed() {
        // The keyboard or panel gets 200 ms to settle before the content takes its own size again.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = mContentView.getLayoutParams();
                params.height = mContentHeight;
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = mContentWeight;
                }
                mContentView.setLayoutParams(params);
            }
        }, 200L);
    }

    private void showSoftInput() {
        mEditText.requestFocus();
        // The show request runs on a later pass of the message queue, after the focus request.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private boolean isSoftInputShown() {
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * The keyboard's height: the part of the screen below the visible window frame, less the
     * navigation bar. A height found is saved for the next time the panel opens.
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        View decorView = mActivity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);
        // Example: root 1920, frame bottom 960 and nav bar 120 give 1920 - 960 - 120 = 840.
        int softInputHeight = decorView.getRootView().getHeight() - r.bottom;
        // getRealMetrics needs API 17. The bar is subtracted only from API 20 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            softInputHeight -= getSoftButtonsBarHeight();
        }
        // Negative values are clamped to 0, and 0 means no keyboard.
        if (softInputHeight < 0) {
            softInputHeight = 0;
        }
        // Only a positive height is saved, so a hidden keyboard never overwrites the stored one.
        // isSoftInputShown saves it too.
        if (softInputHeight > 0) {
            sp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight).apply();
        }
        return softInputHeight;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // Real height minus usable height. Example: 1920 - 1794 = 126. The result is 0 when there
        // is no such bar.
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }
}

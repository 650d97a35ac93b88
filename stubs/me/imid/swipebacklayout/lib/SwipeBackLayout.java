package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeBackLayout's SwipeBackLayout: only the members this project calls, written
 * from those calls. A drag that starts near the left edge moves the content with the finger;
 * released past a third of the width it slides out and the activity finishes, otherwise it
 * slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;

    private static final int EDGE_SIZE_DP = 20;
    private static final int SETTLE_DURATION = 200;

    private final int mTouchSlop;
    private final float mEdgeSize;
    private int mEdgeFlags = EDGE_LEFT;
    private boolean mEnabled = true;

    private float mDownX;
    private float mDownY;
    private boolean mTracking;
    private boolean mDragging;

    public SwipeBackLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdgeSize = EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density;
    }

    /** Which edges start a swipe; only EDGE_LEFT is acted on. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        mEnabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mTracking = mEnabled && (mEdgeFlags & EDGE_LEFT) != 0 && mDownX <= mEdgeSize
                        && getChildCount() > 0;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPastSlop(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTracking) {
            return false;
        }
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (startDragIfPastSlop(ev)) {
                    content.setTranslationX(Math.max(0f, ev.getX() - mDownX));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Unlike the library's SwipeBackLayout, which also finishes on a rightward fling
                // and otherwise past a default threshold of 30% of the width, this one ignores the
                // release speed and looks only at how far the content sits, using a third of the
                // width as the bound.
                boolean finish = mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && content.getTranslationX() > getWidth() / 3f;
                settle(content, finish);
                mTracking = false;
                mDragging = false;
                break;
        }
        return true;
    }

    private boolean startDragIfPastSlop(MotionEvent ev) {
        if (mTracking && !mDragging) {
            float dx = ev.getX() - mDownX;
            float dy = Math.abs(ev.getY() - mDownY);
            if (dx > mTouchSlop && dx > dy) {
                mDragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    /**
     * While the content moves, no edge shadow or scrim is drawn behind it, unlike the library,
     * which draws both.
     */
    private void settle(View content, boolean finish) {
        if (!finish) {
            content.animate().translationX(0f).setDuration(SETTLE_DURATION).start();
            return;
        }
        content.animate().translationX(getWidth()).setDuration(SETTLE_DURATION).withEndAction(() -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }).start();
    }
}

/*
 * Abstract base screen that fixes the startup order for subclasses: it sets left-edge swipe-back,
 * sets the layout from initContentView, registers with UApp.addActivity, then calls initViews and
 * initData. Reactive requests started through addDisposable are held in a per-activity
 * UCompositeDisposable. They are released in onDestroy, where the activity is also passed to
 * UApp.finishActivity. Clicks reach onClick, which does nothing until a subclass overrides it.
 */
package com.jalvinor.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalvinor.common.BaseApplication;
import com.jalvinor.common.util.UApp;
import com.jalvinor.common.util.UCompositeDisposable;

import io.reactivex.Observable;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * @FileName :  BaseActivity
 * @Description 基础Activity
 */
public abstract class BaseActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Self-reference set in onCreate and cleared in onDestroy.
     */
    protected BaseActivity mActivity;
    protected SwipeBackLayout mSwipeBackLayout;
    private final UCompositeDisposable mDisposable = new UCompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // initSwipeEnable is called here, before the layout and initViews exist, so overrides must
        // not rely on views or on fields set later.
        initSwipeBack();
        setContentView(initContentView());
        UApp.addActivity(this);
        // initViews runs before initData, so data loading can use the views it found.
        initViews();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes only this screen's own requests.
        removeDisposable();
        UApp.finishActivity(this);
        mActivity = null;
    }

    private void initSwipeBack() {
        setSwipeBackEnable(initSwipeEnable());
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    /**
     * Override to return false to turn swipe-back off; it is read once, in onCreate.
     */
    protected boolean initSwipeEnable() {
        return true;
    }

    /**
     * 布局资源id
     *
     * @return
     */
    protected abstract int initContentView();

    /**
     * 初始化view
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 添加订阅
     *
     * @param observable 被观察者
     * @param observer   观察者
     */
    protected void addDisposable(Observable<?> observable, BaseObserver observer) {
        mDisposable.addDisposable(observable, observer);
    }

    /**
     * 移除订阅
     */
    protected void removeDisposable() {
        mDisposable.removeDisposable();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * toast提示信息
     */
    public void showMsg(String msg) {
        // Null or empty text shows no toast.
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

}

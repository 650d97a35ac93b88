/*
 * Abstract base fragment that inflates its layout once and reuses the same root view each time the
 * view is created again, first detaching it from any old parent. Each onCreateView runs initView
 * and initData on that view, so both can run more than once per fragment instance. The visiable
 * hook runs when the fragment is both visible to the user and resumed. If setUserVisibleHint
 * arrives before resume, a flag defers the call to onResume. Requests added with addDisposable are
 * released in onDestroy, not in onDestroyView.
 */
package com.jalvinor.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalvinor.common.BaseApplication;
import com.jalvinor.common.util.UCompositeDisposable;

import io.reactivex.Observable;

/**
 * @FileName :  BaseFragment
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, cast in onCreateView; it is null after onDestroyView, and showMsg then falls
     * back to the application context.
     */
    protected BaseActivity mActivity;
    /**
     * Cached root view kept across onDestroyView, so it is inflated only the first time.
     */
    protected View view;
    private final UCompositeDisposable mDisposable = new UCompositeDisposable();

    /**
     * Set when the fragment is made visible before it is resumed; the next onResume clears it and
     * calls visiable once.
     */
    private boolean isWaitingForOnMyResume = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity does not extend BaseActivity.
        mActivity = (BaseActivity) getActivity();
        if (view == null) {
            // Inflated with a null parent, so the layout root's layout_ attributes are not applied
            // against a container.
            view = inflater.inflate(initContentView(), null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A reused view can still be attached to the previous container, and Android refuses to
        // add a view that already has a parent, so it is removed first.
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every view creation, including reuse of the cached view.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isWaitingForOnMyResume) {
            isWaitingForOnMyResume = false;
            visiable();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible is handled; becoming hidden does nothing.
        if (isVisibleToUser) {
            if (isResumed()) {
                visiable();
            } else {
                isWaitingForOnMyResume = true;
            }
        }
    }

    /**
     * 显示内容
     */
    public void visiable() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes only this fragment's own requests.
        removeDisposable();
    }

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

    /**
     * 布局资源id
     *
     * @return
     */
    protected abstract int initContentView();

    /**
     * 初始化View
     *
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public void onClick(View v) {

    }

    /**
     * toast提示信息
     */
    protected void showMsg(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        // Errors while showing the toast are caught and printed instead of reaching the caller.
        try {
            if (mActivity == null) {
                Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * Activity base for paged lists built on BaseQuickAdapter, with pull-to-refresh and load-more.
 * Subclasses call initRecycleView during setup, supply an adapter through initAdapter, and fetch
 * page mPage in initData. They pass the result to setData, or a message to showErrorLayout or
 * showHintMsg. Refresh resets mPage to 1 and load-more increments it before initData runs again,
 * so setData replaces the list on page 1 and appends on later pages. Every result path first stops
 * both the swipe spinner and the load-more footer, and the list reloads from page 1 each time the
 * activity restarts.
 */
package com.jalvinor.common.base;

import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvinor.common.R;

import java.util.List;

/**
 * 基于BaseRecyclerViewAdapterHelper封装
 * 实现加载更多、刷新、空视图、有数据的几种状态展示
 */
public abstract class BaseRecyclerViewActivity<T extends BaseQuickAdapter, M>
        extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    protected RecyclerView mRecyclerView;
    protected T mAdapter;
    protected SwipeRefreshLayout mSwipeLayout;
    /**
     * One-based page of the current request; 1 means replace the rows, and above 1 means append.
     */
    protected int mPage = 1;
    /**
     * Set to false in a subclass to keep load-more off even when a full first page arrives.
     */
    protected boolean isLoadMore = true;


    protected void initRecycleView() {
        // The layout must contain views with the ids recyclerview and swiperefreshlayout;
        // otherwise the calls below throw a NullPointerException.
        mRecyclerView = findViewById(R.id.recyclerview);
        mSwipeLayout = findViewById(R.id.swiperefreshlayout);
        //设置刷新进度条的颜色
        mSwipeLayout.setColorSchemeResources(R.color.colorSwipe);
        //为SwipeRefreshLayout设置监听事件
        mSwipeLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // An adapter created earlier is kept, so calling this again attaches the same adapter.
        if (mAdapter == null) {
            mAdapter = initAdapter();
        }
        if (mAdapter != null) {
            mRecyclerView.setAdapter(mAdapter);
            // The loading view stays until setData or an error view replaces it.
            mAdapter.setEmptyView(R.layout.layout_loading_view, (ViewGroup) mRecyclerView.getParent());
        }
    }

    protected abstract T initAdapter();

    /**
     * 隐藏刷新布局
     */
    protected void hideLoading() {
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
        if (mAdapter != null) {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * 设置数据，刷新和加载更多的集合
     *
     * @param mData
     */
    protected void setData(@Nullable List<M> mData) {
        hideLoading();
        // hideLoading has already run, so the spinners stop even when the list is not set up.
        if (mAdapter == null || mRecyclerView == null) {
            return;
        }
        if (mPage > 1) {
            if (mData != null && mData.size() > 0) {
                mAdapter.addData(mData);
            } else {
                mAdapter.loadMoreEnd();
            }
        } else {
            if (mData != null && mData.size() > 0) {

                if (mAdapter != null) {
                    mAdapter.setNewData(mData);
                }
                // Load-more is armed only for a first page of at least 10 items; for example, 8
                // items means no further page is requested. A later empty page calls loadMoreEnd
                // to stop it.
                if (isLoadMore && mData.size() >= 10) {
                    mAdapter.setOnLoadMoreListener(this, mRecyclerView);
                }
            } else {
                // Clearing the data removes the old rows so the empty view can show.
                mAdapter.setNewData(null);
                mAdapter.setEmptyView(R.layout.layout_empty_view, (ViewGroup) mRecyclerView.getParent());
            }
        }
    }

    /**
     * 显示错误界面
     *
     * @param errorMsg
     */
    protected void showErrorLayout(String errorMsg) {
        hideLoading();
        // A failed later page is asked for again by the next load-more.
        if (mPage > 1) mPage--;

        // The error view takes its layout params from the list's parent but is not attached there
        // (false); the adapter holds it as its empty view.
        if (mAdapter != null) {
            View errorView = LayoutInflater.from(mRecyclerView.getContext()).inflate(R.layout.layout_error_view, (ViewGroup) mRecyclerView.getParent(), false);
            TextView tv_error_msg = errorView.findViewById(R.id.tv_error_msg);
            // A null or empty message falls back to the unknown-error text.
            tv_error_msg.setText(TextUtils.isEmpty(errorMsg) ? "未知错误" : errorMsg);
            mAdapter.setEmptyView(errorView);
        }
    }

    /**
     * 显示基本信息
     *
     * @param msg
     */
    protected void showHintMsg(String msg) {
        hideLoading();
        if (mAdapter != null) {
            // Same as the error view, but built from the empty layout and its tv_msg text.
            View errorView = LayoutInflater.from(mRecyclerView.getContext()).inflate(R.layout.layout_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
            TextView tv_error_msg = errorView.findViewById(R.id.tv_msg);
            tv_error_msg.setText(TextUtils.isEmpty(msg) ? "未知错误" : msg);
            mAdapter.setEmptyView(errorView);
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        initData();
    }

    @Override
    protected void onRestart() {
        // Reloads page 1 each time the activity comes back from being stopped, before the base
        // onRestart runs.
        onRefresh();
        super.onRestart();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before reloading so setData sees mPage > 1 and appends; showErrorLayout
        // steps back when it fails.
        mPage++;
        initData();
    }
}

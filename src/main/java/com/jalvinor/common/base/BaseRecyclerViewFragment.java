/*
 * Fragment version of the paged-list base: initRecycleView binds the recyclerview and
 * swiperefreshlayout views inside the cached root view, and initData loads page mPage. setData
 * replaces the list and scrolls to the top on page 1, and appends on later pages; a two-argument
 * form can instead insert a later page at the top. showLoadingSwipe starts the spinner for loads
 * not begun by a pull, and hideLoading stops both the spinner and the load-more footer on every
 * result path. Errors step mPage back and show an error view. Load-more is armed for any first
 * page of ten or more items, and restarts trigger no reload.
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
 * Fragment继承封装
 */
public abstract class BaseRecyclerViewFragment<T extends BaseQuickAdapter, M>
        extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Private, so subclasses reach the list only through the adapter and the setData methods.
     */
    private RecyclerView mRecyclerView;
    protected T mAdapter;
    protected SwipeRefreshLayout mSwipeLayout;
    protected int mPage = 1;


    protected void initRecycleView() {
        // Does nothing if called before onCreateView has inflated the root view.
        if (view == null) return;
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mSwipeLayout = view.findViewById(R.id.swiperefreshlayout);
        //设置刷新进度条的颜色
        mSwipeLayout.setColorSchemeResources(R.color.colorSwipe);
        //为SwipeRefreshLayout设置监听事件
        mSwipeLayout.setOnRefreshListener(this);

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (mAdapter == null) {
            mAdapter = initAdapter();
        }
        if (mAdapter != null) {
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEmptyView(R.layout.layout_loading_view, (ViewGroup) mRecyclerView.getParent());
        }
    }

    protected abstract T initAdapter();

    /**
     * 显示刷新布局
     */
    protected void showLoadingSwipe() {
        // Only starts the spinner; setData, showErrorLayout or hideLoading must stop it.
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(true);
        }
    }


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
     * 添加集合数据
     *
     * @param mData
     */
    protected void setData(@Nullable List<M> mData) {
        hideLoading();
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
                    // Jumps to the top so a reloaded first page is not shown at the old scroll
                    // position.
                    scrollTop();
                }
                // With 10 or more items load-more is armed; for example, 12 rows on page 1 let a
                // scroll to the end call onLoadMoreRequested, while fewer rows leave it off.
                if (mData.size() >= 10) {
                    mAdapter.setOnLoadMoreListener(this, mRecyclerView);
                }
            } else {
                // An empty first page clears the old rows, so the empty view shows.
                mAdapter.setNewData(null);
                mAdapter.setEmptyView(R.layout.layout_empty_view, (ViewGroup) mRecyclerView.getParent());
            }
        }
    }

    /**
     * 添加集合数据
     *
     * @param mData
     */
    protected void setData(@Nullable List<M> mData, boolean reflash) {
        hideLoading();
        if (mAdapter == null || mRecyclerView == null) {
            return;
        }

        if (mPage > 1) {
            if (mData != null && mData.size() > 0) {

                if (reflash) {
                    // For example, 5 new rows added before 20 existing rows become positions 0 to
                    // 4, and the list then jumps to them.
                    mAdapter.addData(0, mData);
                    mRecyclerView.scrollToPosition(0);
                    LinearLayoutManager mLayoutManager =
                            (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    mAdapter.addData(mData);
                }
            } else {
                mAdapter.loadMoreEnd();
            }
        } else {
            if (mData != null && mData.size() > 0) {

                if (mAdapter != null) {
                    mAdapter.setNewData(mData);
                    scrollTop();
                }
                if (mData.size() >= 10) {
                    mAdapter.setOnLoadMoreListener(this, mRecyclerView);
                }
            } else {
                // An empty first page clears the old rows, so the empty view shows.
                mAdapter.setNewData(null);
                mAdapter.setEmptyView(R.layout.layout_empty_view, (ViewGroup) mRecyclerView.getParent());
            }
        }
    }

    /**
     * Both the fragment setData overloads use this to show item 0 after a page-1 load.
     */
    private void scrollTop() {

        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            LinearLayoutManager mLayoutManager =
                    (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // The cast relies on the LinearLayoutManager set in initRecycleView; offset 0 puts
            // item 0's top at the list's top edge.
            mLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * 显示错误布局
     *
     * @param errorMsg
     */
    protected void showErrorLayout(String errorMsg) {
        hideLoading();
        // A failed later page is asked for again by the next load-more.
        if (mPage > 1) mPage--;

        // The view is set as the adapter's empty view, showing the message or the unknown-error
        // text.
        if (mAdapter != null) {
            View errorView = LayoutInflater.from(mRecyclerView.getContext()).inflate(R.layout.layout_error_view, (ViewGroup) mRecyclerView.getParent(), false);
            TextView tv_error_msg = errorView.findViewById(R.id.tv_error_msg);
            tv_error_msg.setText(TextUtils.isEmpty(errorMsg) ? "未知错误" : errorMsg);
            mAdapter.setEmptyView(errorView);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1, so the next setData replaces all rows.
        mPage = 1;
        initData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before reloading so setData appends the result; showErrorLayout steps back
        // when it fails.
        mPage++;
        // initData must read mPage, which is already advanced, to request the next page.
        initData();
    }
}

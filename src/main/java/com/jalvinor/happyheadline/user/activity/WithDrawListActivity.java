/*
 * Shows a paged list of withdrawal records. The overrides give BaseRecyclerViewActivity its
 * layout, adapter, a one-time header view and a data load. The data load asks UserHelper.bill for
 * page mPage and passes the returned records to setData, or shows the error layout when the
 * request fails.
 */
package com.jalvinor.happyheadline.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.base.BaseRecyclerViewActivity;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.UserHelper;
import com.jalvinor.happyheadline.user.adapter.DrawRecordAdapter;
import com.jalvinor.happyheadline.user.modle.WithDrawRecordModle;

/**
 * 提现记录
 */
public class WithDrawListActivity extends BaseRecyclerViewActivity<DrawRecordAdapter, WithDrawRecordModle.IncomeBean> {
    private View headView;

    /**
     * Opens this screen from the given activity without any extras.
     */
    public static void newInstance(Activity act) {
        Intent intent = new Intent(act, WithDrawListActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_with_draw_list;
    }

    @Override
    protected void initViews() {
        initRecycleView();
        // The null check on headView means the header is inflated and attached at most once. If
        // mAdapter is still null at this point, the header is inflated but never added, and later
        // calls skip it because headView is already set.
        if (headView == null) {
            headView = View.inflate(this, R.layout.head_drawrecord_heard_layout, null);
            if (mAdapter != null) {
                mAdapter.addHeaderView(headView);
            }
        }

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Sends a fixed "0" argument together with the current page. On success the record list
        // from o.getData() goes to setData, and on failure the error layout shows msg.
        addDisposable(UserHelper.bill("0", mPage), new BaseObserver<WithDrawRecordModle>() {
            @Override
            public void onSuccess(WithDrawRecordModle o) {
                setData(o.getData());
            }

            @Override
            public void onError(String msg) {
                showErrorLayout(msg);
            }
        });
    }

    @Override
    protected DrawRecordAdapter initAdapter() {
        return new DrawRecordAdapter();
    }
}

/*
 * Lists the entries returned by UserHelper.dynamics(1) in the recycler view supplied by
 * BaseRecyclerViewActivity. Tapping an entry opens ContentDetailActivity with that entry's title
 * and id. Loading runs once in initData; on failure the base class's error layout shows the
 * message, which is also logged.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.base.BaseRecyclerViewActivity;
import com.jalvinor.common.util.ULog;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.UserHelper;
import com.jalvinor.happyheadline.user.adapter.UserItemAdapter;
import com.jalvinor.happyheadline.user.modle.DynamicsModle;
import com.jalvinor.happyheadline.user.modle.UserItemBean;

public class ProblemActivity extends BaseRecyclerViewActivity<UserItemAdapter, UserItemBean> {

    public static void newInstance(Context activity){
        activity.startActivity(new Intent(activity, ProblemActivity.class));
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_problem;
    }

    @Override
    protected void initViews() {
        initRecycleView();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check makes a tap that has no backing item do nothing, instead of
                // opening a detail screen without a title or id.
                UserItemBean bean=mAdapter.getItem(position);
                if(bean==null){
                    return;
                }
                ContentDetailActivity.newInstance(ProblemActivity.this,bean.getTitle(),bean.getId());

            }
        });

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        addDisposable(UserHelper.dynamics(1), new BaseObserver<DynamicsModle>() {
            @Override
            public void onSuccess(DynamicsModle o) {
                setData(o.getData());
            }

            @Override
            public void onError(String msg) {
                showErrorLayout(msg);
                ULog.e(msg);
            }
        });
    }

    @Override
    protected UserItemAdapter initAdapter() {
        // Supplies the adapter type the base class is parameterised with; its rows are
        // UserItemBean items.
        return new UserItemAdapter();
    }
}

/*
 * Lists the current user's apprentices in the base class's recycler view, with a fixed header
 * layout above the rows. initData requests page mPage from UserHelper.invite_list and passes the
 * result to setData. A failure shows the error layout and logs the message.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.base.BaseRecyclerViewActivity;
import com.jalvinor.common.util.ULog;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.UserHelper;
import com.jalvinor.happyheadline.user.adapter.ApprenticeAdapter;
import com.jalvinor.happyheadline.user.modle.ApprenticeBean;
import com.jalvinor.happyheadline.user.modle.ApprenticeModle;

/**
 * 徒弟列表
 */
public class ApprenticeListActivity extends BaseRecyclerViewActivity<ApprenticeAdapter, ApprenticeBean> {

    private View headView;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, ApprenticeListActivity.class));
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_apprentice_list;
    }

    @Override
    protected void initViews() {
        initRecycleView();
        // The null check keeps the header from being added twice if initViews runs again. The
        // header is added only when mAdapter is already non-null here, so initRecycleView must run
        // first.
        if (headView == null) {
            headView = View.inflate(this, R.layout.header_apprentice_layout, null);
            if (mAdapter != null) mAdapter.addHeaderView(headView);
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
        // mPage comes from the base class and selects which page of apprentices is requested.
        addDisposable(UserHelper.invite_list(mPage), new BaseObserver<ApprenticeModle>() {
            @Override
            public void onSuccess(ApprenticeModle o) {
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
    protected ApprenticeAdapter initAdapter() {
        return new ApprenticeAdapter();
    }
}

/*
 * Shows the task hall. initData loads the task list, fills the sign-in header from that reply and
 * hands the tasks to the base list. Tapping the sign button sends a sign request; on success it
 * shows the server message and calls onRefresh. A failed sign only shows the message, while a
 * failed list load replaces the screen with the error layout.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.base.BaseRecyclerViewActivity;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.UserHelper;
import com.jalvinor.happyheadline.user.adapter.TaskAdapter;
import com.jalvinor.happyheadline.user.modle.TaskBean;
import com.jalvinor.happyheadline.user.modle.TaskModle;

/**
 * 任务大厅：头部为签到，下面是任务列表
 */
public class TaskActivity extends BaseRecyclerViewActivity<TaskAdapter, TaskBean> {

    /**
     * Inflated once and kept; it holds the two sign views below.
     */
    private View headView;
    private TextView tv_sign_degree;
    private TextView tv_sign;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, TaskActivity.class));
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_task;
    }

    @Override
    protected void initViews() {
        // 任务不分页
        isLoadMore = false;
        initRecycleView();
        // The null check keeps a second initViews call from inflating and adding another header.
        if (headView == null) {
            headView = View.inflate(this, R.layout.head_task_layout, null);
            tv_sign_degree = headView.findViewById(R.id.tv_sign_degree);
            tv_sign = headView.findViewById(R.id.tv_sign);
            // The activity is the click listener, and onClick tells the back and sign buttons
            // apart by id.
            tv_sign.setOnClickListener(this);
            mAdapter.addHeaderView(headView);
        }
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_sign:
                sign();
                break;
        }
    }

    @Override
    protected void initData() {
        // TaskModle carries both the sign state and the tasks, so one request fills both the
        // header and the list.
        addDisposable(UserHelper.task_list(), new BaseObserver<TaskModle>() {
            @Override
            public void onSuccess(TaskModle o) {
                showSign(o);
                setData(o.getData());
            }

            @Override
            public void onError(String msg) {
                showErrorLayout(msg);
            }
        });
    }

    /**
     * signtype为1表示今天已签到
     */
    private void showSign(TaskModle o) {
        tv_sign_degree.setText("已连续签到" + o.getSign_degree() + "天");
        // Example: signtype 1 gives 已签到 with the button disabled, so no second sign request can
        // start. 0 or any other value gives 签到 with an enabled button.
        boolean signed = o.getSigntype() == 1;
        tv_sign.setText(signed ? "已签到" : "签到");
        tv_sign.setEnabled(!signed);
    }

    private void sign() {
        addDisposable(UserHelper.sign(), new BaseObserver<BaseModle>() {
            @Override
            public void onSuccess(BaseModle o) {
                showMsg(o.getMsg());
                // onRefresh comes from the base class and is called so the header and the list are
                // shown again after signing.
                onRefresh();
            }

            @Override
            public void onError(String msg) {
                showMsg(msg);
            }
        });
    }

    @Override
    protected TaskAdapter initAdapter() {
        return new TaskAdapter();
    }
}

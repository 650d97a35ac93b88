/*
 * Shows income records in the base recycler view, under a header that holds the balance string
 * passed by the caller and a withdraw button. The list is requested from UserHelper.income_record
 * with the base class's current mPage. The header's withdraw button and the back button share one
 * onClick handler.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvinor.common.BaseApplication;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.base.BaseRecyclerViewActivity;
import com.jalvinor.common.util.ULog;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.UserHelper;
import com.jalvinor.happyheadline.user.adapter.IncomeRecordAdapter;
import com.jalvinor.happyheadline.user.modle.IncomeRecordModle;

public class RevenueDetailActivity extends BaseRecyclerViewActivity<IncomeRecordAdapter, IncomeRecordModle.DataBean> {
    private TextView tv_profit_balance; //返回 总收益余额
    private View headView;

    public static void newInstance(Context act,String money){
        Intent intent=new Intent(act, RevenueDetailActivity.class);
        intent.putExtra("money",money);
        act.startActivity(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_revenue_detail;
    }

    @Override
    protected void initViews() {
        initRecycleView();
        // The header is inflated and attached only while headView is still null, so a repeated
        // initViews call does not add a second header. It is attached only if the adapter already
        // exists.
        if(headView==null){
            headView=View.inflate(BaseApplication.getContext(),R.layout.head_revenuedetail_layout,null);
            initHeaderView();
            if(mAdapter!=null){
               mAdapter.addHeaderView(headView);
            }
        }
        findViewById(R.id.tv_back).setOnClickListener(this);

    }

    private void initHeaderView() {
       // The balance is shown exactly as received, without parsing or formatting; a missing extra
       // gives null text, which leaves the field blank.
       String  money=getIntent().getStringExtra("money");
        tv_profit_balance= headView.findViewById(R.id.tv_profit_balance);
        tv_profit_balance.setText(money);

        headView.findViewById(R.id.tv_withdraw).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_withdraw:    //提现
                WithDrawActivity.newInstance(this);
                break;

        }
    }

    @Override
    protected void initData() {
        addDisposable(UserHelper.income_record("0",mPage), new BaseObserver<IncomeRecordModle>() {
            @Override
            public void onSuccess(IncomeRecordModle o) {
                setData(o.getData());
            }

            @Override
            public void onError(String msg) {
                // On failure the base class's error layout shows the message, which is also
                // logged.
                showErrorLayout(msg);
                ULog.e(msg);
            }
        });
    }

    @Override
    protected IncomeRecordAdapter initAdapter() {
        return new IncomeRecordAdapter();
    }
}

/*
 * Loads the balance and the allowed amounts with money_view, shows the amounts in a three-column
 * grid and records the tapped one in money. The withdraw button sends that amount with money; on
 * success it shows the message and the balance from the reply. An error in either request only
 * shows a message.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.util.UString;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.UserHelper;
import com.jalvinor.happyheadline.user.adapter.WithDrawAdapter;
import com.jalvinor.happyheadline.user.modle.WithDrawModle;
import com.jalvinor.happyheadline.user.modle.WithDrawResultModle;

/**
 * 提现：余额和可选的提现金额
 */
public class WithDrawActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private TextView tv_profit_balance;
    /**
     * Holds the amounts as Integers, plus the current pick passed in through setMoney.
     */
    private WithDrawAdapter mAdapter;
    /**
     * 选中的金额，0为未选
     */
    private int money;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, WithDrawActivity.class));
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_with_draw;
    }

    @Override
    protected void initViews() {
        tv_profit_balance = findViewById(R.id.tv_profit_balance);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new WithDrawAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_withdraw).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        addDisposable(UserHelper.money_view(), new BaseObserver<WithDrawModle>() {
            @Override
            public void onSuccess(WithDrawModle o) {
                showBalance(o.getProfit_balance());
                mAdapter.setNewData(o.getData());
            }

            @Override
            public void onError(String msg) {
                showMsg(msg);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns an Integer that is unboxed here; tapping another cell simply replaces
        // the pick.
        money = mAdapter.getItem(position);
        mAdapter.setMoney(money);
        // The whole grid is redrawn so that every cell sees the new setMoney value.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_withdraw:
                withDraw();
                break;
        }
    }

    private void withDraw() {
        // Stops a request from going out before any cell has been tapped.
        if (money == 0) {
            showMsg("请选择提现金额");
            return;
        }
        addDisposable(UserHelper.money(money), new BaseObserver<WithDrawResultModle>() {
            @Override
            public void onSuccess(WithDrawResultModle o) {
                showMsg(o.getMsg());
                // money is not reset after success, so pressing again sends the same amount.
                showBalance(o.getProfit_balance());
            }

            @Override
            public void onError(String msg) {
                showMsg(msg);
            }
        });
    }

    private void showBalance(String balance) {
        // A null or empty balance shows 0.00. Other text is parsed with Double.valueOf, which
        // throws NumberFormatException on non-numeric text, and is then formatted by
        // UString.doubleToString.
        tv_profit_balance.setText(TextUtils.isEmpty(balance) ? "0.00" :
                UString.doubleToString(Double.valueOf(balance)));
    }
}

/*
 * Shows the user's wallet. One UserHelper.my_wallet request fills the balance, total earnings,
 * today's and yesterday's figures, the conversion-rate note and a line chart of recent earnings.
 * Clicks lead to withdrawal, income records or withdrawal history. The income-record screen
 * receives the balance text as currently displayed, which is the layout's default until the
 * response arrives.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.util.UString;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.ChartUtils;
import com.jalvinor.happyheadline.user.UserHelper;
import com.jalvinor.happyheadline.user.modle.WalletModle;

import java.util.List;

public class MyWalletActivity extends BaseActivity {
    private TextView tv_profit_balance; //返回 总收益余额
    private TextView tv_profit_total;   //总收益
    private TextView tv_count_income;   //今日收益
    private TextView tv_count_last;         //昨日收益
    private TextView tv_text;              //乐币转换比率

    private LineChart chart;        //收益折线图


    public static void newInstance(Context activity){
        activity.startActivity(new Intent(activity, MyWalletActivity.class));
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initViews() {
        tv_profit_balance=findViewById(R.id.tv_profit_balance);
        tv_profit_total=findViewById(R.id.tv_profit_total);
        tv_count_income=findViewById(R.id.tv_count_income);
        tv_count_last=findViewById(R.id.tv_count_last);
        tv_text=findViewById(R.id.tv_text);
        chart=findViewById(R.id.chart);

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_withdraw).setOnClickListener(this);
        findViewById(R.id.ll_incomerecord).setOnClickListener(this);
        findViewById(R.id.tv_withdrawrecord).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_withdraw:   //提现
                WithDrawActivity.newInstance(this);
                break;
            case R.id.ll_incomerecord:   //收益记录
                    // Passes the displayed, already formatted balance text rather than the raw
                    // model value, and the next screen shows it as given.
                    RevenueDetailActivity.newInstance(this,tv_profit_balance.getText().toString().trim());
                break;
            case R.id.tv_withdrawrecord:  //提现记录

                WithDrawListActivity.newInstance(this);
                break;
        }
    }

    @Override
    protected void initData() {
        // The request is registered through addDisposable. A failure leaves every field showing
        // its layout default.
        addDisposable(UserHelper.my_wallet(), new BaseObserver<WalletModle>() {
            @Override
            public void onSuccess(WalletModle o) {
                showData(o);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void showData(WalletModle o) {
        if(o==null){
            return;
        }
        // Money fields fall back to "0.00" when the server sends null or empty text. Otherwise the
        // string is parsed to a double and reformatted by UString.doubleToString. The income
        // counts below are shown verbatim, with "0" as their fallback.
        tv_profit_balance.setText(TextUtils.isEmpty(o.getProfit_balance())?"0.00":
                UString.doubleToString(Double.valueOf(o.getProfit_balance())));
        tv_profit_total.setText(TextUtils.isEmpty(o.getProfit_total())?"0.00":
                UString.doubleToString(Double.valueOf(o.getProfit_total())));
        tv_count_income.setText(TextUtils.isEmpty(o.getCount_income())?"0":
                o.getCount_income());
        tv_count_last.setText(TextUtils.isEmpty(o.getYesterday())?"0":o.getYesterday());
        // The model's rate text is placed between two fixed explanatory lines, separated by
        // newlines.
        tv_text.setText("乐币转换汇率受每日运营收益影响(上下会有浮动)\n"+o.getText()+"\n "+
                "乐币每满1000将自动兑换为余额");

        List<WalletModle.DataBean> dataList=o.getData();
        if(dataList!=null){
           int size=dataList.size();
            // 不足7天的数据用占位点补齐
            if(size<7) {
                // For example, with 4 entries the loop runs 7-4 = 3 times, giving 7 points. The
                // padding is appended to the model's own list after the real entries, and lists of
                // 7 or more are left as they are.
                for (int i = 0; i < 7-size; i++) {
                    dataList.add(new  WalletModle.DataBean("0","2018-00-00"));
                }
            }
            // The chart is configured before the data is pushed in. A null data list skips both
            // steps and leaves the chart untouched.
            ChartUtils.initChart(chart);
            ChartUtils.notifyDataSetChanged(chart,dataList);
        }
    }


}

/*
 * Renders task rows with title, reward and description, then picks one of two layouts. A one-off
 * task (upper limit 0) shows an optional reward amount. A limited task shows step-counted progress
 * and a finished state. Tapping the status button opens InviteActivity for the row at layout
 * position 5 and MainActivity for any other row.
 */
package com.jalvinor.happyheadline.user.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvinor.happyheadline.MainActivity;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.activity.InviteActivity;
import com.jalvinor.happyheadline.user.modle.TaskBean;

/**
 * 任务列表
 */
public class TaskAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {
    public TaskAdapter() {
        super(R.layout.item_task_layout, null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, TaskBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_gold_num, "+" + item.getGold_num())
                .setText(R.id.tv_description, item.getDescription());
        TextView tv_task_progress = helper.getView(R.id.tv_task_progress);
        TextView tv_status = helper.getView(R.id.tv_status);
        View ll_money = helper.getView(R.id.ll_money);

        //限额等于0就为一次性任务
        if (item.getUpper_limit() == 0) {
            // A recycled row may still show a finished limited task's status.
            tv_status.setText("去看看");
            tv_status.setEnabled(true);
            //数量等于0 的 不显示
            if (item.getT_money() == 0) {
                // With t_money at 0 the whole money block is hidden, so the "+gold_num" text set
                // above never shows.
                ll_money.setVisibility(View.GONE);
            } else {
                // Replaces the "+gold_num" text with t_money, so t_money 5 shows "+5". It also
                // clears any progress text a recycled limited-task row may still carry.
                helper.setText(R.id.tv_gold_num, "+" + item.getT_money());
                tv_task_progress.setText("");
                ll_money.setVisibility(View.VISIBLE);
            }
        } else {
            // Progress is counted in steps of t_money, e.g. gold 20, limit 50, t_money 10 gives
            // "(2/5)"; a zero t_money counts single coins.
            int step = item.getT_money() == 0 ? 1 : item.getT_money();
            // Integer division truncates, so gold 25 with step 10 shows 2.
            String msg = "(" + item.getGold_num() / step + "/" + item.getUpper_limit() / step + ")";
            tv_task_progress.setText(msg);
            ll_money.setVisibility(View.VISIBLE);
            // The button is disabled only when gold_num exactly equals upper_limit. Every other
            // value keeps it enabled with "去看看".
            if (item.getGold_num() == item.getUpper_limit()) {
                tv_status.setText("已完成");
                tv_status.setEnabled(false);
            } else {
                tv_status.setText("去看看");
                tv_status.setEnabled(true);
            }
        }
        // A fresh listener is attached on every bind. It reads getLayoutPosition when the click
        // happens, so it uses the row's current position, counting any header rows.
        helper.getView(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (helper.getLayoutPosition() == 5) {
                    InviteActivity.newInstance(mContext);
                } else
                    MainActivity.newInstance(mContext);
            }
        });

    }
}

/*
 * Draws the income line chart from the wallet's daily records. initChart sets the text shown while
 * there is no data. notifyDataSetChanged turns each WalletModle.DataBean into one chart point and
 * one axis label, hands both lists to the chart and redraws it. Points use the list index as x, so
 * they keep the order of the input list.
 */
package com.jalvinor.happyheadline.user;

import android.text.TextUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jalvinor.happyheadline.user.modle.WalletModle;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益折线图
 */
public class ChartUtils {

    public static void initChart(LineChart chart) {
        chart.setNoDataText("暂无数据");
    }

    /**
     * 每天一个点：纵坐标为收益，横坐标标签为日期的月-日
     */
    public static void notifyDataSetChanged(LineChart chart, List<WalletModle.DataBean> dataList) {
        List<Entry> entries = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            WalletModle.DataBean bean = dataList.get(i);
            // An empty or null money string counts as 0; any other text goes through
            // Float.valueOf, which throws NumberFormatException if it is not a number.
            entries.add(new Entry(i, TextUtils.isEmpty(bean.getMoney()) ? 0 : Float.valueOf(bean.getMoney())));
            // A null date becomes an empty label, so the length check below never reads a null
            // string.
            String date = bean.getDate() == null ? "" : bean.getDate();
            // 2018-05-06 显示为 05-06
            labels.add(date.length() > 5 ? date.substring(5) : date);
        }
        chart.setData(entries, labels);
        // invalidate forces a redraw, so the new data shows without waiting for another layout
        // pass.
        chart.invalidate();
    }
}

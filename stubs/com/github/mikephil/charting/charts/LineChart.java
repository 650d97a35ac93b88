/*
 * Unlike MPAndroidChart's LineChart, which takes its data as a LineData, draws axes, grid lines, a
 * legend and a description, and lets the user drag and zoom, this one takes plain entries and
 * labels, draws only the points, their values and the labels, and handles no touch.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart, written from the project's calls (ChartUtils): it draws
 * the points joined by a line, each point's value above it and the x labels along the bottom.
 */
public class LineChart extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Entry> mEntries = new ArrayList<>();
    private List<String> mLabels = new ArrayList<>();
    private String mNoDataText = "";

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * The points and one label for each of them; drawn on the next invalidate.
     */
    public void setData(List<Entry> entries, List<String> labels) {
        mEntries = entries;
        mLabels = labels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = mPaint.getTextSize();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(0xFF999999);
        if (mEntries.isEmpty()) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float max = 0;
        for (Entry e : mEntries) max = Math.max(max, e.getY());
        if (max == 0) max = 1;
        // 每个点占一格，横坐标在格子中间；底部留一行给日期，顶部留一行给数值
        float cell = getWidth() / (float) mEntries.size();
        float top = textSize * 2;
        float bottom = getHeight() - textSize * 2;
        Path path = new Path();
        for (int i = 0; i < mEntries.size(); i++) {
            float x = cell * (i + 0.5f);
            float y = bottom - (bottom - top) * mEntries.get(i).getY() / max;
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
            mPaint.setColor(0xFF999999);
            canvas.drawText(mLabels.get(i), x, getHeight() - textSize / 2, mPaint);
            canvas.drawText(String.valueOf(mEntries.get(i).getY()), x, y - textSize / 2, mPaint);
            mPaint.setColor(0xFFF85959);
            canvas.drawCircle(x, y, textSize / 3, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(textSize / 6);
        canvas.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }
}

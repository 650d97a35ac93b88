/*
 * Shows one dynamic news item. The title comes straight from the launching intent, while the body
 * is fetched by id through UserHelper.d_content and rendered as HTML in a WebView. The title is
 * set before the request starts, so it still shows if loading fails; in that case only a message
 * appears.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.UserHelper;
import com.jalvinor.happyheadline.user.modle.DyContentModle;
import com.jalvinor.happyheadline.user.modle.UserItemBean;

/**
 * 动态新闻详情
 */
public class ContentDetailActivity extends BaseActivity {
    private TextView tv_title;
    private WebView wb_content;

    public static void newInstance(Context activity, String title, int id) {
        Intent intent = new Intent(activity, ContentDetailActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_content_detail;
    }

    @Override
    protected void initViews() {
        tv_title = findViewById(R.id.tv_title);
        wb_content = findViewById(R.id.wb_content);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("TITLE");
        tv_title.setText(title);
        // A missing id extra becomes 0, and 0 is still sent to d_content.
        int id = getIntent().getIntExtra("id", 0);
        addDisposable(UserHelper.d_content(id), new BaseObserver<DyContentModle>() {
            @Override
            public void onSuccess(DyContentModle model) {
                UserItemBean bean = model.getData();
                // A response without a data object leaves the WebView blank and shows no message.
                // With a null base URL, the HTML loads under about:blank, so only absolute
                // resource URLs inside it can load.
                if (bean != null) {
                    wb_content.loadDataWithBaseURL(null, bean.getContent(), "text/html", "utf-8", null);
                }
            }

            @Override
            public void onError(String msg) {
                showMsg(msg);
            }
        });
    }
}

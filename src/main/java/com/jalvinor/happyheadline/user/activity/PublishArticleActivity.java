/*
 * Collects the post text and submits it through UserHelper.add_contribute, choosing the category
 * by whether an image URL came in the launching intent. The URL is read in initData, before the
 * user can press submit. On success the server's message is shown and the screen closes. On
 * failure the message is shown and the text stays for another attempt.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.UserHelper;

public class PublishArticleActivity extends BaseActivity {
    private EditText et_content;
    private TextView tv_ok;
    private String title,content;
    private int category_id;
    private String mUrl;

    public static void newInstance(Context act,String url){
        Intent intent=new Intent(act, PublishArticleActivity.class);
        intent.putExtra("URL",url);
        act.startActivity(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_publish_article;
    }

    @Override
    protected void initViews() {
        et_content = findViewById(R.id.et_content);
        // The view with id tv_title is the one that acts as the submit button.
        tv_ok=findViewById(R.id.tv_title);
        tv_ok.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_title:
                submit();
                break;
        }
    }

    private void submit() {
        String msg= et_content.getText().toString().trim();
        // Input is trimmed first, so whitespace-only text is rejected like empty text and no
        // request is sent.
        if(TextUtils.isEmpty(msg)){
            showMsg("发布内容不能为空！");
            return;
        }
        // For example, an empty or missing URL sends category 1 with an empty title. A URL from
        // the image upload sends category 2 with the text as both title and content.
        if(TextUtils.isEmpty(mUrl)){ //文章
            category_id=1;
            content=msg;
            title="";
        }else{
            category_id=2;
            content=msg;
            title=msg;
        }
        addDisposable(UserHelper.add_contribute(title, content, mUrl, category_id),
                new BaseObserver<BaseModle>() {
                    @Override
                    public void onSuccess(BaseModle o) {
                        showMsg(o.getMsg());
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                       showMsg(msg);
                    }
                });

    }

    @Override
    protected void initData() {
        mUrl=getIntent().getStringExtra("URL");
    }
}

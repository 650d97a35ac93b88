/*
 * Offers two ways to start a post: pick an image to upload, or write a text-only article. Upload
 * completion arrives over the app-wide URxBus rather than as a return value, so the screen
 * subscribes in initData and waits for a type-9000 event. When one arrives with code 1, its
 * message is taken as the image URL and passed to PublishArticleActivity, and this screen closes.
 * onActivityResult forwards every result to UploadHelper so the flow started by its dialog can
 * carry on.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.bean.RxBean;
import com.jalvinor.common.util.URxBus;
import com.jalvinor.happyheadline.R;
import com.jalvinor.upload.UploadHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class PublishActivity extends BaseActivity {


    private String mUrl;
    private Disposable mBus;

    public static void newInstance(Context activity){
        activity.startActivity(new Intent(activity, PublishActivity.class));
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.iv_publishimg).setOnClickListener(this);
        findViewById(R.id.iv_publisharticle).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        operateBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed publish screen no longer opens the editor for a later upload.
        mBus.dispose();
    }

    private void operateBus() {
        // Every bus event is cast to RxBean, and only type 9000 is acted on; other types fall
        // through the switch untouched.
        mBus = URxBus.get().toFlowable()
                .map(new Function<Object, RxBean>() {
                    @Override
                    public RxBean apply(@NonNull Object o) throws Exception {
                        return (RxBean)o;
                    }
                })
                .subscribe(new Consumer<RxBean>() {
                    @Override
                    public void accept(@NonNull RxBean bean) throws Exception {
                        if(bean==null){
                            return;
                        }
                        switch (bean.getType()){
                            case 9000:   // 图片上传完成
                                // A 9000 event with any code other than 1 is ignored, so the
                                // screen stays open and the user can pick again or cancel.
                                if(bean.getCode()==1){
                                    mUrl=bean.getMsg();
                                    PublishArticleActivity.newInstance(mActivity,mUrl);
                                    finish();
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.iv_publishimg:
              
                UploadHelper.getInstance().showUploadDialog(this,2);

                break;
            case R.id.iv_publisharticle:
                // An empty URL tells the editor that no image is attached, which makes it submit
                // the post as a text article.
                PublishArticleActivity.newInstance(this,"");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UploadHelper.getInstance().doResult(requestCode,resultCode,data);
    }
}

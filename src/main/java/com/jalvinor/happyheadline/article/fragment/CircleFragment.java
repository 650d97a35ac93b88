/*
 * Lists circles: all circles when the type argument is 0, or the user's followed circles when it
 * is 1. Tapping a row opens that circle's detail screen. visiable picks the request by mType. The
 * followed list needs a login: without one it opens the login screen and sets waitLogin, and
 * onResume repeats the load once a login exists.
 */
package com.jalvinor.happyheadline.article.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.base.BaseRecyclerViewFragment;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.activity.CircleDetailActivity;
import com.jalvinor.happyheadline.article.adapter.CircleAdapter;
import com.jalvinor.happyheadline.article.api.ArticleHelper;
import com.jalvinor.happyheadline.article.modle.CircleModle;
import com.jalvinor.login.LoginHelper;
import com.jalvinor.login.ui.LoginActivity;

public class CircleFragment extends BaseRecyclerViewFragment<CircleAdapter, CircleModle.DataBean> {

    /**
     * 0 means all circles and 1 means followed circles. Any other value makes visiable send no
     * request.
     */
    private int mType;
    /**
     * Set when the login screen is opened in place of a load. onResume clears it once a login
     * exists, so the retry happens only once.
     */
    private boolean waitLogin;

    public static CircleFragment newInstance(int type) {
        CircleFragment fragment = new CircleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initView(View view) {
        initRecycleView();
        if(mAdapter != null){
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The adapter may have no item at the tapped position; a null bean ends the
                    // click without opening anything.
                    CircleModle.DataBean bean = mAdapter.getItem(position);
                    if(bean == null){return;}
                    CircleDetailActivity.newInstance(mActivity, bean.getCircle_id());
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Bundle.getInt returns 0 if "type" was not stored, which makes all circles the default.
        mType = getArguments().getInt("type");
    }

    @Override
    public void visiable() {
        switch (mType){
            case 0:
                addDisposable(ArticleHelper.circle_list(), new BaseObserver<CircleModle>() {
                    @Override
                    public void onSuccess(CircleModle response) {
                        setData(response.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        showErrorLayout(msg);
                    }
                });
                break;
            case 1:
                // Without a login the followed list is not fetched and the login screen opens
                // instead; onResume loads it once that login has been made.
                if(LoginHelper.getInstance().isLogin()){
                    addDisposable(ArticleHelper.circle_attention_list(), new BaseObserver<CircleModle>() {
                        @Override
                        public void onSuccess(CircleModle response) {
                            setData(response.getData());
                        }

                        @Override
                        public void onError(String msg) {
                            showErrorLayout(msg);
                        }
                    });
                }else {
                    waitLogin = true;
                    LoginActivity.newInstance(mActivity);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user comes back without logging in, waitLogin stays true and each later
        // onResume checks again.
        if (waitLogin && LoginHelper.getInstance().isLogin()) {
            waitLogin = false;
            visiable();
        }
    }

    @Override
    public void onRefresh() {
        // Starts over at page 1 and reloads with whichever request mType selects.
        mPage = 1;
        visiable();
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves mPage forward one page and calls visiable again.
        mPage++;
        visiable();
    }

    @Override
    protected CircleAdapter initAdapter() {
        return new CircleAdapter();
    }
}

/*
 * Shows one user's replies. The factory stores a nickname, a head image and a user id. initView
 * hands the nickname and image to the adapter, and initData requests the replies for that user id
 * at mPage and passes them to setData. On failure the error layout shows the message and it is
 * logged.
 */
package com.jalvinor.happyheadline.article.fragment;

import android.os.Bundle;
import android.view.View;

import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.base.BaseRecyclerViewFragment;
import com.jalvinor.common.util.ULog;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.adapter.MyCommentAdapter;
import com.jalvinor.happyheadline.article.api.ArticleHelper;
import com.jalvinor.happyheadline.article.modle.MyCommentModle;

/**
 * 我的回复
 */

public class MyCommentFragment extends BaseRecyclerViewFragment<MyCommentAdapter, MyCommentModle.MyCommentBean> {

    /**
     * Read from the arguments in initView; initData then uses it for the request.
     */
    private int mUserid;
    private String mHeadAvatar;
    private String mNick;

    @Override
    protected MyCommentAdapter initAdapter() {
        return new MyCommentAdapter();
    }

    @Override
    protected int initContentView() {
        return R.layout.base_recyclerview_layout;
    }

    public static MyCommentFragment newInstance(String nick, String headAvatar, int userid) {
        MyCommentFragment fragment = new MyCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("nick", nick);
        bundle.putInt("userid", userid);
        // The head image is stored under "heard", and initView must read that same key.
        bundle.putString("heard", headAvatar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        initRecycleView();
        mUserid = getArguments().getInt("userid");
        mNick = getArguments().getString("nick");
        mHeadAvatar = getArguments().getString("heard");
        // The adapter gets its header image and nickname once; setmHeadAvatar later changes only
        // the field, not the adapter.
        mAdapter.setHeadAvatar(mHeadAvatar);
        mAdapter.setNick(mNick);
    }

    public void setmHeadAvatar(String mHeadAvatar) {
        this.mHeadAvatar = mHeadAvatar;
    }

    @Override
    protected void initData() {
        // Uses mUserid, which initView sets, so initView must have run before this request. An
        // unset id reads as 0.
        addDisposable(ArticleHelper.my_comment(mUserid, mPage), new BaseObserver<MyCommentModle>() {
            @Override
            public void onSuccess(MyCommentModle response) {
                setData(response.getData());
            }

            @Override
            public void onError(String msg) {
                showErrorLayout(msg);
                ULog.e("ContentListFragment", msg);
            }
        });
    }
}

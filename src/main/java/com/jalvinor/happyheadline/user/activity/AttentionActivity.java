/*
 * Shows either the users the current user follows or the user's fans, chosen by the TYPE extra (0
 * or 1). The type sets the title and the adapter's mode; plus one, it becomes the list kind sent
 * to UserHelper.attention_list. Tapping a row opens that user's profile page. Tapping the row's
 * tv_status child asks the server to delete the relation and, on success, removes the row at the
 * tapped position.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.base.BaseRecyclerViewActivity;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.common.util.ULog;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.activity.PersionCenterActivity;
import com.jalvinor.happyheadline.user.UserHelper;
import com.jalvinor.happyheadline.user.adapter.AttentionAdapter;
import com.jalvinor.happyheadline.user.modle.AttentionModel;

/**
 * 关注
 */
public class AttentionActivity extends BaseRecyclerViewActivity<AttentionAdapter, AttentionModel.AttentBean> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Read once in initViews; only 0 and 1 get a title, and any other value keeps the layout's
     * title text.
     */
    private int type;

    public static void newInstance(Context context, int type) {
        Intent intent = new Intent(context, AttentionActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_attention;
    }

    @Override
    protected void initViews() {
        type = getIntent().getIntExtra("TYPE", 0);
        TextView tv_title = findViewById(R.id.tv_title);
        switch (type) {
            case 0:
                tv_title.setText("我的关注");
                break;
            case 1:
                tv_title.setText("我的粉丝");
                break;
        }
        initRecycleView();
        // Without this guard, setType and the listener calls would throw if mAdapter were still
        // null; in that case rows would also not respond to taps.
        if (mAdapter != null) {
            mAdapter.setType(type);
            mAdapter.setOnItemChildClickListener(this);
            mAdapter.setOnItemClickListener(this);
        }
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_status:
                if (mAdapter == null) return;
                // getItem returns null for a position outside the data, so this guard keeps a
                // stale tap from sending a delete.
                AttentionModel.AttentBean bean = mAdapter.getItem(position);
                if (bean == null) return;
                delAttention(bean.getUser_id(), position);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mAdapter == null) return;
        AttentionModel.AttentBean bean = mAdapter.getItem(position);
        if (bean == null) return;
        PersionCenterActivity.newInstance(this, bean.getHead_avatar(), bean.getUser_id());
    }

    @Override
    protected AttentionAdapter initAdapter() {
        return new AttentionAdapter();
    }


    private void requestData() {
        // The server's list kind is one more than TYPE: TYPE 0 requests kind 1 and TYPE 1 requests
        // kind 2.
        addDisposable(UserHelper.attention_list(type + 1), new BaseObserver<AttentionModel>() {
            @Override
            public void onSuccess(AttentionModel o) {
                setData(o.getData());
            }

            @Override
            public void onError(String msg) {
                showErrorLayout(msg);
                ULog.e(msg);
            }
        });
    }

    /**
     * 删除粉丝/关注
     */
    private void delAttention(int userid, int position) {
        // The row is removed by the position captured at tap time, so that position must still
        // match the list when the response arrives.
        addDisposable(UserHelper.attention_del(userid), new BaseObserver<BaseModle>() {
            @Override
            public void onSuccess(BaseModle o) {
                showMsg(o.getMsg());
                if (mAdapter != null) mAdapter.remove(position);
            }

            @Override
            public void onError(String msg) {
                showMsg(msg);
            }
        });
    }

}

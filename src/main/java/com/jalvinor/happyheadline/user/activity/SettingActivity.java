/*
 * Shows a fixed three-row settings list (cache size, version check, switch account) plus back and
 * exit buttons. The rows are built once in initData, and onItemClick acts on the tapped position,
 * so the order in which rows are added decides what each tap does. Switching account first logs
 * out on the server. Only on success does it clear the stored token, post a bus event and open the
 * login screen. Clearing the cache asks for confirmation and then updates just the first row.
 */
package com.jalvinor.happyheadline.user.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.common.bean.RxBean;
import com.jalvinor.common.util.UApp;
import com.jalvinor.common.util.UCache;
import com.jalvinor.common.util.URxBus;
import com.jalvinor.common.util.UVersion;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.adapter.UserItemAdapter;
import com.jalvinor.happyheadline.user.modle.UserItemBean;
import com.jalvinor.login.LoginHelper;
import com.jalvinor.login.api.LoginManager;
import com.jalvinor.login.ui.LoginActivity;
import com.jalvinor.updata.UpdataVersionHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

   private UserItemAdapter mAdapter;
   private List<UserItemBean> lists;

   public static void newInstance(Activity activity){
       activity.startActivity(new Intent(activity,SettingActivity.class));
   }

    @Override
    protected int initContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserItemAdapter();
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The null check stops a second initData call from rebuilding or re-adding the rows.
        if(lists==null){
            lists=new ArrayList<>();
            // If computing the cache size throws, the row still appears with the "0M" fallback.
            String cache="0M";
            try {
               cache= UCache.getTotalCacheSize(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lists.add(new UserItemBean("清除缓存", cache));
            // The version row shows the local version name prefixed with "v", so a name of 1.2
            // displays as v1.2.
            lists.add(new UserItemBean("版本更新", "v" + UVersion.getLocalVersionName(this)));
            lists.add(new UserItemBean("切换账号", ""));
            mAdapter.setNewData(lists);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_exit:
                UApp.AppExit(this);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Positions match the add order in initData: 0 is cache, 1 is version, 2 is account. Any
        // reordering there must be mirrored here.
        switch(position){
            case 0:   //清除缓存
                showClearCacheDialog(position);
                break;
            case 1:  //版本更新
                UpdataVersionHelper.getInstance().checkUpadata(this,0);
                break;
            case 2:  //切换账号
                doLogout();
                break;

        }
    }

    private void doLogout() {
        addDisposable(LoginManager.logout(), new BaseObserver<BaseModle>() {
            @Override
            public void onSuccess(BaseModle o) {
                // The token is cleared only after the server confirms logout. Event type 7000 with
                // value 1 is then posted on the bus for any subscribers, before the login screen
                // opens and this screen closes.
                LoginHelper.getInstance().setmToken("");
                URxBus.get().post(new RxBean<>(7000,1));
                LoginActivity.newInstance(mActivity);
                finish();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void showClearCacheDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确定清除缓存")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        UCache.clearAllCache(SettingActivity.this);
                        // After clearing, the tapped row's text is set to "0KB" and only that row
                        // is redrawn; the size is not recomputed.
                        UserItemBean bean = mAdapter.getItem(position);
                        bean.setContent("0KB");
                        mAdapter.notifyItemChanged(position);
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .show();

    }
}

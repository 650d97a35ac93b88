/*
 * Loads invite data from UserHelper.invite, shows its HTML explanation in a WebView, and keeps the
 * links and share details for the share buttons. A response code of 10003 instead shows the server
 * message as a toast and closes the screen. The buttons share to the targets named wechat_friend
 * and wechat_moments through UShare, open InviteFaceActivity with url, or copy the title and url
 * to the clipboard.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.jalvinor.common.BaseApplication;
import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.util.ULog;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.UserHelper;
import com.jalvinor.happyheadline.user.modle.InviteModle;
import com.jalvinor.share.UShare;

/**
 * 邀请好友
 */
public class InviteActivity extends BaseActivity {

    private WebView wb_msg;
    private String url;
    private String friendUrl;
    /**
     * Stays null until a successful load; onClick checks it to hold back every button except back.
     */
    private InviteModle.ShareBean shareBean;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, InviteActivity.class));
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initViews() {
        wb_msg = findViewById(R.id.wb_msg);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.ll_share_wc).setOnClickListener(this);
        findViewById(R.id.ll_share_wcfriend).setOnClickListener(this);
        findViewById(R.id.ll_share_face).setOnClickListener(this);
        findViewById(R.id.ll_share_copy).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        addDisposable(UserHelper.invite(), new BaseObserver<InviteModle>() {
            @Override
            public void onSuccess(InviteModle modle) {
                if (modle == null) return;
                if (modle.getCode() == 10003) {
                    // The application context is used because finish() runs right after, and the
                    // toast must outlive this activity.
                    Toast.makeText(BaseApplication.getContext(), modle.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    showInfo(modle);
                }
            }

            @Override
            public void onError(String msg) {
                // Errors are only logged, so the page stays empty and the share fields stay null;
                // the share and copy buttons then ask the user to wait.
                ULog.e(msg);
            }
        });
    }

    /**
     * url, friendUrl and shareBean stay null until this runs, so the share and copy handlers wait
     * for a successful load.
     */
    private void showInfo(InviteModle modle) {
        url = modle.getUrl();
        friendUrl = modle.getFriend_url();
        shareBean = modle.getShare();
        wb_msg.loadDataWithBaseURL(null, modle.getExplain(), "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        // Back is exempt, so the screen can still be closed when loading failed or is slow.
        if (shareBean == null && v.getId() != R.id.tv_back) {
            showMsg("请稍后分享！");
            return;
        }
        switch (v.getId()) {
            case R.id.ll_share_wc:
                // The friend share sends url with a final argument of 0, while the moments share
                // sends friendUrl with 1.
                UShare.doShare(this, "wechat_friend", shareBean.getTitle(), shareBean.getContent_describe(), url, shareBean.getShare_picture(), 0);
                break;
            case R.id.ll_share_wcfriend:
                UShare.doShare(this, "wechat_moments", shareBean.getTitle(), shareBean.getContent_describe(), friendUrl, shareBean.getShare_picture(), 1);
                break;
            case R.id.ll_share_face:
                InviteFaceActivity.newInstance(this, url);
                break;
            case R.id.ll_share_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard receives the title and url joined by a semicolon; for example,
                // title T and url U give "T;U".
                cm.setText(shareBean.getTitle() + ";" + url);
                Toast.makeText(this, "链接复制成功!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }
}

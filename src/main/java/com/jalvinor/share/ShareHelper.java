/*
 * Builds a post's share link as base_url + "web/share/" + id and either hands it to the system
 * chooser as plain text or passes it to UShare for a WeChat chat or moments share.
 */
package com.jalvinor.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalvinor.happyheadline.R;

/**
 * @FileName :  ShareHelper
 * @Description 分享帖子的链接
 */
public class ShareHelper {

    private static ShareHelper mInstance;

    public static synchronized ShareHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ShareHelper();
        }
        return mInstance;
    }

    /**
     * The apps that take text, in a chooser titled title, get the post's link.
     */
    public void doShare(Context context, int details_id, String title) {
        // Any app that accepts text/plain can appear in the chooser.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareUrl(context, details_id));
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * @param type 1 微信好友，2 朋友圈
     */
    public void requestShare(Activity activity, int type, int details_id) {
        String name = activity.getString(R.string.app_name);
        // Type 1 gives "wechat_friend" with scene 0; any other type gives "wechat_moments" with
        // scene type - 1, so type 2 gives 1. The app name serves as both title and description.
        UShare.doShare(activity, type == 1 ? "wechat_friend" : "wechat_moments", name, name, shareUrl(activity, details_id), "", type - 1);
    }

    private static String shareUrl(Context context, int details_id) {
        // For example, base_url ".../" and id 42 give ".../web/share/42"; this depends on base_url
        // ending with "/".
        return context.getString(R.string.base_url) + "web/share/" + details_id;
    }
}

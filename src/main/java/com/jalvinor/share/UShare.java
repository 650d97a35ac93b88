package com.jalvinor.share;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * @FileName :  UShare
 * @Description 分享到微信：标题和带链接的文字交给微信，没有安装微信时提示
 */
public class UShare {

    /**
     * WeChat's own screen lets the user pick a chat or the moments, so platform and scene
     * ("wechat_friend" 0, "wechat_moments" 1) name the caller's choice but send the same text;
     * a text share carries no picture.
     */
    public static void doShare(Context context, String platform, String title, String text, String url, String picture, int scene) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm").setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text + " " + url);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }
}

package com.jalvinor.share;

import android.content.Context;
import android.widget.Toast;

import com.jalvinor.login.LoginHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * @FileName :  UShare
 * @Description 分享到微信：网页消息（链接、标题、描述）交给微信，没有安装微信时提示
 */
public class UShare {

    /**
     * Sends the url as a web page message to the scene the caller chose ("wechat_friend" 0 a chat,
     * "wechat_moments" 1 the moments); WXEntryActivity closes on WeChat's answer. The picture is
     * an address, and a message carries its thumbnail as bytes, so none is sent.
     */
    public static void doShare(Context context, String platform, String title, String text, String url, String picture, int scene) {
        // A newly registered API object for every share.
        IWXAPI api = LoginHelper.getInstance().getWXAPI();
        // Without WeChat nothing is sent, only the toast is shown.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Unique per send, such as "wechat_friend123", so an answer can be matched to its request.
        req.transaction = platform + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}

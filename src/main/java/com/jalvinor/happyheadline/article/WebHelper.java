/*
 * Turns HTML fragments or a video URL into full pages for a WebView. HEAD opens the document and
 * leaves a body style rule unfinished, so each builder must begin its suffix with body
 * declarations and a closing brace before its own rules and </style>.
 */
package com.jalvinor.happyheadline.article;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * @FileName :  WebHelper
 * @Description WebView的设置，以及把文章的HTML片段包成适合手机宽度的完整页面
 */
public class WebHelper {

    private static final String HEAD = "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
            + "<style>img,video,iframe{max-width:100%;height:auto}body{margin:0;word-wrap:break-word;color:#333333;";

    /**
     * JavaScript on, the page fitted to the WebView's width.
     */
    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * 详情页的正文
     */
    public static String getNewContent(String html) {
        // The fragment is placed in the body unchanged, after the shared rules, with padding and
        // line height added only for the detail page.
        return HEAD + "padding:12px;font-size:16px;line-height:1.6}</style></head><body>" + html + "</body></html>";
    }

    /**
     * 列表里的正文：字小一些，没有边距
     */
    public static String getListContent(String html) {
        return HEAD + "font-size:14px}</style></head><body>" + html + "</body></html>";
    }

    /**
     * 用网页播放器播放的视频
     */
    public static String getVideoContent(String url) {
        // 56.25vw is 9/16 of the screen width, a 16:9 frame: a 360px-wide screen gives a frame
        // 202.5px tall. The URL sits inside a double-quoted src attribute.
        return HEAD + "background:#000000}iframe{width:100%;height:56.25vw;border:0}</style></head><body>"
                + "<iframe src=\"" + url + "\" allowfullscreen></iframe></body></html>";
    }
}

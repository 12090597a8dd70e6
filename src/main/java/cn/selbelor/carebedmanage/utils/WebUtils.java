/*
 * Shows an HTML string in a WebView; with a null base URL, relative links in it don't resolve to
 * any server.
 */
package cn.selbelor.carebedmanage.utils;

import android.webkit.WebView;

/**
 * WebView 加载 html 内容
 */
public class WebUtils {

    public static void loadData(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}

/*
 * WebView that turns on JavaScript and DOM storage as soon as it is built from a layout, so pages
 * relying on scripts and web storage work without further setup.
 */
package cn.com.zennotor.client.core.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 启用JavaScript和DOM存储的WebView
 */
public class RbWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public RbWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}

/*
 * Drives the progress bar from the page lifecycle: a page start resets it to 0 and shows it, and a
 * finish sets 100 and hides it; RbWebChromeClient fills in the values between.
 */
package cn.com.zennotor.client.core.webkit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面开始加载时显示进度线，加载完成时隐藏
 */
public abstract class RbWebViewClient extends WebViewClient {

    protected Activity activity;

    public RbWebViewClient(Activity activity) {
        this.activity = activity;
    }

    protected abstract RbLineProgressBar getProgressBar();

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (getProgressBar() != null) {
            // setProgress(0) also makes the bar VISIBLE again after an earlier page hid it.
            getProgressBar().setProgress(0);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (getProgressBar() != null) {
            // Forcing 100 hides the bar even if progress callbacks stopped short of it.
            getProgressBar().setProgress(100);
        }
    }
}

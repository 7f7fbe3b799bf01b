/*
 * Bridges WebView chrome events to the host Activity: load progress goes to the progress bar the
 * subclass supplies, and a page's file-chooser request starts a system content picker. The chooser
 * callback is kept so the Activity, on a result for FILE_CHOOSER_REQUEST_CODE, can fetch it with
 * getFilePathCallback() and deliver the chosen Uris.
 */
package cn.com.zennotor.client.core.webkit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 进度传给进度线；网页选择文件时以请求码1打开文件选择，结果由Activity交回filePathCallback
 */
public abstract class RbWebChromeClient extends WebChromeClient {

    public static final int FILE_CHOOSER_REQUEST_CODE = 1;
    protected Activity activity;
    /**
     * Holds only the latest chooser request; a second request before a result overwrites the first
     * callback.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public RbWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    protected abstract RbLineProgressBar getProgressBar();

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // getProgressBar() may return null, and progress is then ignored.
        if (getProgressBar() != null) {
            getProgressBar().setProgress(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
        // Returning true tells WebView that the chooser is handled here, so the callback must
        // later be invoked from the Activity's result.
        return true;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }
}

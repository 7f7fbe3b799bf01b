/*
 * Loads a URL from the intent into a WebView, with an optional pinch gesture that steps the text
 * zoom and a back key that either leaves or walks page history. onCreate reads the intent extras
 * and creates the chrome client, then setContentView finds the views, applies image blocking and
 * the saved zoom, attaches the clients and the "gxrb" script bridge, and loads the URL.
 * onActivityResult hands a picked file back through the chrome client.
 */
package cn.com.zennotor.client.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.zennotor.client.core.R;
import cn.com.zennotor.client.core.config.RbConst;
import cn.com.zennotor.client.core.config.RbFavoriteSetting;
import cn.com.zennotor.client.core.js.RbJsInterface;
import cn.com.zennotor.client.core.tool.NetworkUtils;
import cn.com.zennotor.client.core.view.RbZoomTouch;
import cn.com.zennotor.client.core.view.util.MediaUtility;
import cn.com.zennotor.client.core.webkit.RbLineProgressBar;
import cn.com.zennotor.client.core.webkit.RbWebChromeClient;
import cn.com.zennotor.client.core.webkit.RbWebViewClient;

import java.io.File;

/**
 * 链接型 WebView
 */
public class RbWebActivity extends RbActivity {

    /**
     * Step added to or removed from the text zoom percentage per pinch.
     */
    public static final int TEXT_SIZE_LEVEL = 25;
    protected WebView webView;
    protected RbLineProgressBar progressBar;

    protected boolean gestureTextSizeAdjust;
    protected boolean exitActivityForBackPressed;
    private RbWebChromeClient webChromeClient;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags default to true, so by default back leaves the activity and the pinch gesture
        // is on.
        exitActivityForBackPressed = getIntent().getBooleanExtra("exitActivityForBackPressed", true);
        gestureTextSizeAdjust = getIntent().getBooleanExtra("gestureTextSizeAdjust", true);
        url = getIntent().getStringExtra("url");

        // Created before setContentView because that method attaches this client and
        // onActivityResult later reads its file callback.
        webChromeClient = new MyWebChromeClient(act);
        setContentView(getContentView());
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Subclasses may swap the layout through getContentView, but it must still contain
        // web_view; without progress_bar, getProgressBar returns null.
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (RbLineProgressBar) findViewById(R.id.progress_bar);

        if (webView == null) {
            throw new RuntimeException("找不到id为web_view的WebView控件");
        }

        // 获取浏览器设置
        initWebViewSettings();
        WebSettings settings = webView.getSettings();
        int textZoom = RbFavoriteSetting.get(act).getWebViewTextZoom();
        // The zoom is applied only when the saved value differs from the RbConst default.
        if (textZoom != RbConst.WEB_VIEW_TEXT_ZOOM) {
            settings.setTextZoom(textZoom);
        }

        webView.setLongClickable(true);
        webView.setWebViewClient(new MyWebViewClient(act));
        webView.setWebChromeClient(webChromeClient);
        webView.addJavascriptInterface(new RbJsInterface(webView), "gxrb");

        // 加载链接地址
        webView.loadUrl(url);


        // 启用调整字号手势
        if(gestureTextSizeAdjust){
            RbZoomTouch zoomTouch = new RbZoomTouch();
            zoomTouch.setOnZoomListener(new OnZoom());
            webView.setOnTouchListener(zoomTouch);
        }
    }

    protected int getContentView() {
        return R.layout.rb_activity_web;
    }

    @Override
    public void onBackPressed() {
        // 优先于WebView回退直接退出Activity
        if (!webView.canGoBack() || exitActivityForBackPressed) {
            super.onBackPressed();
        } else if (onBackPressedForWebView()) {
            webView.goBack();
        }
    }

    /**
     * 在WebView回退前触发该方法
     *
     * @return 若要继续执行WebView回退操作,返回true,否则返回false
     */
    protected boolean onBackPressedForWebView() {
        return true;
    }

    /**
     * 根据网络情况决定是否加载图片
     */
    private void initWebViewSettings() {
        WebSettings webSetting = webView.getSettings();
        int networkState = NetworkUtils.getNetworkCode(act);
        // Network codes 2, 3 and 4 block network images unless the user enabled image loading for
        // that case; any other code leaves images on.
        switch (networkState) {
            case 2:
            case 3:
            case 4:
                RbFavoriteSetting favoriteSetting = RbFavoriteSetting.get(act);
                boolean isLoadImage = favoriteSetting.isLoadImageModeBy2G3G();
                if (!isLoadImage) {
                    webSetting.setBlockNetworkImage(true);
                }
                break;
        }
    }

    /* 文件上传调用 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RbWebChromeClient.FILE_CHOOSER_REQUEST_CODE) {
            ValueCallback<Uri[]> filePathCallback = webChromeClient.getFilePathCallback();
            if (filePathCallback != null) {
                // No intent or a result other than RESULT_OK yields null, and null is then passed
                // to the callback.
                Uri result = (intent == null || resultCode != Activity.RESULT_OK)
                        ? null : intent.getData();

                if (result != null) {
                    String path = MediaUtility.getPath(
                            getApplicationContext(), result);
                    // The content Uri is resolved to a filesystem path and handed back as a file
                    // Uri.
                    Uri uri = Uri.fromFile(new File(path));
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                // Cleared after each delivery so a later result is not sent to an old callback.
                webChromeClient.setFilePathCallback(null);
            }
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    private class OnZoom implements RbZoomTouch.OnZoomListener {
        @Override
        public void onZoom(float scale) {
            RbFavoriteSetting setting = RbFavoriteSetting.get(act);
            int textSize = setting.getWebViewTextZoom();

            // Steps by 25 within 75 to 200: at 100 a pinch in gives 75 and a further pinch in is
            // ignored; at 200 a pinch out is ignored. A scale of exactly 1 rewrites the current
            // value unchanged.
            if (scale < 1) {
                if (textSize <= 75) {
                    return;
                }
                textSize -= TEXT_SIZE_LEVEL;
            } else if (scale > 1) {
                if (textSize >= 200) {
                    return;
                }
                textSize += TEXT_SIZE_LEVEL;
            }
            webView.getSettings().setTextZoom(textSize);
            // Saved in the settings, so the next web activity starts at this zoom through
            // setContentView.
            setting.setWebViewTextZoom(textSize);
        }
    }

    /**
     * Both clients get this activity's progress bar through getProgressBar.
     */
    private class MyWebViewClient extends RbWebViewClient {
        private MyWebViewClient(Activity activity) {
            super(activity);
        }

        @Override
        protected RbLineProgressBar getProgressBar() {
            return progressBar;
        }
    }

    private class MyWebChromeClient extends RbWebChromeClient {
        private MyWebChromeClient(Activity activity) {
            super(activity);
        }

        @Override
        protected RbLineProgressBar getProgressBar() {
            return progressBar;
        }
    }
}

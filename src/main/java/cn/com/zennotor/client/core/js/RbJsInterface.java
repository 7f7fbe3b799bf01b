/*
 * Bridge object exposed to a WebView's JavaScript. Methods marked @JavascriptInterface return
 * client and network details as JSON strings and open a native image pager. The WebView and its
 * context are captured at construction, and the context must be an Activity for the image viewer.
 * Bridge calls arrive off the UI thread, so the pager is started through runOnUiThread.
 */
package cn.com.zennotor.client.core.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.com.zennotor.client.core.config.RbFavoriteSetting;
import cn.com.zennotor.client.core.js.model.ClientInfoBean;
import cn.com.zennotor.client.core.js.model.NetworkBean;
import cn.com.zennotor.client.core.library.photoview.ui.ImagePagerActivity;
import cn.com.zennotor.client.core.tool.DeviceUtils;
import cn.com.zennotor.client.core.tool.NetworkUtils;
import cn.com.zennotor.client.core.tool.RbUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * js交互接口
 */
public class RbJsInterface {

	protected WebView webView;
    protected Context mContext;

    public RbJsInterface(WebView webView){
        this.webView=webView;
        mContext=webView.getContext();
    }

    @JavascriptInterface
    public String info() {
        Gson gson = new Gson();
        ClientInfoBean bean = new ClientInfoBean();
        bean.setApptype("android");
        bean.setApiver("1.0");
        bean.setAppver(RbUtils.getVersionName(getContext()));
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Formatted as width*height in pixels, for example "1080*1920".
        bean.setResolution(dm.widthPixels + "*" + dm.heightPixels);
        bean.setSysver(String.valueOf(Build.VERSION.SDK_INT));
        bean.setUuid(DeviceUtils.getUuid());
        bean.setTheme(String.valueOf(RbFavoriteSetting.get(getContext()).getDayNightMode()));
        return gson.toJson(bean);
    }

	@JavascriptInterface
	public String network() {
		Gson gson = new Gson();
		NetworkBean bean = new NetworkBean();
		bean.setType(NetworkUtils.getNetworkState(mContext));
		bean.setIp(NetworkUtils.getLocalIpAddress());
		return gson.toJson(bean);
	}

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public String getUserInfo() {
        return null;
    }

    public void onMenuShare(String target, String title, String desc, String link,
                            String imgUrl, String success) {
    }

    //图片浏览
    @JavascriptInterface
    public void openImageBrower(final String urlsString, final String currentUrl) {
		Activity activity = (Activity) mContext;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
                List<String> _urls = new ArrayList<>();
                int index = 0;
                if (TextUtils.isEmpty(urlsString)) {
                    _urls.add(currentUrl);
                } else {
                    // URLs are split on commas without trimming, so currentUrl must match an entry
                    // exactly. For example, "a,b,c" with "b" gives index 1, while an unmatched URL
                    // gives -1. An empty list string shows only currentUrl, at index 0.
                    List<String> urls = Arrays.asList(urlsString.split(","));
                    for (String url : urls) {
                        _urls.add(url);
                    }
                    index = _urls.indexOf(currentUrl);
                }
				// The cast lets putExtra take the list as a Serializable; it succeeds because
				// _urls is built as an ArrayList.
				intent.putExtra("image_urls", (ArrayList<String>) _urls);
				intent.putExtra("image_index", index);
				mContext.startActivity(intent);
			}
		});
	}

    public Context getContext() {
        return mContext;
    }

    public WebView getWebView() {
        return webView;
    }
}

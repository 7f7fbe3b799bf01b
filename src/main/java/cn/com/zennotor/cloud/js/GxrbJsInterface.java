/*
 * Connects a WebView's JavaScript to native sharing and to the logged-in user's data. Page scripts
 * call the annotated methods. onMenuShare starts a ShareSDK share and reports the result back to
 * the page by calling a JavaScript function the page names. The one-argument getUserInfo handles
 * the not-logged-in case first, then wraps the plain user info from getUserInfo() in an
 * AES-encrypted JSON envelope.
 */
package cn.com.zennotor.cloud.js;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.com.zennotor.client.core.config.AppInitConfigure;
import cn.com.zennotor.client.core.encryption.Aes;
import cn.com.zennotor.client.core.encryption.EncryptConfig;
import cn.com.zennotor.client.core.js.RbJsInterface;
import cn.com.zennotor.client.core.model.CoatOutBean;
import cn.com.zennotor.client.core.tool.DeviceUtils;
import cn.com.zennotor.client.core.tool.LogUtils;
import cn.com.zennotor.client.information.RBInformer;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.tool.UserHelper;
import cn.com.zennotor.client.passport.ui.LoginActivity;
import cn.com.zennotor.cloud.config.InformationEvent;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.regex.Pattern;

public class GxrbJsInterface extends RbJsInterface {

    /**
     * These constants are compared with the argument of getUserInfo(String). Because they are
     * final and set from literals, they can be used as switch case labels.
     */
    public final String LOGOUT_TYPE_NOT_LOGIN = "0";
    public final String LOGOUT_TYPE_NEED_LOGIN = "1";

    /**
     * Accepts only a JavaScript identifier or a dotted chain of identifiers, such as
     * "app.onShared". Anything else (spaces, parentheses, quotes) fails to match.
     */
    private static final Pattern CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * Builds a "javascript:" URL that calls the named page function with a numeric code. If the
     * name is null or does not match CALLBACK_NAME, nothing is sent and no error is raised.
     */
    private void invokeCallback(String callback, int code) {
        if (callback != null && CALLBACK_NAME.matcher(callback).matches()) {
            getWebView().loadUrl("javascript:" + callback + "(" + code + ");");
        }
    }

    public GxrbJsInterface(WebView webView) {
        super(webView);
    }

    /**
     * The platform string is passed as-is to ShareSDK.getPlatform to pick the share target. The
     * link goes into the title URL, the site URL, the URL and the end of the text. The site name
     * comes from the app-name string resource.
     */
    @JavascriptInterface
    @Override
    public void onMenuShare(String platform, String title, String desc, final String link, String imgUrl, final String success) {

        // 日志
        LogUtils.v("-----", "-----------success: " + success);

        // 分享文章
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title); //分享标题
        shareParams.setTitleUrl(link); // 标题的超链接
        shareParams.setText(desc + " " + link);
        shareParams.setImageUrl(imgUrl);
        shareParams.setSite(getContext().getString(AppInitConfigure.get().getAppNameRes()));
        shareParams.setSiteUrl(link);
        shareParams.setUrl(link);
        shareParams.setShareType(4);
        Platform sharePlatform = ShareSDK.getPlatform(platform);
        sharePlatform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // 分享标识
                RBInformer.onEvent(getContext(), InformationEvent.ARTICLE_SHARE);

                // The page's success function receives 1 on completion, 2 on error and 3 on
                // cancel. Only completion also records the share event.
                invokeCallback(success, 1);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                invokeCallback(success, 2);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                invokeCallback(success, 3);
            }
        });
        // The listener is attached before share() is called, so every outcome of this share
        // reaches it.
        sharePlatform.share(shareParams);

    }

    /**
     * 获取用户信息，附带设备uuid
     */
    @Override
    @JavascriptInterface
    public String getUserInfo() {
        // Sets the device UUID on the bean returned by UserHelper, then returns that bean's
        // toString() form. The one-argument overload encrypts this same string.
        UserBean userBean = UserHelper.with(mContext).getUserBean();
        userBean.setUuid(DeviceUtils.getUuid());
        return userBean.toString();
    }

    /**
     * 获取加密后的用户信息
     * <p>
     * 未登录时：参数为"0"直接返回"0"；参数为"1"拉起原生登录页并返回"0"
     *
     * @return Json
     */
    @JavascriptInterface
    public String getUserInfo(String logoutType) {
        //  未登录时按logoutType处理
        if (!UserHelper.with(mContext).isLogin()) {
            // The switch runs only when no user is logged in. "0" returns "0" at once. "1" opens
            // LoginActivity and also returns "0". Any other value falls through to the encryption
            // path below.
            switch (logoutType) {
                case LOGOUT_TYPE_NOT_LOGIN:
                    return "0";
                case LOGOUT_TYPE_NEED_LOGIN:
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return "0";
            }
        }

        CoatOutBean outBean = new CoatOutBean();
        // A fresh IV is made on each call and sent in the envelope. Its String.getBytes() form
        // (default charset) is what Aes.encText uses.
        String encIV = EncryptConfig.newEncryptIV();
        outBean.setIv(encIV);
        outBean.setEnc(EncryptConfig.isEncryptForSubmit());
        outBean.setAppname(EncryptConfig.getAppName());

        // If key lookup or encryption throws, the stack trace is printed and data stays unset. The
        // JSON is still returned with iv, enc and appname.
        try {
            String info = getUserInfo();
            byte[] encKey = EncryptConfig.getEncryptKeys();
            String encInfo = Aes.encText(info, encKey, encIV.getBytes());
            outBean.setData(encInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Gson().toJson(outBean);
    }
}

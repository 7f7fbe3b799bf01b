/*
 * Tests the gxrb JavaScript bridge that MainActivity registers on its WebView. bridge() builds a
 * full MainActivity and pulls the interface back out of the shadow WebView by name, so each test
 * calls the same object page scripts would. The cases cover device and network info, login-gated
 * and AES-encrypted user info, and the share callback. They also cover the image browser the
 * bridge opens, with its tap and long-press handling.
 */
package cn.com.zennotor.cloud.js;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.client.core.R;
import cn.com.zennotor.client.core.config.RbConst;
import cn.com.zennotor.client.core.encryption.Aes;
import cn.com.zennotor.client.core.encryption.EncryptConfig;
import cn.com.zennotor.client.core.library.photoview.ui.ImageDetailFragment;
import cn.com.zennotor.client.core.library.photoview.ui.ImagePagerActivity;
import cn.com.zennotor.client.core.tool.DeviceUtils;
import cn.com.zennotor.client.core.tool.NetworkUtils;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.tool.UserHelper;
import cn.com.zennotor.client.passport.ui.LoginActivity;
import cn.com.zennotor.cloud.ui.MainActivity;

public class GxrbJsInterfaceTest extends AppTestCase {

    /**
     * Base URL for the image fixtures; QQ.png and start-ad.png under it are the images the share
     * and image browser cases use.
     */
    private static final String IMAGES = "https://ssw.newspaper.example/images/";

    private GxrbJsInterface bridge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = main.findViewById(cn.com.zennotor.cloud.R.id.web_view);
        return (GxrbJsInterface) shadowOf(web).getJavascriptInterface("gxrb");
    }

    @Test
    public void infoAndNetworkAnswerThisDevice() {
        GxrbJsInterface bridge = bridge();
        JsonObject info = new Gson().fromJson(bridge.info(), JsonObject.class);
        DisplayMetrics dm = bridge.getContext().getResources().getDisplayMetrics();
        assertEquals("android", info.get("apptype").getAsString());
        assertEquals("1.0", info.get("apiver").getAsString());
        assertEquals("1.0", info.get("appver").getAsString());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.get("sysver").getAsString());
        assertEquals(DeviceUtils.getUuid(), info.get("uuid").getAsString());
        assertEquals(dm.widthPixels + "*" + dm.heightPixels, info.get("resolution").getAsString());
        assertEquals("1", info.get("theme").getAsString());

        ConnectivityManager manager = (ConnectivityManager) bridge.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is forced as the active one, so network() has a known type to
        // report.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        JsonObject network = new Gson().fromJson(bridge.network(), JsonObject.class);
        assertEquals("wifi", network.get("type").getAsString());
        assertEquals(NetworkUtils.getLocalIpAddress(), network.get("ip").getAsString());
    }

    @Test
    public void userInfoAnswersByLoginState() throws Exception {
        GxrbJsInterface bridge = bridge();
        // While logged out, both "0" and "1" answer "0"; the next started activity shows that at
        // least one of these calls opened LoginActivity.
        assertEquals("0", bridge.getUserInfo("0"));
        assertEquals("0", bridge.getUserInfo("1"));
        Intent login = shadowOf((android.app.Activity) bridge.getContext()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        UserBean user = new Gson().fromJson("{uid:'u2',username:'13800000002',token:'t2'}", UserBean.class);
        // After refreshUserBean with LOGIN_MANUAL, the same call returns a JSON envelope instead
        // of "0".
        UserHelper.with(bridge.getContext()).refreshUserBean(user, UserHelper.LOGIN_MANUAL);
        JsonObject envelope = new Gson().fromJson(bridge.getUserInfo("0"), JsonObject.class);
        assertEquals(EncryptConfig.getAppName(), envelope.get("appname").getAsString());
        // The bytes of the iv string are the AES initialization vector and the key comes from
        // EncryptConfig, so decoding the data field needs the envelope's iv together with the
        // configured keys.
        String iv = envelope.get("iv").getAsString();
        String json = Aes.decText(envelope.get("data").getAsString(), EncryptConfig.getEncryptKeys(), iv.getBytes());
        JsonObject sent = new Gson().fromJson(json, JsonObject.class);
        assertEquals("13800000002", sent.get("username").getAsString());
        assertEquals(DeviceUtils.getUuid(), sent.get("uuid").getAsString());
        // A second call must carry a different iv, so repeated calls never reuse a vector for the
        // same payload.
        JsonObject again = new Gson().fromJson(bridge.getUserInfo("0"), JsonObject.class);
        assertNotEquals(iv, again.get("iv").getAsString());
    }

    @Test
    public void shareCallsThePageBackOnlyThroughAPlainFunctionName() throws Exception {
        GxrbJsInterface bridge = bridge();
        // A callback made of dotted identifiers is loaded as javascript:name(1).
        bridge.onMenuShare("QQ", "title", "desc", "https://ssw.newspaper.example/a", IMAGES + "QQ.png", "app.onShared");
        assertEquals("javascript:app.onShared(1);", shadowOf(bridge.getWebView()).getLastLoadedUrl());
        // A callback holding any other code is not loaded: the last loaded URL stays the one from
        // the previous call.
        bridge.onMenuShare("QQ", "title", "desc", "https://ssw.newspaper.example/a", IMAGES + "QQ.png", "alert(document.cookie)");
        assertEquals("javascript:app.onShared(1);", shadowOf(bridge.getWebView()).getLastLoadedUrl());
        // The share is also recorded as a share_article event.
        assertTrue(informerRecords().contains("event share_article"));
    }

    @Test
    public void imageBrowserOpensAtTheTappedImageClosesOnTapAndSavesOnLongPress() throws Exception {
        GxrbJsInterface bridge = bridge();
        // The first argument is a comma-separated list of URLs and the second names the tapped
        // one; its position in that list, 1 here, becomes image_index.
        bridge.openImageBrower(IMAGES + "QQ.png," + IMAGES + "start-ad.png", IMAGES + "start-ad.png");
        // A short idle runs the pending main-looper work before the started intent is read back.
        idle(10);
        Intent intent = shadowOf((android.app.Activity) bridge.getContext()).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("image_index", -1));
        assertEquals(Arrays.asList(IMAGES + "QQ.png", IMAGES + "start-ad.png"), intent.getStringArrayListExtra("image_urls"));

        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ImageDetailFragment page = null;
        // The pager can hold fragments for several pages, so the one whose url argument is
        // start-ad.png is picked out.
        for (Object fragment : pager.getSupportFragmentManager().getFragments()) {
            if ((IMAGES + "start-ad.png").equals(((ImageDetailFragment) fragment).getArguments().getString("url"))) {
                page = (ImageDetailFragment) fragment;
            }
        }
        ImageView image = page.getView().findViewById(R.id.image);
        View loading = page.getView().findViewById(R.id.loading);
        // The page counts as ready once the loading view is gone and the drawable reports an
        // intrinsic width of 180.
        assertTrue(await(() -> loading.getVisibility() == View.GONE && image.getDrawable() != null
                && image.getDrawable().getIntrinsicWidth() == 180));

        // DOWN and UP at the same point one second apart exceed the long-press timeout, which
        // brings up the save popup.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        idle(1000);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 50, 50, 0));
        PopupWindow popup = shadowOf(pager.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_save).performClick();
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null));
        // The toast text is a fixed prefix followed by the saved path; stripping the prefix gives
        // a file that must lie under CLIENT_IMAGE_PATH and be non-empty.
        String path = ShadowToast.getTextOfLatestToast().replace("图片已保存至", "");
        assertTrue(path.startsWith(RbConst.CLIENT_IMAGE_PATH));
        assertTrue(new File(path).length() > 0);

        // DOWN and UP only 50 ms apart make a plain tap, which finishes the pager by the end of
        // the idle.
        image.dispatchTouchEvent(MotionEvent.obtain(2000, 2000, MotionEvent.ACTION_DOWN, 50, 50, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(2000, 2050, MotionEvent.ACTION_UP, 50, 50, 0));
        idle(1000);
        assertTrue(pager.isFinishing());
    }
}

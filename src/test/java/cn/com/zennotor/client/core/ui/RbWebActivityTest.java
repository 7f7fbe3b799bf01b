/*
 * Drives RbWebActivity in Robolectric. It checks loading the intent's URL with the JavaScript
 * bridge, back navigation inside the page, pinch zoom saved to settings within bounds, image
 * blocking on mobile data, and returning a picked file to the page's chooser callback. Each test
 * builds a fresh activity through open, passing the flag as the exitActivityForBackPressed extra.
 */
package cn.com.zennotor.client.core.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.client.core.config.RbFavoriteSetting;
import cn.com.zennotor.client.core.js.RbJsInterface;

public class RbWebActivityTest extends AppTestCase {

    private static final String URL = "https://ssw.newspaper.example/news.html";

    private RbWebActivity open(boolean exitOnBack) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RbWebActivity.class)
                .putExtra("url", URL).putExtra("exitActivityForBackPressed", exitOnBack);
        // setup runs create, start and resume, so the URL is already loaded when the test reads
        // it.
        return Robolectric.buildActivity(RbWebActivity.class, intent).setup().get();
    }

    /** Two fingers down 100px apart, then up the given distance apart. */
    private static void pinch(WebView web, float distance) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[1].x = 100;
        // Puts pointer index 1 into the action, so the event refers to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | second, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        at[1].x = distance;
        // Lifts 10ms later at the new distance; 200 spreads the fingers and 50 pulls them
        // together.
        web.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_POINTER_UP | second, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void opensTheUrlWithTheBridgeAndBackGoesBackInThePage() {
        RbWebActivity activity = open(false);
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        // The page reaches the app through an RbJsInterface registered under this name.
        assertTrue(shadowOf(activity.webView).getJavascriptInterface("gxrb") instanceof RbJsInterface);
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        // With canGoBack true, back calls goBack once and leaves the activity open.
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pinchChangesTheSavedTextZoomWithinItsBounds() {
        RbWebActivity activity = open(true);
        RbFavoriteSetting setting = RbFavoriteSetting.get(activity);
        pinch(activity.webView, 200);
        // One spreading pinch gives 125, both saved in the settings and applied to the WebView at
        // once.
        assertEquals(125, setting.getWebViewTextZoom());
        assertEquals(125, activity.webView.getSettings().getTextZoom());
        for (int i = 0; i < 5; i++) {
            pinch(activity.webView, 200);
        }
        // Five more spreading pinches stop at 200, the upper bound.
        assertEquals(200, setting.getWebViewTextZoom());
        for (int i = 0; i < 7; i++) {
            pinch(activity.webView, 50);
        }
        // Seven closing pinches, more than needed to reach the lower bound, stop at 75.
        assertEquals(75, setting.getWebViewTextZoom());
    }

    @Test
    public void imagesAreBlockedOnMobileDataWhenTheSettingIsOff() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // With the default setting, images load even on LTE mobile data.
        assertFalse(open(true).webView.getSettings().getBlockNetworkImage());
        RbFavoriteSetting.get(RuntimeEnvironment.getApplication()).setLoadImageModeBy2G3G(false);
        // After the mobile-data image setting is turned off, a newly opened activity blocks
        // network images.
        assertTrue(open(true).webView.getSettings().getBlockNetworkImage());
    }

    @Test
    public void pickedFileReturnsToThePagesChooser() {
        RbWebActivity activity = open(true);
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback, null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returns the picker's intent as RESULT_OK with a file Uri, which the activity must pass
        // into the stored callback.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.txt")));
        // The callback receives an array whose first element is that same Uri.
        assertEquals("file:///sdcard/a.txt", chosen[0][0].toString());
    }
}

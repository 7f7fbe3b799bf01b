/*
 * Tests MainActivity's WebView wiring and its connectivity handling. It checks the page URL and
 * gxrb bridge after setup, and how WebChromeClient progress and WebViewClient page start and
 * finish drive the progress bar. It also checks the toast shown when the network goes away.
 */
package cn.com.zennotor.cloud.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.cloud.R;
import cn.com.zennotor.cloud.js.GxrbJsInterface;

public class MainActivityTest extends AppTestCase {

    @Test
    public void pageLoadsWithBridgeAndBothClientsFeedTheProgressBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView web = shadowOf(main.web_view);
        assertEquals("http://203.0.113.10/", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("gxrb") instanceof GxrbJsInterface);

        // Progress 40 sets the bar to 40 and shows it; onPageFinished hides it and onPageStarted
        // shows it again, so both clients drive the same bar.
        web.getWebChromeClient().onProgressChanged(main.web_view, 40);
        assertEquals(40, main.progressBar.getProgress());
        assertEquals(View.VISIBLE, main.progressBar.getVisibility());
        web.getWebViewClient().onPageFinished(main.web_view, web.getLastLoadedUrl());
        assertEquals(View.GONE, main.progressBar.getVisibility());
        web.getWebViewClient().onPageStarted(main.web_view, web.getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, main.progressBar.getVisibility());
    }

    @Test
    public void losingTheConnectionShowsTheTipOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network followed by a CONNECTIVITY_ACTION broadcast is the lost-connection
        // case; exactly one toast after the idle shows that the broadcast raises the tip a single
        // time.
        shadowOf(manager).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.rb_net_broken_retry), ShadowToast.getTextOfLatestToast());
    }
}

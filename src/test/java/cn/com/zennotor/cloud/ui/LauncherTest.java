/*
 * Tests the launch path: the launcher intent resolves to SplashActivity, which waits before
 * starting MainActivity. During its start, the splash stores the initialization config, downloads
 * the start ad picture and broadcasts the column data. Idle steps before and after the dwell pin
 * down when the main screen is started, and a second splash start checks that the picture is not
 * fetched again.
 */
package cn.com.zennotor.cloud.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.client.core.config.RbConst;
import cn.com.zennotor.cloud.App;
import cn.com.zennotor.cloud.R;
import cn.com.zennotor.cloud.config.API;
import cn.com.zennotor.cloud.model.AdBean;
import cn.com.zennotor.cloud.model.AdDao;
import cn.com.zennotor.cloud.model.InitialConfigBean;
import cn.com.zennotor.cloud.model.InitializationBean;
import cn.com.zennotor.cloud.presenter.SplashContract;

public class LauncherTest extends AppTestCase {

    @Test
    public void launcherShowsSplashThenMainScreen() {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // Nothing has started after 1000 ms, but after another 1000 ms MainActivity has been
        // started and the splash is finishing, so the dwell ends between one and two seconds.
        idle(1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The activity's fields must be the very views found by id, so code using main.web_view
        // and main.progressBar acts on what is shown.
        assertSame(main.findViewById(R.id.web_view), main.web_view);
        assertSame(main.findViewById(R.id.progress_bar), main.progressBar);

        // Back before the dwell ends leaves the app without the main screen.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        left.get().onBackPressed();
        // The back-pressed splash is taken through pause, stop and destroy and then left 3000 ms,
        // past the dwell; no started activity means the delayed start never fired.
        left.pause().stop().destroy();
        idle(3000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void splashStoresConfigDownloadsStartAdOnceAndBroadcastsColumnsOnce() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        List<InitializationBean> columns = new ArrayList<>();
        // The receiver is registered before any splash starts, so every column broadcast is
        // counted.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                columns.add((InitializationBean) intent.getSerializableExtra(API.KEY_INITIALIZATION_BEAN));
            }
        }, new IntentFilter(SplashContract.BROADCAST_COLUMN));

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The static adPictureDownloaded flag is polled until the picture step has run.
        assertTrue(await(() -> AdDao.adPictureDownloaded));
        InitialConfigBean config = app.getMap().get(API.KEY_INITIALIZATION_CONFIG);
        assertEquals("7", config.getCitySwitchRemind());
        assertEquals(Boolean.TRUE, app.getMap().get(API.KEY_INITIALIZATION_RECEIVE));
        assertEquals(1, columns.size());
        // The newest mode 2 ad points at start-ad.png under CLIENT_IMAGE_PATH/ad, and that file
        // must hold data.
        AdBean ad = new AdDao(app).getLastAdBean(2);
        File image = new File(RbConst.CLIENT_IMAGE_PATH + "/ad/start-ad.png");
        assertEquals(image.getPath(), ad.getImageLocalPath());
        assertTrue(image.length() > 0);

        // A second start with the same ad finds the file and downloads nothing.
        long written = image.lastModified();
        // The file's time is pushed back a minute so any rewrite would change lastModified; an
        // unchanged value proves the second start did not download again.
        image.setLastModified(written - 60_000);
        // The receive flag is reset to false, and the second start then stores and broadcasts
        // again, as the second column entry shows.
        app.getMap().put(API.KEY_INITIALIZATION_RECEIVE, false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(await(() -> AdDao.adPictureDownloaded));
        idle(500);
        assertEquals(written - 60_000, image.lastModified());
        // Exactly one ad row remains, so the repeated ad is not stored twice.
        assertEquals(1, new AdDao(app).queryAll(true).size());
        assertEquals(2, columns.size());
    }
}

/*
 * Exercises the preference stores with their reset levels, and the image loader's rule for mobile
 * data. clearedAt stores values, then drops the cached singletons so the next get builds fresh
 * stores that read persisted data. It then asks SingletonManager to clear at one level and reports
 * what remains as a single space-joined string.
 */
package cn.com.zennotor.client.core.config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.client.core.cache.SingletonManager;
import cn.com.zennotor.client.core.net.MyPicasso;
import cn.com.zennotor.cloud.config.FavoriteSetting;
import cn.com.zennotor.cloud.config.SystemCleanableStore;

public class SettingsTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();

    private void store() {
        RbFavoriteSetting.get(app).setWebViewTextZoom(150);
        RbFavoriteSetting.get(app).setIgnoreVersion("2.0");
        RbSystemStore.get(app).setInstalledVersion("1.0");
        FavoriteSetting.get(app).setSelectCityCode("5");
        FavoriteSetting.get(app).setNewsTopPictureAutoPlay(false);
        SystemCleanableStore.get(app).setChangCityPid("9");
    }

    /** What each store answers, from new instances. */
    private String stored() {
        return RbFavoriteSetting.get(app).getWebViewTextZoom() + " " + RbFavoriteSetting.get(app).getIgnoreVersion() + " "
                + RbSystemStore.get(app).getInstalledVersion() + " " + FavoriteSetting.get(app).getSelectCityCode() + " "
                + FavoriteSetting.get(app).isNewsTopPictureAutoPlay() + " " + SystemCleanableStore.get(app).getChangCityPid();
    }

    /** Stores the values, then clears at the level from a new process's stores and answers what is left. */
    private String clearedAt(int level) throws Exception {
        store();
        // Dropping singletons makes the following reads come from storage rather than from objects
        // still in memory, so the first assert proves the values were persisted.
        dropSingletons();
        assertEquals("150 2.0 1.0 5 false 9", stored());
        // Clears the stores that stored() just rebuilt, since only those exist after the drop.
        SingletonManager.get().clearSingletons(level);
        return stored();
    }

    @Test
    public void storesKeepTheirValuesAndEachLevelClearsWhatTheStoreReleases() throws Exception {
        // At PERSISTENT_FIRST nothing changes.
        assertEquals("150 2.0 1.0 5 false 9", clearedAt(SingletonManager.PERSISTENT_FIRST));
        // At PERSISTENT_SECOND the ignored version turns empty, the auto-play flag true and the
        // city pid null, while the zoom, installed version and city code stay; PERSISTENT_THIRD
        // gives the same result.
        assertEquals("150  1.0 5 true null", clearedAt(SingletonManager.PERSISTENT_SECOND));
        assertEquals("150  1.0 5 true null", clearedAt(SingletonManager.PERSISTENT_THIRD));
        // A lower level leaves every store registered for a later, higher one.
        clearedAt(SingletonManager.PERSISTENT_FIRST);
        // Clearing FIRST and then SECOND on the same stores still reaches SECOND's result, so a
        // lower clear does not drop stores from the manager.
        SingletonManager.get().clearSingletons(SingletonManager.PERSISTENT_SECOND);
        assertEquals("150  1.0 5 true null", stored());
    }

    @Test
    public void picassoShowsTheDefaultImageOnMobileDataWhenImagesAreOff() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as connected mobile data on UMTS.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        // With images turned off on mobile data, loadImageMode answers false.
        RbFavoriteSetting.get(app).setLoadImageModeBy2G3G(false);
        assertFalse(MyPicasso.with(app).loadImageMode());

        ImageView image = new ImageView(app);
        MyPicasso.with(app).load("https://ssw.newspaper.example/images/start-ad.png").into(image);
        // The load still ends with a drawable set; await polls until one appears, and the idle
        // after it lets any later swap of drawables settle.
        assertTrue(await(() -> image.getDrawable() != null));
        idle(500);
        // The final drawable's intrinsic width must be 48, the width this test uses to tell the
        // default image apart.
        assertEquals(48, image.getDrawable().getIntrinsicWidth());
    }
}

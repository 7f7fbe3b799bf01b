/*
 * Checks what App.onCreate leaves behind: the initialization entries in the app map and no
 * logged-in user. On a second start, it checks that the stored night mode is applied and a cached
 * user from UserDao is restored. The setting and the user are saved before dropSingletons and the
 * repeated onCreate so that second start picks them up.
 */
package cn.com.zennotor.cloud;

import static org.junit.Assert.*;

import android.os.Process;
import android.support.v7.app.AppCompatDelegate;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.client.core.config.RbFavoriteSetting;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.model.UserDao;
import cn.com.zennotor.client.passport.tool.UserHelper;
import cn.com.zennotor.cloud.config.API;

public class AppTest extends AppTestCase {

    @Test
    public void startFillsMapAppliesNightModeAndRestoresCachedUser() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The signature check ran to its end, failed, and the kill was only recorded.
        assertFalse(app.verifySignature());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNotNull(app.getMap().get(API.KEY_INITIALIZATION_BEAN));
        assertNotNull(app.getMap().get(API.KEY_INITIALIZATION_CONFIG));
        // The receive flag is FALSE right after start; the splash test shows it turning TRUE once
        // the splash has stored the config.
        assertEquals(Boolean.FALSE, app.getMap().get(API.KEY_INITIALIZATION_RECEIVE));
        assertFalse(UserHelper.with(app).isLogin());

        RbFavoriteSetting.get(app).setDayNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        new UserDao(app).save(new Gson().fromJson("{uid:'u1',username:'13800000001',token:'t1'}", UserBean.class), "uid");
        dropSingletons();
        app.onCreate();

        assertTrue(UserHelper.with(app).isLogin());
        assertEquals("13800000001", UserHelper.with(app).getUsername());
        assertTrue(await(() -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES));
        // Both the stored setting and the global default are put back to day mode, because the
        // AppCompatDelegate default is static and would otherwise carry into later tests.
        RbFavoriteSetting.get(app).setDayNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}

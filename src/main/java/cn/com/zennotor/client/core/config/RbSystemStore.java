/*
 * Keeps app-level values, such as first-launch and installed-version state, in a private
 * SharedPreferences file that release never clears. One lazily created instance registered with
 * SingletonManager serves all callers. Getters fall back to a field default when a key is absent,
 * and setters write with apply().
 */
package cn.com.zennotor.client.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.zennotor.client.core.cache.SingletonListener;
import cn.com.zennotor.client.core.cache.SingletonManager;

/**
 * <p>
 * 用于存放系统存储的键值对
 * 该值应该是保证不被清理的，并且该值的存储无法手动清理
 */

public class RbSystemStore implements SingletonListener {

    private static final String SYSTEM_STORE_SHARED = "rb_system_store_shared";

    private static volatile RbSystemStore singleton;

    private SharedPreferences preferences;

    /**
     * Defaults returned while a key is unsaved: isFirstLaunch is true, the two other flags are
     * false and installedVersion is null.
     */
    private boolean isFirstLaunch = true;
    private boolean webViewTextZoomSettingShowed;

    private boolean isReCreateByNight = false;

    private String installedVersion;

    private RbSystemStore(Context context) {
        preferences = context.getSharedPreferences(SYSTEM_STORE_SHARED, Context.MODE_PRIVATE);
    }

    public static RbSystemStore get(Context context) {
        if (singleton == null) {
            synchronized (RbSystemStore.class) {
                if (singleton == null) {
                    singleton = new RbSystemStore(context.getApplicationContext());
                    SingletonManager singletonManager = SingletonManager.get();
                    singletonManager.registerListener(singleton);
                }
            }
        }
        return singleton;
    }

    @Override
    public void release(int persistent) {
        // "rb_system_store_shared"根据需求不会被轻易清理
        singleton = null;
    }

    public boolean isFirstLaunch() {
        // Example: on a fresh install this returns true. After setFirstLaunch(false) it returns
        // false for every later instance, because release leaves the key in place.
        return preferences.getBoolean("isFirstLaunch", isFirstLaunch);
    }

    public void setFirstLaunch(boolean isFirstLaunch) {
        this.isFirstLaunch = isFirstLaunch;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstLaunch", isFirstLaunch);
        editor.apply();
    }

    public boolean isWebViewTextZoomSettingShowed() {
        return preferences.getBoolean("webViewTextZoomSettingShowed", webViewTextZoomSettingShowed);
    }

    public void setWebViewTextZoomSettingShowed(boolean webViewTextZoomSettingShowed) {
        this.webViewTextZoomSettingShowed = webViewTextZoomSettingShowed;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("webViewTextZoomSettingShowed", webViewTextZoomSettingShowed);
        editor.apply();
    }

    public boolean isReCreateByNight() {
        return preferences.getBoolean("isReCreateByNight", isReCreateByNight);
    }

    public void setReCreateByNight(boolean reCreateByNight) {
        isReCreateByNight = reCreateByNight;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isReCreateByNight", isReCreateByNight);
        editor.apply();
    }

    public String getInstalledVersion() {
        // Returns null until setInstalledVersion has stored a value, so callers that compare
        // versions have to handle null.
        return preferences.getString("installedVersion", installedVersion);
    }

    public void setInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("installedVersion", installedVersion);
        editor.apply();
    }

}

/*
 * Stores user preferences in a private SharedPreferences file through one lazily created instance
 * that is registered with SingletonManager. Each getter reads its key from the file and falls back
 * to the matching field only when the key is absent. Each setter updates the field and writes the
 * key with apply(), which saves asynchronously. release at PERSISTENT_SECOND or higher removes
 * only the ignored version and resets the instance, so the other settings survive.
 */
package cn.com.zennotor.client.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.zennotor.client.core.cache.SingletonListener;
import cn.com.zennotor.client.core.cache.SingletonManager;
import cn.com.zennotor.client.core.net.MyPicasso;

/**
 * <p>
 * 用户个人配置
 * 统一管理用户每一项设置，便于框架处理
 */

public class RbFavoriteSetting implements SingletonListener {

    private static volatile RbFavoriteSetting singleton;

    public static final String FAVORITE_SETTING_SHARED = "rb_favorite_setting_shared";

    private SharedPreferences preferences;

    //***********************用户设置的项**********************

    private boolean pushNotificationEnable = true;

    /**
     * These fields are the defaults a getter returns while its key is absent. Once a setter has
     * run, the file value wins, so a new instance created after release still returns the saved
     * value rather than the default.
     */
    private boolean loadImageModeBy2G3G = true;

    private float systemTextSize = 1.0f;

    private String ignoreVersion = "";

    private int dayNightMode = 1;

    private int webViewTextZoom = RbConst.WEB_VIEW_TEXT_ZOOM;
    //***********************用户设置的项**********************

    private Context mContext;

    private RbFavoriteSetting(Context context) {
        mContext = context;
        preferences = context.getSharedPreferences(FAVORITE_SETTING_SHARED, Context.MODE_PRIVATE);
    }

    /**
     * Uses the application context, so the singleton does not hold an Activity. Registration with
     * SingletonManager happens once for each created instance, inside the lock.
     */
    public static RbFavoriteSetting get(Context context) {
        if (singleton == null) {
            synchronized (RbFavoriteSetting.class) {
                if (singleton == null) {
                    singleton = new RbFavoriteSetting(context.getApplicationContext());
                    SingletonManager singletonManager = SingletonManager.get();
                    singletonManager.registerListener(singleton);
                }
            }
        }
        return singleton;
    }

    /**
     * At PERSISTENT_FIRST nothing happens. At a higher level only ignoreVersion is removed, while
     * ignoreVersionTime stays; clearing singleton makes the next get() create and register a new
     * instance.
     */
    @Override
    public void release(int persistent) {
        if (persistent >= SingletonManager.PERSISTENT_SECOND) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("ignoreVersion");
            editor.apply();
            singleton = null;
        }
    }

    public int getWebViewTextZoom() {
        // Example: with nothing saved this returns RbConst.WEB_VIEW_TEXT_ZOOM, which is 100. After
        // setWebViewTextZoom(120) it returns 120, also from an instance created later.
        return preferences.getInt("webViewTextZoom", webViewTextZoom);
    }

    public void setWebViewTextZoom(int webViewTextZoom) {
        this.webViewTextZoom = webViewTextZoom;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("webViewTextZoom", webViewTextZoom);
        editor.apply();
    }

    public boolean pushNotificationEnable() {
        return preferences.getBoolean("pushNotificationEnable", pushNotificationEnable);
    }

    public void setPushNotificationEnable(boolean pushNotificationEnable) {
        this.pushNotificationEnable = pushNotificationEnable;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pushNotificationEnable", pushNotificationEnable);
        editor.apply();
    }

    public boolean isLoadImageModeBy2G3G() {
        return preferences.getBoolean("loadImageModeBy2G3G", loadImageModeBy2G3G);
    }

    public void setLoadImageModeBy2G3G(boolean loadImageModeBy2G3G) {
        this.loadImageModeBy2G3G = loadImageModeBy2G3G;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("loadImageModeBy2G3G", loadImageModeBy2G3G);
        editor.apply();
        // After the image-loading setting changes, MyPicasso is asked to release at level 1.
        MyPicasso.with(mContext).release(1);
    }

    public float getSystemTextSize() {
        return preferences.getFloat("systemTextSize", systemTextSize);
    }

    public void setSystemTextSize(float systemTextSize) {
        this.systemTextSize = systemTextSize;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("systemTextSize", systemTextSize);
        editor.apply();
    }

    public String getIgnoreVersion() {
        return preferences.getString("ignoreVersion", ignoreVersion);
    }

    public void setIgnoreVersion(String ignoreVersion) {
        this.ignoreVersion = ignoreVersion;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ignoreVersion", ignoreVersion);
        // Records the time in milliseconds under its own key, next to the version.
        editor.putLong("ignoreVersionTime", System.currentTimeMillis());
        editor.apply();
    }

    public int getDayNightMode() {
        return preferences.getInt("dayNightMode", dayNightMode);
    }

    public void setDayNightMode(int dayNightMode) {
        this.dayNightMode = dayNightMode;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("dayNightMode", dayNightMode);
        editor.apply();
    }

}

/*
 * Application-wide preference store backed by the favorite_setting_shared SharedPreferences file.
 * It is created lazily as a singleton and registered with SingletonManager so that release can
 * wipe part of it. Each getter reads the stored value and falls back to the matching field, and
 * each setter writes with apply. isIgnoreCityChange combines the stored flag with a day window
 * taken from the InitialConfigBean that App places in its shared map.
 */
package cn.com.zennotor.cloud.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.zennotor.client.core.cache.SingletonListener;
import cn.com.zennotor.client.core.cache.SingletonManager;
import cn.com.zennotor.cloud.App;
import cn.com.zennotor.cloud.model.InitialConfigBean;

/**
 * 偏好设置
 *
 */

public class FavoriteSetting implements SingletonListener {

    private static final String FAVORITE_SETTING_SHARED = "favorite_setting_shared";
    /**
     * volatile so that the double-checked locking in get publishes a fully constructed instance.
     */
    private static volatile FavoriteSetting singleton;

    /**
     * These fields serve only as defaults for keys that have not been stored; the setters write to
     * preferences and never update them.
     */
    private boolean newsTopPictureAutoPlay = true;
    private String selectCityCode = "1";
    /*忽略切换城市的提示*/
    private boolean ignoreCityChange = false;
    /*弹出华为服务确认框的次数*/
    private int popupHuaweiMobileServiceCount = 0;
    private Context mContext;
    private SharedPreferences preferences;

    public static FavoriteSetting get(Context context) {
        if (singleton == null) {
            synchronized (FavoriteSetting.class) {
                if (singleton == null) {
                    // Holds the application context, so the singleton never keeps the caller's
                    // Activity alive.
                    singleton = new FavoriteSetting(context.getApplicationContext());
                    SingletonManager.get().registerListener(singleton);
                }
            }
        }
        return singleton;
    }

    private FavoriteSetting(Context context) {
        this.mContext = context;
        preferences = this.mContext.getSharedPreferences(FAVORITE_SETTING_SHARED, Context.MODE_PRIVATE);
    }

    @Override
    public void release(int persistent) {
        // Below PERSISTENT_SECOND nothing happens. At that level or above only the autoplay and
        // ignore flags are removed; selectCityCode, ignoreCityTime and the popup count survive,
        // and the next get builds and registers a new instance.
        if (persistent >= SingletonManager.PERSISTENT_SECOND) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("newsTopPictureAutoPlay");
            editor.remove("ignoreCityChange");
            editor.apply();
            singleton = null;
        }
    }

    public String getSelectCityCode() {
        return preferences.getString("selectCityCode", selectCityCode);
    }

    public void setSelectCityCode(String selectCityCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("selectCityCode", selectCityCode);
        editor.apply();
    }

    public boolean isNewsTopPictureAutoPlay() {
        return preferences.getBoolean("newsTopPictureAutoPlay", newsTopPictureAutoPlay);
    }

    public void setNewsTopPictureAutoPlay(boolean newsTopPictureAutoPlay) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("newsTopPictureAutoPlay", newsTopPictureAutoPlay);
        editor.apply();
    }

    public boolean isIgnoreCityChange() {
        // Requires App.onCreate to have stored the config bean first; a missing entry would make
        // the next line throw.
        InitialConfigBean initialConfigBean = (InitialConfigBean) App.get().getMap().get(API.KEY_INITIALIZATION_CONFIG);
        String day = initialConfigBean.getCitySwitchRemind();
        try {
            // A null or non-numeric value throws NumberFormatException, which is caught, so the
            // method falls back to the stored flag.
            int daysRemind = Integer.parseInt(day);
            if (daysRemind != 0) {
                long time = preferences.getLong("ignoreCityTime", 0);
                long curTime = System.currentTimeMillis();
                //判断时间间隔时候在daysRemind天以内
                long timeInteval = daysRemind * 1000L * 24 * 60 * 60;
                // Inside the window this returns true even if the stored flag is false; with no
                // stored ignoreCityTime the time is 0, so the window has long passed.
                if ((curTime < time + timeInteval)) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return preferences.getBoolean("ignoreCityChange", ignoreCityChange);
    }

    public void setIgnoreCityChange(boolean ignoreCityChange) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ignoreCityChange", ignoreCityChange);
        // The time is stamped on every call, including calls with false, which starts a new
        // suppression window.
        editor.putLong("ignoreCityTime", System.currentTimeMillis());
        editor.apply();
    }

    public int getPopupHuaweiMobileServiceCount() {
        return preferences.getInt("popupHuaweiMobileServiceCount", popupHuaweiMobileServiceCount);
    }

    public void setPopupHuaweiMobileServiceCount(int popupHuaweiMobileServiceCount) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("popupHuaweiMobileServiceCount", popupHuaweiMobileServiceCount);
        editor.apply();
    }
}

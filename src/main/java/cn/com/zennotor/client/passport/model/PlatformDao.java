/*
 * Persists the name of the last third-party login platform in a private SharedPreferences file
 * under one key.
 */
package cn.com.zennotor.client.passport.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录最近一次第三方登录的平台名称
 */
public class PlatformDao {

    private static final String PLATFORM_SHARED = "ps_platform_shared";
    private SharedPreferences preferences;

    public PlatformDao(Context context) {
        // Uses the application context, so a DAO built from an Activity does not keep that
        // Activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(PLATFORM_SHARED, Context.MODE_PRIVATE);
    }

    public String getPlatformName() {
        // Null until setPlatformName has stored a value; apply() writes in the background, but the
        // new value can be read back at once.
        return preferences.getString("platformName", null);
    }

    public void setPlatformName(String platformName) {
        preferences.edit().putString("platformName", platformName).apply();
    }
}

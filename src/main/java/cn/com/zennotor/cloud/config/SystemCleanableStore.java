/*
 * Singleton preference store for a single string, changCityPid, kept in its own SharedPreferences
 * file and registered with SingletonManager. Creation uses double-checked locking on the
 * application context, and release at PERSISTENT_SECOND or above clears every key in the file and
 * drops the instance, so the next get builds and registers a fresh store. Because that file holds
 * only this value, the clear removes the city id and nothing else.
 */
package cn.com.zennotor.cloud.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.zennotor.client.core.cache.SingletonListener;
import cn.com.zennotor.client.core.cache.SingletonManager;

public class SystemCleanableStore implements SingletonListener {

    private static final String SYSTEM_CLEANABLE_STORE_SHARED = "system_cleanable_store_shared";
    private static volatile SystemCleanableStore singleton;
    private SharedPreferences preferences;

    /**
     * Never assigned, so it is null and the getter returns null until a value has been stored.
     */
    private String changCityPid;

    /**
     * 单例模式
     */
    public static SystemCleanableStore get(Context context) {
        if (singleton == null) {
            synchronized (FavoriteSetting.class) {
                if (singleton == null) {
                    singleton = new SystemCleanableStore(context.getApplicationContext());
                    SingletonManager.get().registerListener(singleton);
                }
            }
        }
        return singleton;
    }

    private SystemCleanableStore(Context mContext) {
        preferences = mContext.getSharedPreferences(SYSTEM_CLEANABLE_STORE_SHARED, Context.MODE_PRIVATE);
    }

    @Override
    public void release(int persistent) {
        // Stored values are cleared only at level 2 or above, and only then is the singleton
        // dropped, as in FavoriteSetting.
        if (persistent >= SingletonManager.PERSISTENT_SECOND) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
            singleton = null;
        }
    }

    public String getChangCityPid() {
        // The field acts only as the fallback default; after release clears the file, this returns
        // null again.
        return preferences.getString("changCityPid", changCityPid);
    }

    public void setChangCityPid(String changCityPid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("changCityPid", changCityPid);
        editor.apply();
    }
}

/*
 * Owns a private SharedPreferences file that is wiped as a whole when SingletonManager clears at
 * PERSISTENT_SECOND or above. One instance is created lazily from the application context and
 * registered with SingletonManager when it is created.
 */
package cn.com.zennotor.client.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.zennotor.client.core.cache.SingletonListener;
import cn.com.zennotor.client.core.cache.SingletonManager;

/**
 * <p>
 * 可清理的系统存储
 * 持久化级别不低于PERSISTENT_SECOND时统一清空
 */
public class RbSystemCleanableStore implements SingletonListener {

    private static final String SYSTEM_CLEANABLE_STORE_SHARED = "rb_system_cleanable_store_shared";

    private SharedPreferences preferences;

    private static volatile RbSystemCleanableStore singleton;

    private RbSystemCleanableStore(Context context) {
        preferences = context.getSharedPreferences(SYSTEM_CLEANABLE_STORE_SHARED, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field, so racing threads create and register only one
     * instance.
     */
    public static RbSystemCleanableStore get(Context context) {
        if (singleton == null) {
            synchronized (RbSystemCleanableStore.class) {
                if (singleton == null) {
                    singleton = new RbSystemCleanableStore(context.getApplicationContext());
                    SingletonManager singletonManager = SingletonManager.get();
                    singletonManager.registerListener(singleton);
                }
            }
        }
        return singleton;
    }

    @Override
    public void release(int persistent) {
        // clear() removes every key in the file, not just selected ones, and apply() writes
        // asynchronously. At PERSISTENT_FIRST nothing is touched.
        if (persistent >= SingletonManager.PERSISTENT_SECOND) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
            // Reset, so the next get() builds and registers a new instance; below level 2 this
            // one stays registered.
            singleton = null;
        }
    }

}

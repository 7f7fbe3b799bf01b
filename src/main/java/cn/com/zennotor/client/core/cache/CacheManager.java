/*
 * Lazily created registry of caches that holds each listener weakly, so registering does not keep
 * a listener alive. clearCache calls onClear on every live listener, and both clearCache and
 * unregister drop entries whose listener was collected.
 */
package cn.com.zennotor.client.core.cache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存管理器
 */

public class CacheManager {

    private static CacheManager cacheManager;
    private List<WeakReference<OnCacheListener>> mCacheListeners = new ArrayList<>();

    private CacheManager() {
    }

    public static CacheManager get() {
        if (cacheManager == null) {
            cacheManager = new CacheManager();
        }
        return cacheManager;
    }

    public void registerOnCacheListener(OnCacheListener listener) {
        if (listener != null) {
            mCacheListeners.add(new WeakReference<>(listener));
        }
    }

    public void unregisterOnCacheListener(OnCacheListener listener) {
        if (listener != null) {
            // Advances i only when nothing was removed. For example, with [A, collected, B] and
            // listener A, the first two entries go and only B remains; duplicate registrations of
            // A are all removed.
            for (int i = 0; i < mCacheListeners.size(); ) {
                OnCacheListener temp = mCacheListeners.get(i).get();
                if (temp == null || temp == listener) {
                    mCacheListeners.remove(i);
                } else {
                    i++;
                }
            }
        }
    }

    public void clearCache() {
        // The same in-place pruning loop, but live listeners are cleared instead of removed.
        for (int i = 0; i < mCacheListeners.size(); ) {
            OnCacheListener temp = mCacheListeners.get(i).get();
            if (temp == null) {
                mCacheListeners.remove(i);
            } else {
                temp.onClear();
                i++;
            }
        }
    }


}

/*
 * Base for in-memory caches that hold their values through soft references, so the VM may reclaim
 * them; each instance registers with CacheManager and is emptied through onClear when memory runs
 * low.
 */
package cn.com.zennotor.client.core.cache;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * 抽象软引用对象缓存基类
 * 增加默认的内存缓存
 * 软引用在内存不足时被回收，适合做轻量级缓存
 */

public abstract class AbstractCache<K, T> implements Cache<K, T> {

    private final Map<K, SoftReference<T>> mCacheMap;

    /**
     * getCacheMap runs from this constructor, before subclass fields are set, so it must not
     * depend on them.
     */
    protected AbstractCache() {
        mCacheMap = getCacheMap();
        CacheManager.get().registerOnCacheListener(this);
    }

    /**
     * 真正存放缓存的Map实现，方便子类添加逻辑
     *
     * @return HashMap、TreeMap等
     */
    protected abstract Map<K, SoftReference<T>> getCacheMap();

    @Override
    public T get(K key) {
        SoftReference<T> ref = mCacheMap.get(key);
        T t = null;
        if (ref != null) {
            t = ref.get();
            // The value was reclaimed, so the stale entry is dropped and null is returned, the
            // same as for a missing key.
            if (t == null) {
                mCacheMap.remove(key);
            }
        }
        return t;
    }

    @Override
    public void put(K key, T t) {
        mCacheMap.put(key, new SoftReference<>(t));
    }

    @Override
    public void onClear() {
        mCacheMap.clear();
    }

}

/*
 * Key-value cache contract that is also an OnCacheListener, so CacheManager can clear it.
 */
package cn.com.zennotor.client.core.cache;

/**
 * 基本内存缓存接口
 */

public interface Cache<K, T> extends OnCacheListener {

    T get(K key);

    void put(K key, T t);

}

/*
 * Callback through which CacheManager asks a registered cache to drop its entries.
 */
package cn.com.zennotor.client.core.cache;

/**
 * 缓存清理监听器
 */

public interface OnCacheListener {

    void onClear();

}

/*
 * Single process-wide soft-reference cache keyed by strings and backed by a HashMap.
 */
package cn.com.zennotor.client.core.cache;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 基础缓存
 */

public class RbCache<T> extends AbstractCache<String, T> {

    /**
     * Raw type: get() returns this same instance for every T, so callers sharing a key must agree
     * on the value type.
     */
    private static RbCache rbCache;

    private RbCache() {
    }

    public static synchronized <T> RbCache<T> get() {
        if (rbCache == null) {
            rbCache = new RbCache<>();
        }
        return rbCache;
    }

    @Override
    protected Map<String, SoftReference<T>> getCacheMap() {
        return new HashMap<>();
    }

}

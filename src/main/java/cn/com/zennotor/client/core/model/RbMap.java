/*
 * Wraps a HashMap of string keys to any values; get returns the value cast to whatever type the
 * caller assigns it to.
 */
package cn.com.zennotor.client.core.model;

import java.util.HashMap;
import java.util.Map;

public class RbMap {
    private Map<String, Object> mMap = null;

    public RbMap() {
        mMap = new HashMap<String, Object>();
    }

    /**
     * An absent key, or one stored with null, yields null.
     */
    public <T> T get(String key) {
        T t = null;
        try {
            t = (T) mMap.get(key);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return t;
    }

    public void put(String key, Object value) {
        mMap.put(key, value);
    }
}

package cn.com.zennotor.client.core.cache;

import cn.com.zennotor.client.core.tool.ListenersManager;

import java.lang.ref.WeakReference;

/**
 * 本地持久化管理类
 * 统一管理本地SharePreference，清理时不需要单独清理
 */

public class SingletonManager extends ListenersManager<SingletonListener> {

    /**
     * Levels rise from 1 to 3; listeners test with >=, so a higher level clears more.
     */
    public static final int PERSISTENT_FIRST = 1;
    public static final int PERSISTENT_SECOND = 2;
    public static final int PERSISTENT_THIRD = 3;
    private static SingletonManager manager;

    private SingletonManager() {
    }

    public synchronized static SingletonManager get() {
        if (manager == null) {
            manager = new SingletonManager();
        }
        return manager;
    }

    public void clearSingletons(@SingletonPersistent int persistent) {
        final int size = listeners.size();
        // Walks backwards so removals don't shift unvisited entries. Only entries whose listener is
        // gone are removed, so a store that keeps its data at this level is still reached by a
        // later, higher level.
        for (int i = size - 1; i >= 0; i--) {
            WeakReference<SingletonListener> reference = listeners.get(i);
            SingletonListener listener = reference.get();
            if (listener != null) {
                listener.release(persistent);
            } else {
                listeners.remove(reference);
            }
        }
    }

}

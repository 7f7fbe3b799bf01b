/*
 * Stores listeners as weak references, so registering does not keep them alive; null is ignored
 * and a repeated listener is stored twice.
 */
package cn.com.zennotor.client.core.tool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 以弱引用持有监听器
 */
public class ListenersManager<T> {

    protected List<WeakReference<T>> listeners = new ArrayList<>();

    public void registerListener(T listener) {
        if (listener != null) {
            listeners.add(new WeakReference<>(listener));
        }
    }
}

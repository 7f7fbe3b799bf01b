/*
 * Base presenter that captures its view, the view's Context and the application-wide RbMap when
 * constructed; onCreate does nothing unless overridden.
 */
package cn.com.zennotor.client.core.presenter;

import android.content.Context;

import cn.com.zennotor.client.core.RbApplication;
import cn.com.zennotor.client.core.model.RbMap;
import cn.com.zennotor.client.core.ui.IRbView;

/**
 * Presenter 基类，持有View、其Context以及Application的RbMap
 */
public class RbPresenter<V extends IRbView> implements IRbPresenter {

    protected V rbView;
    protected Context pContext;
    protected RbMap appMap;

    public RbPresenter(V rbView) {
        this.rbView = rbView;
        // rbView must be non-null, and RbApplication must already be available for the next line.
        this.pContext = rbView.getContext();
        this.appMap = RbApplication.get().getMap();
    }

    @Override
    public void onCreate() {
    }
}

/*
 * Activity base that wires a RbSwipeRefreshLayout from the content layout. A pull calls the
 * subclass's onSwipeRefresh, and setRefreshing drives the spinner. Scroll-up checks go to the
 * activity only when its class declares canChildScrollUp.
 */
package cn.com.zennotor.client.core.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.com.zennotor.client.core.R;
import cn.com.zennotor.client.core.view.RbSwipeRefreshLayout;

/**
 * 刷新型 Activity
 */
public abstract class RbRefreshingActivity extends RbActivity implements IRefreshingView,
        RbSwipeRefreshLayout.OnChildScrollUpListener {

    RbSwipeRefreshLayout swipe_container;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The layout passed to setContentView must contain a view of this type with id
        // swipe_container.
        swipe_container = (RbSwipeRefreshLayout) findViewById(R.id.swipe_container);

        swipe_container.setColorSchemeResources(R.color.rb_swipe_refresh_1,
                R.color.rb_swipe_refresh_2,
                R.color.rb_swipe_refresh_3,
                R.color.rb_swipe_refresh_4);
        swipe_container.setOnRefreshListener(new OnRefreshListener());

        // 子类声明了 canChildScrollUp 时才接管滚动判断
        try {
            // getDeclaredMethod looks only at the runtime class itself, so a no-argument
            // canChildScrollUp inherited from an intermediate superclass is not found.
            getClass().getDeclaredMethod("canChildScrollUp");
            swipe_container.setChildScrollUpListener(this);
        } catch (NoSuchMethodException e) {
        }
    }

    protected abstract void onSwipeRefresh();

    @Override
    public void setRefreshing(boolean refreshing) {
        swipe_container.setRefreshing(refreshing);
    }

    private class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            onSwipeRefresh();
        }
    }
}

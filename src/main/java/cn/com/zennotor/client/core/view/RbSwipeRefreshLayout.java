/*
 * Pull-to-refresh layout that lets a listener decide whether its content can still scroll up, and
 * falls back to the default check when no listener is set.
 */
package cn.com.zennotor.client.core.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 可由外部决定子控件能否上滑的下拉刷新控件
 */
public class RbSwipeRefreshLayout extends SwipeRefreshLayout {

    private OnChildScrollUpListener childScrollUpListener;

    public RbSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildScrollUpListener(OnChildScrollUpListener childScrollUpListener) {
        this.childScrollUpListener = childScrollUpListener;
    }

    @Override
    public boolean canChildScrollUp() {
        if (childScrollUpListener != null) {
            // true means the content is not at its top, so the pull scrolls it instead of starting
            // a refresh.
            return childScrollUpListener.canChildScrollUp();
        }
        return super.canChildScrollUp();
    }

    public interface OnChildScrollUpListener {
        default boolean canChildScrollUp() {
            // Returning false lets every pull start a refresh.
            return false;
        }
    }
}

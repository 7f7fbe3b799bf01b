/*
 * ListView that calls a listener once the user has scrolled at least numShouldLoadData rows past
 * the position of the last load. onScroll records the last visible position, and each scroll-state
 * change compares it with lastLoadPosition.
 */
package cn.com.zennotor.client.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 触底加载功能的列表视图
 */
public class RbListView extends ListView implements AbsListView.OnScrollListener {

    private OnScrollDownToLastNews downListener;

    private int lastItem;
    private int lastLoadPosition;
    private int numShouldLoadData;

    public RbListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public RbListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public RbListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    public void reset() {
        // Restarts the count from position 0.
        lastLoadPosition = 0;
    }

    public void setOnMyListeners(OnScrollDownToLastNews downListener, int numShouldLoadData) {
        this.downListener = downListener;
        this.numShouldLoadData = numShouldLoadData;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With numShouldLoadData 10 and lastLoadPosition 0, a last visible row of 12 gives 12 and
        // fires; lastLoadPosition becomes 12, so the next call needs row 22.
        int pageCount = lastItem - lastLoadPosition;
        if (downListener != null && (pageCount >= this.numShouldLoadData)) {
            downListener.onScrollToLastNews();
            lastLoadPosition = lastItem;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastItem = getLastVisiblePosition();
    }

    public interface OnScrollDownToLastNews {
        void onScrollToLastNews();
    }


}

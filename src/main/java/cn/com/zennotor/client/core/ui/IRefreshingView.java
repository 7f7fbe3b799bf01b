package cn.com.zennotor.client.core.ui;

/**
 * 刷新接口
 */
public interface IRefreshingView extends IRbView {

    /**
     * 实现该方法,设置显示刷新状态
     */
    public void setRefreshing(boolean refreshing);
}

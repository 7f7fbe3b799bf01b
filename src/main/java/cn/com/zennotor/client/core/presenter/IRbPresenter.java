/*
 * Presenter contract with a single onCreate lifecycle hook.
 */
package cn.com.zennotor.client.core.presenter;

/**
 * Presenter 接口
 */
public interface IRbPresenter {

    void onCreate();
}

package cn.com.zennotor.client.core.ui;

import android.content.Context;

/**
 * View 接口
 */
public interface IRbView {

    /**
     * 获取Context上下文
     */
    public Context getContext();
}

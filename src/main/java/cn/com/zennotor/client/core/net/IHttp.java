/*
 * Contract for the app's HTTP layer: it exposes the shared OkHttpClient and root URL and offers
 * two overload families, send and sendCoat, that deliver results to an HttpCallBack. Shorter
 * overloads leave out the nullable request parameters, refreshing view, loading flag or Bundle.
 * The callback's type argument is what getGeneric on HttpCallBack reads.
 */
package cn.com.zennotor.client.core.net;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.com.zennotor.client.core.ui.IRefreshingView;

import okhttp3.OkHttpClient;

/**
 * func：http相关接口
 */

public interface IHttp {
    public OkHttpClient getHttpClient();

    public String getRootUrl();

    public <T> void send(String url, HttpCallBack<T> callback);

    public <T> void send(String url, @Nullable IRefreshingView irv,
                         HttpCallBack<T> callback);

    public <T> void send(String url, @Nullable Object params,
                         @Nullable IRefreshingView irv, HttpCallBack<T> callback);

    public <T> void send(String url, @Nullable Object params,
                         @Nullable IRefreshingView irv, boolean showLoading,
                         HttpCallBack<T> callback);

    /**
     * Two of the four sendCoat overloads accept a Bundle; no send overload does.
     */
    public <T> void sendCoat(String url, @Nullable Object params, @Nullable Bundle bundle,
                             @Nullable IRefreshingView irv, HttpCallBack<T> callback);

    public <T> void sendCoat(String url, @Nullable Object params, @Nullable Bundle bundle,
                             @Nullable IRefreshingView irv, boolean showLoading, HttpCallBack<T> callback);

    public <T> void sendCoat(String url, @Nullable Object params,
                             @Nullable IRefreshingView irv, HttpCallBack<T> callback);

    public <T> void sendCoat(String url, @Nullable Object params,
                             @Nullable IRefreshingView irv, boolean showLoading,
                             HttpCallBack<T> callback);
}

/*
 * Base callback for HTTP requests: subclasses must handle the typed result, may override a second
 * success form that also receives a CoatInBean, and inherit a failure handler that can show a
 * toast.
 */
package cn.com.zennotor.client.core.net;

import android.text.TextUtils;

import cn.com.zennotor.client.core.RbApplication;
import cn.com.zennotor.client.core.model.CoatInBean;
import cn.com.zennotor.client.core.tool.Boast;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * func:基本callback
 */

public abstract class HttpCallBack<T> {

    public abstract void onSuccess(T data);

    public void onSuccess(CoatInBean coatInBean, T data) {

    }

    public void onFailure(DataException ex) {
        // Only code 11 with a non-empty message produces a toast on the application context; every
        // other failure stays silent unless a subclass overrides this.
        String errMsg = ex.getMessage();
        // 提示错误
        if (ex.getCode() == 11 && !TextUtils.isEmpty(errMsg)) {
            Boast.showText(RbApplication.get().getApplication(), errMsg);
        }
    }


    /**
     * Reads the type argument of the direct superclass, e.g. List<Foo> for new
     * HttpCallBack<List<Foo>>(){}; a subclass whose superclass is not parameterized fails the
     * cast.
     */
    public Type getGeneric() {
        Type mySuperClass = getClass().getGenericSuperclass();
        return ((ParameterizedType) mySuperClass).getActualTypeArguments()[0];
    }
}

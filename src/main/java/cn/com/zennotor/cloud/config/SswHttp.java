/*
 * RbHttp subclass whose only change is to supply the ssw host as its root URL.
 */
package cn.com.zennotor.cloud.config;

import cn.com.zennotor.client.core.net.RbHttp;

/**
 * 公共服务
 */

public class SswHttp extends RbHttp{

    @Override
    public String getRootUrl() {
        return "https://ssw.newspaper.example";
    }
}

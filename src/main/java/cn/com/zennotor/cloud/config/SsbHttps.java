/*
 * RbHttp subclass whose only change is to supply the ssb host as its root URL.
 */
package cn.com.zennotor.cloud.config;

import cn.com.zennotor.client.core.net.RbHttp;

/**
 * 社会服务
 */

public class SsbHttps extends RbHttp{

    @Override
    public String getRootUrl() {
        return "https://ssb.newspaper.example";
    }
}

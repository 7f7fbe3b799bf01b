/*
 * Points the shared RbHttp client base at the SSO server host by overriding its root URL.
 */
package cn.com.zennotor.client.passport.tool;

import cn.com.zennotor.client.core.net.RbHttp;

/**
 * SSO服务器接口来源
 */

public class PsSswHttp extends RbHttp {

    @Override
    public String getRootUrl() {
        return "https://ssw.newsportal.example";
    }
}

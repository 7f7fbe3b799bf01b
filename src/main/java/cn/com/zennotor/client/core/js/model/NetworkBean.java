/*
 * Write-only holder for a network type name and a local IP address.
 */
package cn.com.zennotor.client.core.js.model;

/**
 * 网络类型及本机IP
 */
public class NetworkBean {
    private String type;
    private String ip;

    public void setType(String type) {
        this.type = type;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}

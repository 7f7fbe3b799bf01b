/*
 * Incoming reply packet of four strings; only data has a setter, so its content can be replaced
 * after the packet is read.
 */
package cn.com.zennotor.client.core.model;

/**
 * 服务器返回的数据包：code 为 "1" 时成功，data 为加密后的数据
 */
public class CoatInBean {
    private String code;
    private String msg;
    private String iv;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getIv() {
        return iv;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

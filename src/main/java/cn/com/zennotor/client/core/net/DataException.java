/*
 * Request failure carrying a numeric code and an optional message; the server packet is attached
 * later, and getCoatInBean returns null until setCoatInBean is called.
 */
package cn.com.zennotor.client.core.net;

import cn.com.zennotor.client.core.model.CoatInBean;

/**
 * 请求失败：-10 网络错误，-9 数据包无法解析，11 服务器返回错误信息，10 数据无法解析
 */
public class DataException extends Exception {
    private int code;
    private CoatInBean coatInBean;

    public DataException(int code) {
        // Leaves the message null.
        this(code, null);
    }

    public DataException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public CoatInBean getCoatInBean() {
        return coatInBean;
    }

    public void setCoatInBean(CoatInBean coatInBean) {
        this.coatInBean = coatInBean;
    }
}

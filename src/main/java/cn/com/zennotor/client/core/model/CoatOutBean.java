/*
 * Outgoing packet of five String fields set through setters; there are no getters, so whatever
 * sends it reads the fields directly.
 */
package cn.com.zennotor.client.core.model;

/**
 * 提交给服务器的数据包，每个字段都作为表单字段发送，因此只能有String字段
 */
public class CoatOutBean {
    private String appname;
    private String enc;
    private String iv;
    private String data;
    private String open;

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setEnc(String enc) {
        this.enc = enc;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setOpen(String open) {
        this.open = open;
    }
}

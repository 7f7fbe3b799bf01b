/*
 * Plain data holder for seven client description strings, each read and written through its own
 * getter and setter pair. No method validates or converts anything, so every field stays null
 * until its setter runs and then keeps whatever string was passed, including null or empty.
 */
package cn.com.zennotor.client.core.js.model;

public class ClientInfoBean {
    private String apptype;
    private String apiver;
    private String appver;
    private String sysver;
    private String uuid;
    /**
     * Kept as a free-form string; no width-by-height format is parsed or enforced here.
     */
    private String resolution;
    private String theme;

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getApiver() {
        return apiver;
    }

    public void setApiver(String apiver) {
        this.apiver = apiver;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getSysver() {
        return sysver;
    }

    public void setSysver(String sysver) {
        this.sysver = sysver;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

}

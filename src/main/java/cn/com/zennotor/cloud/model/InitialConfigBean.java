/*
 * Holds the feature and push-channel switches from the initialization response. InitializationDao
 * stores the parsed instance in the App map under API.KEY_INITIALIZATION_CONFIG so other code can
 * read the switches after startup. Every switch is kept as the raw string from the response; this
 * class does not interpret the values, so callers decide what each string means.
 */
package cn.com.zennotor.cloud.model;

/**
 * 存储应用开关信息
 *
 */
public class InitialConfigBean {

    /**
     * Nested object rather than a plain string; only its msg text is carried.
     */
    private PraiseUnLimitBean praiseUnlimite; // 对应json中的praiseUnlimite字段
    private String wuzhouDigital; // 对应json中的wuzhouDigital字段
    /**
     * The four push-channel flags (JPush, Getui, Huawei, Xiaomi) are independent strings, so any
     * combination may be on or off.
     */
    private String pushJPush; // 记录极光通道是否开启
    private String pushGetui; // 记录个推通道是否开启
    private String pushHuawei; // 记录华为通道是否开启
    private String pushXiaomi; // 记录小米通道是否开启
    private String updateRemind; // 对应json中的updateRemind字段
    private String citySwitchRemind; // 对应json中的citySwitchRemind字段

    public PraiseUnLimitBean getPraiseUnlimite() {
        return praiseUnlimite;
    }

    public void setPraiseUnlimite(PraiseUnLimitBean praiseUnlimite) {
        this.praiseUnlimite = praiseUnlimite;
    }

    public String getWuzhouDigital() {
        return wuzhouDigital;
    }

    public void setWuzhouDigital(String wuzhouDigital) {
        this.wuzhouDigital = wuzhouDigital;
    }

    public String getPushJPush() {
        return pushJPush;
    }

    public void setPushJPush(String pushJPush) {
        this.pushJPush = pushJPush;
    }

    public String getPushGetui() {
        return pushGetui;
    }

    public void setPushGetui(String pushGetui) {
        this.pushGetui = pushGetui;
    }

    public String getPushHuawei() {
        return pushHuawei;
    }

    public void setPushHuawei(String pushHuawei) {
        this.pushHuawei = pushHuawei;
    }

    public String getPushXiaomi() {
        return pushXiaomi;
    }

    public void setPushXiaomi(String pushXiaomi) {
        this.pushXiaomi = pushXiaomi;
    }

    public String getUpdateRemind() {
        return updateRemind;
    }

    public void setUpdateRemind(String updateRemind) {
        this.updateRemind = updateRemind;
    }

    public String getCitySwitchRemind() {
        return citySwitchRemind;
    }

    public void setCitySwitchRemind(String citySwitchRemind) {
        this.citySwitchRemind = citySwitchRemind;
    }

    /**
     * Static nested class, so it can be created without an InitialConfigBean instance, as a
     * deserializer needs to do.
     */
    public static class PraiseUnLimitBean {
        private String msg; // 对应json中的msg字段

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

}

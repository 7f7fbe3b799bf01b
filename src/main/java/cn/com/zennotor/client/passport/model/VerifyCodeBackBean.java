/*
 * Holds one string flag from the verification-code response, read through its getter after Gson
 * parsing.
 */
package cn.com.zennotor.client.passport.model;

/**
 * 验证码接口的返回，exists_mobile 为 "1" 表示手机号已有用户
 */
public class VerifyCodeBackBean {
    private String exists_mobile;

    public String getExists_mobile() {
        return exists_mobile;
    }
}

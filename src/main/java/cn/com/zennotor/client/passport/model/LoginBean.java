/*
 * Holds the login response, the logged-in user and its token, filled by JSON parsing and read
 * through getters only.
 */
package cn.com.zennotor.client.passport.model;

/**
 * 登录接口的返回
 */
public class LoginBean {
    private UserBean user;
    private String token;

    public UserBean getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}

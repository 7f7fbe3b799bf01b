/*
 * Logged-in user record, stored as an ORMLite table and filled from server JSON by Gson, which the
 * tests do with field-named JSON. Getters and setters exist only for some fields; the rest are
 * written solely by parsing or by the database. The nested UserWrapper models the profile
 * response, which carries the user together with a token and a time.
 */
package cn.com.zennotor.client.passport.model;

import cn.com.zennotor.client.core.model.RbBean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ice.ui.helper.Convertor;

/**
 * 登录用户，uid 唯一；字段名与服务器json及个人信息页控件的tag一致
 */
@DatabaseTable
public class UserBean extends RbBean {

    /**
     * uid is a plain column, not the row id; lookups such as querySingle("uid", ...) and save(...,
     * "uid") match on it, while the row id comes from RbBean through get_id.
     */
    @DatabaseField
    private String uid;
    @DatabaseField
    private String username;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String avatar;
    /**
     * The Convertor mapping is read at runtime to show stored code 1 or 2 as its label; the column
     * keeps the raw code.
     */
    @Convertor("1=男,2=女")
    @DatabaseField
    private String sex;
    @DatabaseField
    private String birthday;
    @DatabaseField
    private String mobile;
    /**
     * The underscored name matches the JSON key, because Gson maps fields by their names.
     */
    @DatabaseField
    private String username_count;
    @DatabaseField
    private String token;
    @DatabaseField
    private String time;
    @DatabaseField
    private String uuid;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername_count() {
        return username_count;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 个人信息接口的返回：用户及其token、时间
     */
    public static class UserWrapper {
        /**
         * Filled by Gson from the profile response, separately from the token and time inside the
         * user itself.
         */
        private UserBean user;
        private String token;
        private String time;

        public UserBean getUser() {
            return user;
        }

        public String getToken() {
            return token;
        }

        public String getTime() {
            return time;
        }
    }
}

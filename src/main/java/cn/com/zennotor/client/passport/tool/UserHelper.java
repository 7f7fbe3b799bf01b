/*
 * Keeps the process-wide login state and the current user's record, backed by a UserDao table. The
 * single instance is built lazily by with(), which loads the first cached user from the database.
 * isLogin still starts false, so getUsername and getNickname return null until refreshUserBean
 * marks the user logged in and saves the bean. getToken works from the cached record alone.
 * clearUser resets the flag, drops the bean and deletes the rows returned by dao.queryAll(true).
 */
package cn.com.zennotor.client.passport.tool;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zennotor.client.core.tool.LogUtils;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.model.UserDao;

import java.util.List;

public class UserHelper {
    /**
     * 用户手动登录
     */
    public static final int LOGIN_MANUAL =
            2;
    /**
     * 用户已打开App，使用缓存登录数据
     */
    public static final int LOGIN_INTO_APP =
            1;
    /**
     * 用户已打开App
     * 但上次缓存的数据中的token已过期
     * 因此使用本地缓存的数据刷新token
     */
    public static final int REFRESH_TOKEN =
            3;
    /**
     * 由此标示是否已登录
     */
    private boolean isLogin;

    /**
     * Double-checked singleton: volatile makes the fully constructed instance visible to other
     * threads once the second null check inside the lock has assigned it.
     */
    private static volatile UserHelper helper;
    /**
     * 由此获取登录过程中所获取的各项数据
     */
    private UserBean userBean;
    /**
     * 操作数据库
     */
    private UserDao dao;

    /**
     * 本次登录的方案(第三方登录/刷新token/)
     */
    private int loginScheme;

    /**
     * Package-private, so outside callers go through with(); only the Context passed on the first
     * with() call reaches the DAO, and later contexts are ignored.
     */
    UserHelper(Context context) {
        dao = new UserDao(context);
        initUserBean();
    }

    public static UserHelper with(Context context) {
        if (helper == null) {
            synchronized (UserHelper.class) {
                if (helper == null) {
                    helper = new UserHelper(context);
                }
            }
        }
        return helper;
    }

    /**
     * 初始化UserBean，取本地缓存的第一条用户数据
     */
    private void initUserBean() {
        // An empty result leaves userBean null, so getToken and getUserBean return null until
        // refreshUserBean supplies a user.
        List<UserBean> beans = dao.queryAll(false);
        LogUtils.v("----UserHelper------", "login.user.beans: " + beans);
        if (beans.size() > 0) {
            userBean = beans.get(0);
        }
    }

    /**
     * 判断用户是否已登录
     *
     * @return true - 已登录
     */
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * 用户登出时调用,清空用户缓存信息以及token
     */
    public void clearUser() {
        isLogin = false;
        userBean = null;
        dao.delete(dao.queryAll(true));
    }

    /**
     * 获取用户token字符串
     */
    public String getToken() {
        // Unlike getUsername, this does not check isLogin, so a token cached from an earlier
        // session is returned right after startup.
        return userBean != null ? userBean.getToken() : null;
    }

    /**
     * 获取用户名
     * 仅在登录状态之下才可用
     */
    public String getUsername() {
        String username = null;
        if (isLogin() && userBean != null) {
            username = userBean.getUsername();
        }
        return username;
    }

    public String getNickname() {
        String nickname = null;
        if (isLogin() && userBean != null) {
            nickname = userBean.getNickname();
            // Falls back to the username when the nickname is null or empty; e.g. nickname "" with
            // username "abc" returns "abc".
            if (TextUtils.isEmpty(nickname)) {
                nickname = userBean.getUsername();
            }
        }
        return nickname;
    }

    /**
     * 获取从登录页面获取到的用户信息
     */
    public UserBean getUserBean() {
        return userBean;
    }

    /**
     * 更新用户数据
     *
     * @param userBean 数据源
     * @param scheme   登录方案
     */
    public void refreshUserBean(UserBean userBean, int scheme) {
        // All three schemes and any unknown value take the same path: mark logged in, keep the
        // bean and save it through the DAO with "uid". Only loginScheme records which scheme was
        // used.
        this.loginScheme = scheme;
        switch (scheme) {
            case LOGIN_INTO_APP:
            case REFRESH_TOKEN:
            case LOGIN_MANUAL:
            default:
                isLogin = true;
                this.userBean = userBean;
                dao.save(userBean, "uid");
                break;
        }
    }

    public int getLoginScheme() {
        return loginScheme;
    }

}

/*
 * Holds the analytics event key that LoginActivity reports for both password and third-party
 * sign-ins.
 */
package cn.com.zennotor.client.passport.tool;

public class InformationEvent {
    /**
     * 第三方登录
     */
    public static final String USER_PLATFORM =
            "user_platform";
}

/*
 * Covers the login screen: password login on a newly signed-up account, a wrong password, a
 * platform login with no bound account, and the forgotten-password link. The login helper signs
 * up, clears the stored user so the screen starts logged out, fills both fields and taps login. It
 * then waits for the toast that marks the reply. The last two tests follow the intent the screen
 * started.
 */
package cn.com.zennotor.client.passport.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.zennotor.client.core.ui.RbWebWithTitleActivity;
import cn.com.zennotor.client.passport.PassportTestCase;
import cn.com.zennotor.client.passport.R;
import cn.com.zennotor.client.passport.model.UserDao;
import cn.com.zennotor.client.passport.tool.UserHelper;

public class LoginActivityTest extends PassportTestCase {

    /**
     * Each test instance takes a new mobile, so accounts from earlier tests cannot clash.
     */
    private final String mobile = newMobile();

    /** Signs the mobile up with "secret1", logs out, then logs in on the screen with the password. */
    private LoginActivity login(String password) throws Exception {
        signUp(mobile, "secret1");
        // signUp leaves the user stored as logged in, so it is cleared here or the screen would
        // not start from a logged-out state.
        UserHelper.with(org.robolectric.RuntimeEnvironment.getApplication()).clearUser();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.et_username.setText(mobile);
        activity.et_passwrod.setText(password);
        activity.btn_login.performClick();
        // Any toast marks the end of the attempt, whether it succeeded or failed, so one wait
        // serves both password tests.
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null));
        return activity;
    }

    @Test
    public void passwordLoginStoresTheUserAndReturnsIt() throws Exception {
        LoginActivity activity = login("secret1");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result handed back carries the username and a head picture extra for the calling
        // screen.
        assertEquals(mobile, shadowOf(activity).getResultIntent().getStringExtra("username"));
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("pichead"));
        assertTrue(UserHelper.with(activity).isLogin());
        assertEquals(mobile, new UserDao(activity).queryAll(true).get(0).getUsername());
        // A successful login also records a user_platform event whose attribute maps a platform
        // label to the mobile.
        assertTrue(informerRecords().contains("event user_platform {广西日报=" + mobile + "}"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        LoginActivity activity = login("wrong-password");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(UserHelper.with(activity).isLogin());
        // A refused login stores nothing in the DAO.
        assertTrue(new UserDao(activity).queryAll(true).isEmpty());
    }

    @Test
    public void unboundPlatformLoginOpensTheBindScreenWithItsType() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.rl_qq).performClick();
        // Tapping this platform with no bound account closes the login screen and opens the bind
        // screen.
        assertTrue(await(() -> activity.isFinishing()));
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(SocialAccountBindActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen is told the platform through socialAccountType, here "5".
        assertEquals("5", bind.getStringExtra("socialAccountType"));
    }

    @Test
    public void forgottenPasswordOpensTheTitledWebScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.tv_password_forget.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is replayed into the web screen to check the title and page it
        // carries.
        RbWebWithTitleActivity web = Robolectric.buildActivity(RbWebWithTitleActivity.class, intent).setup().get();
        android.widget.TextView title = web.findViewById(cn.com.zennotor.client.core.R.id.tv_title);
        assertEquals("忘记密码", title.getText().toString());
        WebView page = web.findViewById(cn.com.zennotor.client.core.R.id.web_view);
        assertEquals("https://sso.newsportal.example/lostpwd_phone.php", shadowOf(page).getLastLoadedUrl());
    }
}

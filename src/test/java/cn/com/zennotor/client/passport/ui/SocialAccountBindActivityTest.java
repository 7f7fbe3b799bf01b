/*
 * Tests binding a social platform account to a mobile number. bindScreen clicks a platform row on
 * the login screen, waits for the login screen to finish and builds the bind screen from the
 * intent it started. bind then requests a code for the given mobile, submits and waits for the
 * bind screen to finish. One case binds an already registered mobile and the other a fresh one.
 */
package cn.com.zennotor.client.passport.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.zennotor.client.passport.PassportTestCase;
import cn.com.zennotor.client.passport.R;
import cn.com.zennotor.client.passport.tool.UserHelper;
import cn.sharesdk.framework.ShareSDK;

public class SocialAccountBindActivityTest extends PassportTestCase {

    /** The bind screen as a first login through the platform row opens it. */
    private SocialAccountBindActivity bindScreen(int row) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(row).performClick();
        assertTrue(await(login::isFinishing));
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(SocialAccountBindActivity.class, intent).setup().get();
    }

    private static void bind(SocialAccountBindActivity activity, String mobile) throws Exception {
        activity.et_verify.setText(requestCode(activity.et_username, activity.tv_get_verify, mobile));
        activity.btn_submit.performClick();
        assertTrue(await(activity::isFinishing));
    }

    @Test
    public void bindingAnExistingMobileLetsThePlatformAccountLogIn() throws Exception {
        String mobile = newMobile();
        signUp(mobile, "secret1");
        // Clearing the saved user after signUp makes the platform login start logged out, so the
        // later isLogin check can only pass through the bind.
        UserHelper.with(RuntimeEnvironment.getApplication()).clearUser();

        SocialAccountBindActivity activity = bindScreen(R.id.rl_weibo);
        // openId must equal the user id stored in the SinaWeibo platform database, which ties the
        // screen to the weibo row that was clicked.
        assertEquals(ShareSDK.getPlatform("SinaWeibo").getDb().getUserId(), activity.openId);
        bind(activity, mobile);
        // userExist is true for a mobile that signUp registered beforehand and false for a fresh
        // one, as the second case checks.
        assertTrue(activity.userExist);
        assertTrue(UserHelper.with(activity).isLogin());
        assertEquals(mobile, UserHelper.with(activity).getUsername());
    }

    @Test
    public void aNewUserGetsThePlatformAvatarUploaded() throws Exception {
        SocialAccountBindActivity activity = bindScreen(R.id.rl_wechat);
        String mobile = newMobile();
        bind(activity, mobile);
        assertFalse(activity.userExist);
        String token = UserHelper.with(activity).getToken();
        // The info call is polled with the new token until the returned avatar ends in .jpg, since
        // the avatar may not be set yet when the bind screen finishes.
        assertTrue(await(() -> new Gson().fromJson(call("info", params("token", token)), JsonObject.class)
                .getAsJsonObject("user").get("avatar").getAsString().endsWith(".jpg")));
    }
}

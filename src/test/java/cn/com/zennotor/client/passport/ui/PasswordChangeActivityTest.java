/*
 * Checks the password change screen's local checks, then a real change. An empty new password and
 * a mismatched confirmation are refused with toasts and leave the screen open. A matching pair
 * finishes the screen, after which a login with the new password must be accepted.
 */
package cn.com.zennotor.client.passport.ui;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.zennotor.client.passport.PassportTestCase;
import cn.com.zennotor.client.passport.model.UserBean;

public class PasswordChangeActivityTest extends PassportTestCase {

    private static void submit(PasswordChangeActivity activity, String password, String sure) {
        // The old password always matches the one signUp set.
        activity.et_password_old.setText("secret1");
        activity.et_password_new.setText(password);
        activity.et_password_new_sure.setText(sure);
        activity.btn_submit.performClick();
    }

    @Test
    public void newPasswordIsCheckedSentAndThenLogsIn() throws Exception {
        UserBean user = signUp(newMobile(), "secret1");
        PasswordChangeActivity activity = Robolectric.buildActivity(PasswordChangeActivity.class).setup().get();
        submit(activity, "", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        submit(activity, "secret2", "secret3");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither refusal has sent anything, so the screen must still be open.
        assertFalse(activity.isFinishing());

        submit(activity, "secret2", "secret2");
        assertTrue(await(activity::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // call fails on a refusal, so this line is itself the check that the server took the new
        // password.
        call("login", params("username", user.getUsername(), "password", "secret2"));
    }
}

/*
 * Drives registration from the login screen: the login screen's register link opens the register
 * screen, and the submit checks are walked one by one through their toasts. A fresh mobile is then
 * registered and the result is fed back to the login screen. The submit helper sets both password
 * fields, clicks submit and compares the newest toast, so each step reads only the message its own
 * click caused.
 */
package cn.com.zennotor.client.passport.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.zennotor.client.passport.PassportTestCase;

public class RegisterActivityTest extends PassportTestCase {

    private static void submit(RegisterActivity activity, String password, String sure, String message) {
        activity.et_password.setText(password);
        activity.et_password_sure.setText(sure);
        activity.btn_submit.performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordRulesCountdownAndRegistrationFillTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.tv_register.performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        // The agreement box is still unchecked here, so even matching valid passwords are refused;
        // checking it afterwards lets the later calls reach the password rules.
        submit(activity, "secret1", "secret1", "请认真阅读相关协议");
        activity.cb_agree_protocol.setChecked(true);
        submit(activity, "", "", "密码不能为空");
        // Five and seventeen characters sit just outside the allowed length, so both bounds are
        // probed and both give the same message.
        submit(activity, "12345", "12345", "密码请使用6~16位字符");
        submit(activity, "12345678901234567", "12345678901234567", "密码请使用6~16位字符");
        submit(activity, "secret1", "secret2", "两次输入的密码不一致");

        // A refused request (code 11) resets the countdown at once.
        activity.et_username.setText("123");
        activity.tv_get_verify.performClick();
        assertTrue(await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast())));
        // The wait gives any countdown time to tick; finding the button back at its idle text
        // shows the countdown was reset rather than left running.
        idle(1000);
        assertEquals("获取验证码", activity.tv_get_verify.getText().toString());

        String mobile = newMobile();
        activity.et_verify.setText(requestCode(activity.et_username, activity.tv_get_verify, mobile));
        activity.et_password.setText("secret1");
        activity.et_password_sure.setText("secret1");
        activity.btn_submit.performClick();
        assertTrue(await(activity::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // Robolectric does not pass results between activities on its own, so the register
        // screen's result code and intent are handed to the login screen by hand; its username
        // field then shows the registered mobile.
        shadowOf(login).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(mobile, login.et_username.getText().toString());
    }
}

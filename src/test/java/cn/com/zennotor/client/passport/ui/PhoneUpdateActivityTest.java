/*
 * Checks that the phone update screen, opened after an account has been signed up, finishes with
 * RESULT_OK once a verification code for a fresh mobile number is entered and submitted.
 */
package cn.com.zennotor.client.passport.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.zennotor.client.passport.PassportTestCase;

public class PhoneUpdateActivityTest extends PassportTestCase {

    @Test
    public void verifyCodeCountsDownAndBindReturnsOk() throws Exception {
        signUp(newMobile(), "secret1");
        PhoneUpdateActivity activity = Robolectric.buildActivity(PhoneUpdateActivity.class).setup().get();
        String mobile = newMobile();
        // The code is fetched through the screen's own username field and get-code button, and the
        // result is typed into the verify field.
        activity.et_verify.setText(requestCode(activity.et_username, activity.tv_get_verify, mobile));
        activity.btn_submit.performClick();
        // The result code is read only once the screen is finishing, because the bind answer is
        // awaited rather than immediate.
        assertTrue(await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

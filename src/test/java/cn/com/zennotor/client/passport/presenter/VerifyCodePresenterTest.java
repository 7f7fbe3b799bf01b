/*
 * Drives the phone-change presenter's verify-code request through a view that only records the
 * codes passed to backVerifyCode. It tries three mobiles in turn: one registered by signUp, a
 * fresh one and a malformed one.
 */
package cn.com.zennotor.client.passport.presenter;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.zennotor.client.passport.PassportTestCase;

public class VerifyCodePresenterTest extends PassportTestCase {

    /**
     * Codes arrive asynchronously, so each check waits for this list to grow rather than reading
     * it at once.
     */
    private final List<Integer> codes = new ArrayList<>();

    private final PhoneUpdateContact.IPhoneUpdateView view = new PhoneUpdateContact.IPhoneUpdateView() {
        @Override
        public void backBind() {
        }

        @Override
        public void backVerifyCode(int code) {
            codes.add(code);
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    };

    @Test
    public void verifyCodeAnswers1000ForAKnownMobileNothingForANewOneAndTheRefusalsCode() throws Exception {
        String known = newMobile();
        signUp(known, "secret1");
        PhoneUpdatePresenter presenter = new PhoneUpdatePresenter(view);

        presenter.getVerifyCode(params("mobile", known));
        assertTrue(await(() -> codes.size() == 1));
        assertEquals(1000, (int) codes.get(0));

        // An unregistered mobile gets no callback: after idling one second the list still holds
        // only the first code.
        presenter.getVerifyCode(params("mobile", newMobile()));
        idle(1000);
        assertEquals(1, codes.size());

        // A two-digit mobile is refused with code 11, and the refusal's message is shown as a
        // toast.
        presenter.getVerifyCode(params("mobile", "12"));
        assertTrue(await(() -> codes.size() == 2));
        assertEquals(11, (int) codes.get(1));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }
}

package cn.com.zennotor.client.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.client.core.net.DataException;
import cn.com.zennotor.client.core.net.HttpCallBack;
import cn.com.zennotor.client.passport.model.LoginBean;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.tool.PsSswHttp;
import cn.com.zennotor.client.passport.tool.UserHelper;
import cn.com.zennotor.client.passport.view.PsEditText;
import cn.com.zennotor.stub.StandIns;

/**
 * Base of the passport tests: accounts are made on the user API stand-in through the app's own
 * envelope, as the screens' earlier steps would make them.
 */
public abstract class PassportTestCase extends AppTestCase {

    private static final AtomicInteger MOBILES = new AtomicInteger();

    protected static String newMobile() {
        return String.format("139%08d", (System.nanoTime() / 1000 + MOBILES.incrementAndGet()) % 100000000);
    }

    /** Sends one request to the user API and answers its decrypted data; fails on a refusal. */
    protected static String call(String action, Bundle params) throws Exception {
        String[] answer = new String[1];
        new PsSswHttp().sendCoat("/json/interface/api/?m=user&c=" + action, params, null, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                answer[0] = data;
            }

            @Override
            public void onFailure(DataException ex) {
                answer[0] = "refused " + ex.getCode() + " " + ex.getMessage();
            }
        });
        assertTrue(await(() -> answer[0] != null));
        assertTrue(answer[0], !answer[0].startsWith("refused"));
        return answer[0];
    }

    protected static Bundle params(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    /** A verify code sent to the mobile, as the SMS brings it. */
    protected static String verifyCode(String mobile) throws Exception {
        call("mcode", params("mobile", mobile));
        return StandIns.userApi().codeFor(mobile);
    }

    /** Types the mobile and asks for a code as a user does; the countdown starts; answers the code. */
    protected static String requestCode(PsEditText mobileField, TextView button, String mobile) throws Exception {
        mobileField.setText(mobile);
        long tapped = android.os.SystemClock.uptimeMillis();
        button.performClick();
        assertTrue(await(() -> StandIns.userApi().codeFor(mobile) != null));
        String code = StandIns.userApi().codeFor(mobile);
        // A second tap before the first tick asks for no other code.
        button.performClick();
        Thread.sleep(300);
        idle(tapped + 1000 - android.os.SystemClock.uptimeMillis());
        assertEquals("再次获取 59", button.getText().toString());
        assertEquals(code, StandIns.userApi().codeFor(mobile));
        return code;
    }

    /** Registers the mobile with the password, logs in and stores the user as logged in. */
    protected static UserBean signUp(String mobile, String password) throws Exception {
        call("register", params("type", "4", "mobile", mobile, "mcode", verifyCode(mobile), "password", password));
        LoginBean login = new Gson().fromJson(call("login", params("username", mobile, "password", password)), LoginBean.class);
        UserBean user = login.getUser();
        user.setToken(login.getToken());
        UserHelper.with(RuntimeEnvironment.getApplication()).refreshUserBean(user, UserHelper.LOGIN_MANUAL);
        return user;
    }
}

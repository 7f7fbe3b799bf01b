/*
 * Checks RbHttp's request and parsing paths through its subclasses. Each call gets an Answer whose
 * type argument decides how the body is parsed; the parsed data, or the error code on failure,
 * lands in answers, and await1 waits for exactly one entry and removes it. The view records every
 * refreshing toggle, so the tests can see the spinner turn on and off around a request.
 */
package cn.com.zennotor.client.core.net;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.client.core.ui.IRefreshingView;
import cn.com.zennotor.client.passport.model.VerifyCodeBackBean;
import cn.com.zennotor.client.passport.tool.PsSswHttp;
import cn.com.zennotor.cloud.config.SswHttp;
import cn.com.zennotor.cloud.model.InitializationBean;

public class RbHttpTest extends AppTestCase {

    private static final String INIT = "/json/interface/init.php?branch=2&apptype=1&uuid=1";
    private static final String MCODE = "/json/interface/api/?m=user&c=mcode&bug=0";

    private final List<Object> answers = new ArrayList<>();
    private final List<Boolean> refreshing = new ArrayList<>();

    private final IRefreshingView view = new IRefreshingView() {
        @Override
        public void setRefreshing(boolean on) {
            refreshing.add(on);
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    };

    private Object await1() throws Exception {
        assertTrue(await(() -> answers.size() == 1));
        return answers.remove(0);
    }

    private static Bundle mobile(String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        return bundle;
    }

    /** Form fields that are not all text. */
    static class Page {
        String city = "5";
        boolean all = true;
        int page = 2;
    }

    /**
     * Created as anonymous subclasses, for example new Answer<VerifyCodeBackBean>() {}, so the
     * type argument is kept in the class signature where the callback can read it.
     */
    private class Answer<T> extends HttpCallBack<T> {
        @Override
        public void onSuccess(T data) {
            answers.add(data);
        }

        @Override
        public void onFailure(DataException ex) {
            // Calling super first keeps the base class's failure handling before the code is
            // recorded.
            super.onFailure(ex);
            answers.add(ex.getCode());
        }
    }

    @Test
    public void sendParsesIntoTheCallbacksTypeOrGivesTheRawText() throws Exception {
        new SswHttp().send(INIT, view, new Answer<InitializationBean>() {});
        assertEquals("7", ((InitializationBean) await1()).getConfig().getCitySwitchRemind());
        // Passing the view makes send turn refreshing on and then off, once each.
        assertEquals(List.of(true, false), refreshing);

        // With String as the type, the raw body text comes back unparsed.
        new SswHttp().send(INIT, new Answer<String>() {});
        assertTrue(((String) await1()).contains("\"citySwitchRemind\": \"7\""));

        // A plain object whose fields are not all text is accepted as the form source.
        new SswHttp().send(INIT, new Page(), null, new Answer<InitializationBean>() {});
        assertTrue(await1() instanceof InitializationBean);
    }

    @Test
    public void sendCoatEncryptsAndDecodesAsFormOrMultipart() throws Exception {
        new PsSswHttp().sendCoat(MCODE, mobile("13700000001"), view, new Answer<VerifyCodeBackBean>() {});
        assertEquals("0", ((VerifyCodeBackBean) await1()).getExists_mobile());
        // The longer overload, with a null view and false, also yields a parsed answer; only the
        // first call touched refreshing.
        new PsSswHttp().sendCoat(MCODE, mobile("13700000002"), null, false, new Answer<VerifyCodeBackBean>() {});
        assertEquals("0", ((VerifyCodeBackBean) await1()).getExists_mobile());
        assertEquals(List.of(true, false), refreshing);
    }

    @Test
    public void failuresReachOnFailureWithTheirCodes() throws Exception {
        new RbHttp() {
            @Override
            public String getRootUrl() {
                return "https://offline.example";
            }
        }.send("/", new Answer<String>() {});
        // An unreachable host yields code -10.
        assertEquals(-10, await1());

        SswHttp http = new SswHttp();
        http.sendCoat("/images/QQ.png", mobile("13700000003"), null, new Answer<String>() {});
        // A coat request to an image path yields code -9.
        assertEquals(-9, await1());
        // A plain request after a coat one on the same instance is read as plain.
        http.send(INIT, new Answer<InitializationBean>() {});
        assertTrue(await1() instanceof InitializationBean);
        // A multipart body with no part can't be built, so nothing is sent.
        http.send(INIT, new Bundle(), null, false, new Answer<String>() {});
        assertEquals(-10, await1());

        new PsSswHttp().sendCoat(MCODE, mobile("12"), null, new Answer<String>() {});
        // A malformed mobile number yields server code 11, and the failure handling shows the
        // server's message as a toast.
        assertEquals(11, await1());
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        new SswHttp().send(INIT, new Answer<List<String>>() {});
        // Asking for a List when the body is an object yields code 10.
        assertEquals(10, await1());
    }
}

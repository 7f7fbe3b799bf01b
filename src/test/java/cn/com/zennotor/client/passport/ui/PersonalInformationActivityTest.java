/*
 * Tests the profile screen against a freshly signed-up account. It covers loading behind a loading
 * dialog, filling indicators from the server profile, editing nickname and username, choosing sex
 * and birthday, uploading a portrait and logging out. The edit screen's results are fed back by
 * hand through receiveResult. stored reads the server's copy of the profile, so each change is
 * confirmed both on screen and on the server. A screen opened with no account instead sends the
 * logout broadcast.
 */
package cn.com.zennotor.client.passport.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.com.zennotor.client.core.net.RbHttp;
import cn.com.zennotor.client.core.view.RbAlertDialog;
import cn.com.zennotor.client.core.view.RbLoadingDialog;
import cn.com.zennotor.client.passport.PassportTestCase;
import cn.com.zennotor.client.passport.R;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.presenter.LoginContact;
import cn.com.zennotor.client.passport.tool.UserHelper;
import cn.com.zennotor.cloud.js.GxrbJsInterface;

public class PersonalInformationActivityTest extends PassportTestCase {

    /**
     * Set through signUp in each test that needs it; stored uses its token, so it must be set
     * first.
     */
    private UserBean user;

    private PersonalInformationActivity profile() throws Exception {
        PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        // Captured right after setup, while the profile is still loading, so the dialog found is
        // the one the screen opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof RbLoadingDialog);
        // Loading is done only when the dialog has closed and currentUser is filled.
        assertTrue(await(() -> !loading.isShowing() && activity.currentUser != null));
        return activity;
    }

    private JsonObject stored() throws Exception {
        // Asks the info action with the user's token and answers the user object inside its reply.
        return new Gson().fromJson(call("info", params("token", user.getToken())), JsonObject.class).getAsJsonObject("user");
    }

    private PersonalInformationActivity signedInProfile() throws Exception {
        user = signUp(newMobile(), "secret1");
        return profile();
    }

    @Test
    public void profileFillsTheIndicatorsByTag() throws Exception {
        user = signUp(newMobile(), "secret1");
        // Sex is set to 2 on the server before the screen opens, so the load must show it as 女.
        call("edtsex", params("token", user.getToken(), "sex", "2"));
        PersonalInformationActivity activity = profile();
        // A new account has no nickname of its own, and its nickname indicator shows the username.
        assertEquals(user.getUsername(), activity.ni_nickname.getValue());
        assertEquals("女", activity.ni_sex.getValue());
        assertEquals(user.getUsername(), activity.tv_username.getText().toString());
        assertEquals(user.getUsername(), ((cn.com.zennotor.client.core.view.RbNextIndicator)
                activity.findViewById(R.id.ni_phone_change)).getValue());
        assertNotNull(activity.iv_head_portrait.getDrawable());
    }

    @Test
    public void failureWithNoTokenSendsTheLogoutBroadcast() throws Exception {
        AtomicInteger logouts = new AtomicInteger();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logouts.incrementAndGet();
            }
        }, new IntentFilter(LoginContact.BROADCAST_USER_LOGOUT));
        // No account is signed up in this test, so the load fails without a token and sends
        // exactly one logout broadcast.
        PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        assertTrue(await(() -> logouts.get() == 1));
        // With no profile loaded the username opens nothing.
        activity.tv_username.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nicknameEditIsSentStoredAndShown() throws Exception {
        PersonalInformationActivity activity = signedInProfile();
        // Tapping the indicator starts the edit screen; its intent is replayed into a real edit
        // activity.
        activity.ni_nickname.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        EditPersonalInformationActivity edit = Robolectric.buildActivity(EditPersonalInformationActivity.class, intent).setup().get();
        assertEquals("修改昵称", ((TextView) edit.title_view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(user.getUsername(), edit.et_content.getText().toString());
        edit.et_content.setText("新昵称");
        edit.btn_submit.performClick();
        assertTrue(await(edit::isFinishing));
        assertEquals("新昵称", UserHelper.with(edit).getUserBean().getNickname());
        assertEquals("新昵称", stored().get("nickname").getAsString());
        // The edit screen's result is handed back by hand, as the framework would do on return;
        // only then does the indicator show the new name.
        shadowOf(activity).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("新昵称", activity.ni_nickname.getValue());
    }

    @Test
    public void usernameOpensTheEditorOnlyWhileChangesAreLeft() throws Exception {
        PersonalInformationActivity activity = signedInProfile();
        activity.tv_username.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The editor intent carries a note that the username may change only once, along with the
        // current value.
        assertEquals("注意用户名仅能修改1次", intent.getStringExtra("note"));
        assertEquals(user.getUsername(), intent.getStringExtra("oldValue"));
        EditPersonalInformationActivity edit = Robolectric.buildActivity(EditPersonalInformationActivity.class, intent).setup().get();
        edit.et_content.setText("reader" + user.getUsername());
        edit.btn_submit.performClick();
        assertTrue(await(edit::isFinishing));
        assertEquals("reader" + user.getUsername(), stored().get("username").getAsString());
        shadowOf(activity).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("reader" + user.getUsername(), activity.tv_username.getText().toString());

        // A freshly loaded profile, after the single allowed change, opens no editor.
        PersonalInformationActivity again = profile();
        again.tv_username.performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void sexChoiceIsShownSentAsOneOrTwoAndStored() throws Exception {
        PersonalInformationActivity activity = signedInProfile();
        activity.ni_sex.performClick();
        // Item 1 shows as 男 and is sent as 1, while item 0 shows as 女 and is sent as 2, so the
        // item order does not follow the stored numbers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("男", activity.ni_sex.getValue());
        // The send is asynchronous, so the test waits until the helper's bean holds the new value.
        assertTrue(await(() -> "1".equals(UserHelper.with(activity).getUserBean().getValue("sex"))));
        activity.ni_sex.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("女", activity.ni_sex.getValue());
        assertTrue(await(() -> "2".equals(UserHelper.with(activity).getUserBean().getValue("sex"))));
    }

    private static DatePickerDialog picker(PersonalInformationActivity activity) {
        // The picker is found through its fragment tag "1", not a held reference, so it can be
        // found again after the screen is recreated.
        return (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("1")).getDialog();
    }

    @Test
    public void pickedBirthdayIsShownAndSentInSeconds() throws Exception {
        user = signUp(newMobile(), "secret1");
        // The controller is kept so the same screen can be recreated later.
        ActivityController<PersonalInformationActivity> controller = Robolectric.buildActivity(PersonalInformationActivity.class).setup();
        assertTrue(await(() -> controller.get().currentUser != null));
        controller.get().ni_birthday.performClick();
        idle(10);
        // DatePicker months are zero-based, so month 0 appears as 01 in the value checked below.
        picker(controller.get()).updateDate(2000, 0, 15);
        // Recreated, as on rotation, the picker keeps its date and still answers the screen.
        PersonalInformationActivity activity = controller.recreate().get();
        assertTrue(await(() -> activity.currentUser != null));
        DatePickerDialog picker = picker(activity);
        assertEquals(2000, picker.getDatePicker().getYear());
        // Confirming on the restored dialog must reach the new screen's indicator and send the
        // date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("2000-01-15", activity.ni_birthday.getValue());
        // The server's stored birthday is read back in the same formatted form.
        assertTrue(await(() -> "2000-01-15".equals(stored().get("birthday").getAsString())));
    }

    @Test
    public void pickedPortraitIsUploadedAndServed() throws Exception {
        PersonalInformationActivity activity = signedInProfile();
        activity.iv_head_portrait.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Tapping the portrait asks another app to pick an image.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The content resolver is primed with the bytes decoded from the Base64 text under the
        // picked URI, so the screen can read it.
        shadowOf(activity.getContentResolver()).registerInputStream(image,
                new ByteArrayInputStream(java.util.Base64.getDecoder().decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC")));
        // Feeding the pick result back starts the upload; the test waits until the server's avatar
        // path ends in .jpg.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(await(() -> stored().get("avatar").getAsString().endsWith(".jpg")));
        Request request = new Request.Builder().url(stored().get("avatar").getAsString()).build();
        // The avatar is fetched with the app's own HTTP client, and a 200 with a non-empty body
        // shows the upload is served; try-with-resources closes the response.
        try (Response response = new RbHttp().getHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().bytes().length > 0);
        }
    }

    @Test
    public void logoutAsksFirstThenLogsOutAndCloses() throws Exception {
        PersonalInformationActivity activity = signedInProfile();

        // The first tap only asks: the confirm dialog shows the logout message, and cancelling
        // closes it without finishing the screen.
        activity.btn_logout.performClick();
        RbAlertDialog dialog = (RbAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ps_logout_msg),
                ((TextView) dialog.findViewById(cn.com.zennotor.client.core.R.id.dialog_alert_message)).getText().toString());
        dialog.getCancleButton().performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.btn_logout.performClick();
        ((RbAlertDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // Confirming logs out: the user and token are cleared and the screen finishes.
        idle(10);
        assertFalse(UserHelper.with(activity).isLogin());
        assertNull(UserHelper.with(activity).getToken());
        // The web page bridge's getUserInfo call must also answer "0" once the user is gone.
        assertEquals("0", new GxrbJsInterface(new WebView(activity)).getUserInfo("0"));
        assertTrue(activity.isFinishing());
    }
}

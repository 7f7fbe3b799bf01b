/*
 * Signs the user in with a username and password or through a ShareSDK social platform, and both
 * paths go through LoginPresenter.login. A successful loginBack stores the user in UserHelper and
 * returns username and avatar with RESULT_OK. A failure whose server code is "8" opens
 * SocialAccountBindActivity for the platform type last used. Social login first authorises on the
 * platform, then sends the platform type, a configured app id, the platform user id and the raw
 * profile data as the login request. Registration results come back under request code 100 and
 * pre-fill the username.
 */
package cn.com.zennotor.client.passport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zennotor.client.core.model.CoatInBean;
import cn.com.zennotor.client.core.net.DataException;
import cn.com.zennotor.client.core.tool.Boast;
import cn.com.zennotor.client.core.tool.DeviceUtils;
import cn.com.zennotor.client.core.ui.RbActivity;
import cn.com.zennotor.client.core.ui.RbWebWithTitleActivity;
import cn.com.zennotor.client.information.RBInformer;
import cn.com.zennotor.client.passport.R;
import cn.com.zennotor.client.passport.model.PlatformDao;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.presenter.LoginContact;
import cn.com.zennotor.client.passport.presenter.LoginPresenter;
import cn.com.zennotor.client.passport.tool.InformationEvent;
import cn.com.zennotor.client.passport.tool.UserHelper;
import cn.com.zennotor.client.passport.view.PsEditText;
import cn.com.zennotor.client.passport.view.PsSocialLoginLayout;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends RbActivity implements LoginContact.ILoginView {
    LoginContact.ILoginPresenter loginPresenter;
    Button btn_login;
    PsEditText et_username, et_passwrod;
    PlatformDao platformDao;
    RelativeLayout rl_wechat, rl_qq, rl_weibo;

    TextView tv_register, tv_password_forget;
    /**
     * Keyed by the type string each social login view reports; the value is sent as the username
     * of the social login request.
     */
    public static Map<String, String> appIdMap = new HashMap<String, String>();


    static {
        appIdMap.put("5", "YOUR_QQ_APP_ID");
        appIdMap.put("6", "YOUR_WEIBO_APP_ID");
        appIdMap.put("7", "YOUR_WECHAT_APP_ID");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_activity_login);


        platformDao = new PlatformDao(act);
        loginPresenter = new LoginPresenter(this);
        initViews();
    }

    private void initViews() {
        et_username = (PsEditText) findViewById(R.id.et_username);
        et_passwrod = (PsEditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_password_forget = (TextView) findViewById(R.id.tv_forget_password);
        rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        rl_weibo = (RelativeLayout) findViewById(R.id.rl_weibo);

        // Masks the typed characters in the password field.
        et_passwrod.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        btn_login.setOnClickListener(new OnLoginClickListener());
        tv_register.setOnClickListener(new OnRegisterClickListener());
        tv_password_forget.setOnClickListener(new OnPasswordForgetClickListener());

        rl_wechat.setOnClickListener(onPlatformLoginListener);
        rl_qq.setOnClickListener(onPlatformLoginListener);
        rl_weibo.setOnClickListener(onPlatformLoginListener);
    }

    @Override
    public void loginBack(UserBean userBean) {
        // Stores the user and marks the session logged in, always with the LOGIN_MANUAL scheme
        // here.
        UserHelper.with(act).refreshUserBean(userBean, UserHelper.LOGIN_MANUAL);
        Intent intent = new Intent();
        intent.putExtra("username", userBean.getUsername());
        intent.putExtra("pichead", userBean.getAvatar());

        Boast.showText(act, "登录成功");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void loginFailure(DataException e) {
        // Only failures that carry a server reply are inspected; a null CoatInBean or any code
        // other than "8" is ignored.
        CoatInBean inBean = e.getCoatInBean();
        if (inBean != null) {
            String code = inBean.getCode();
            switch (code) {
                case "8":
                    // Code "8" sends the user to bind the social account, using the type that only
                    // the platform callback sets in socialAccountType.
                    Intent intent = new Intent(act, SocialAccountBindActivity.class);
                    intent.putExtra("socialAccountType", socialAccountType);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 通报Event
     */
    private void inform(String nickName) {
        // Reports the given name under a fixed map key as the USER_PLATFORM event.
        HashMap<String, String> map = new HashMap<>();
        map.put("广西日报", nickName);
        RBInformer.onEvent(act, InformationEvent.USER_PLATFORM, map);
    }

    class OnLoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Bundle params = new Bundle();
            String username = et_username.getText().toString();
            String password = et_passwrod.getText().toString();

            params.putString("username", username);
            params.putString("password", password);
            params.putString("uuid", DeviceUtils.getUuid());
            loginPresenter.login(params);
            // The event is sent right after the request starts and before the result is known, so
            // it is reported for failed attempts too.
            inform(username);
        }
    }

    class OnRegisterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(act, RegisterActivity.class);
            // Request code 100 is matched in onActivityResult to copy the registered username into
            // the login form.
            startActivityForResult(intent, 100);
        }
    }

    class OnPasswordForgetClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(act, RbWebWithTitleActivity.class);
            intent.putExtra("fieldText", "忘记密码");
            intent.putExtra("url", "https://sso.newsportal.example/lostpwd_phone.php");
            startActivity(intent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from RegisterActivity fills the username field; other request
        // codes and cancellations are ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String username = data.getStringExtra("username");
            et_username.setText(username);
        }

    }


    View.OnClickListener onPlatformLoginListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each of the three social rows is cast to PsSocialLoginLayout: its name selects the
            // ShareSDK platform and its type is the code sent to the server.
            PsSocialLoginLayout current = (PsSocialLoginLayout) v;
            String name = current.getName();
            String type = current.getType();
            Platform platform = ShareSDK.getPlatform(name);
            platform.setPlatformActionListener(new OnPlatformListener(type));
            // Clears any stored authorisation so each tap authorises afresh; showUser(null) then
            // requests the current user's profile, whose result arrives in OnPlatformListener.
            platform.removeAccount();
            platform.SSOSetting(false);
            platform.showUser(null);
        }
    };


    class OnPlatformListener implements PlatformActionListener {
        /**
         * Platform type code from the tapped view, carried into the login request and into
         * socialAccountType.
         */
        String mCode;

        public OnPlatformListener(String code) {
            mCode = code;
        }

        @Override
        public void onCancel(Platform platform, int action) {

        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {

        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            // The callback can arrive after the activity has started finishing; in that case
            // nothing is stored or sent.
            if (!act.isFinishing()) {
                platformDao.setPlatformName(platform.getName());
                // The login request and the socialAccountType update are posted to the UI thread
                // rather than run on the callback's thread.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        socialAccountType=mCode;
                        Bundle params = new Bundle();
                        params.putString("type", mCode);
                        // The app id goes in as username and the platform user id as password; a
                        // type missing from appIdMap yields a null username.
                        params.putString("username", appIdMap.get(mCode));
                        params.putString("password", platform.getDb().getUserId());
                        // The exported platform record is sent unchanged as apiraw and is parsed
                        // only to pull out unionid.
                        String platformData = platform.getDb().exportData();
                        params.putString("apiraw", platformData);
                        // A record without unionid, or one that is not valid JSON, throws
                        // JSONException; this is logged and the request goes out without unionid.
                        try {
                            String unionid = new JSONObject(platformData)
                                    .getString("unionid");
                            params.putString("unionid", unionid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loginPresenter.login(params);
                        HashMap<String, String> map = new HashMap<>();
                        // Reports the platform name mapped to the platform's user name as the
                        // USER_PLATFORM event.
                        map.put(platform.getName(), platform.getDb().getUserName());
                        RBInformer.onEvent(act, InformationEvent.USER_PLATFORM, map);
                    }
                });
            }
        }
    }

    /**
     * Set on the UI thread by the platform callback and read by loginFailure when the server
     * answers with code "8".
     */
    String socialAccountType;

}

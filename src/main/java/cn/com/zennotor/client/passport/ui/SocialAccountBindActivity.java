/*
 * Links a third-party social account to a phone number and then logs in with it. On create, the
 * platform name kept by PlatformDao selects a ShareSDK platform, whose stored avatar URL and user
 * id fill socialAccountPortrait and openId. The user requests an SMS code, guarded by the same
 * one-second countdown as sign-up, and submits; SocialAccountBindPresenter answers through
 * backVerifyCode and backBind. backBind then logs in through LoginPresenter with openId as the
 * password. loginBack stores the user and, for a phone number not already registered, uploads the
 * social avatar through imageTarget.
 */
package cn.com.zennotor.client.passport.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.zennotor.client.core.net.DataException;
import cn.com.zennotor.client.core.net.MyPicasso;
import cn.com.zennotor.client.core.tool.Boast;
import cn.com.zennotor.client.core.tool.FileUtils;
import cn.com.zennotor.client.core.view.CircleImageView;
import cn.com.zennotor.client.passport.R;
import cn.com.zennotor.client.passport.model.PlatformDao;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.presenter.LoginContact;
import cn.com.zennotor.client.passport.presenter.LoginPresenter;
import cn.com.zennotor.client.passport.presenter.SocialAccountBindContact;
import cn.com.zennotor.client.passport.presenter.SocialAccountBindPresenter;
import cn.com.zennotor.client.passport.tool.UserHelper;
import cn.com.zennotor.client.passport.view.PsEditText;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 社会化账户绑定界面
 */
public class SocialAccountBindActivity extends PsActivity implements SocialAccountBindContact.ISocialAccountBindView,
        LoginContact.ILoginView {
    PsEditText et_username;
    PsEditText et_verify;
    Button btn_submit;
    TextView tv_get_verify;
    CircleImageView iv_head_portrait;

    SocialAccountBindContact.ISocialAccountBindPresener presenter;
    LoginContact.ILoginPresenter loginPresenter;
    /**
     * Message what code for countdown ticks; ONE_SECOND is the tick length.
     */
    private final int VERIFY_CODE_DOWN_TIME = 10;
    private final int ONE_SECOND = 1000;
    /** 手机号对应的用户是否已存在 **/
    boolean userExist = false;
    /**
     * Cleared when a code is requested and set again only by setVerifyCodeState with a negative
     * time.
     */
    boolean canSendVerifyCode = true;
    /** 用户第三方账号头像 **/
    String socialAccountPortrait;
    /**
     * The social platform's user id. It is sent as openid when binding and reused as the login
     * password in backBind, and it stays null when loadPlatformData finds no platform.
     */
    String openId;
    /**
     * Same countdown as sign-up. From 60, ticks show 59 down to 0, the tick at -1 restores the
     * button and posts once more, and the tick at -2 restores it again and ends the chain.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case VERIFY_CODE_DOWN_TIME:
                    int time = msg.arg1;
                    time--;
                    setVerifyCodeState(time);
                    if (time < -1) {
                        mHandler.removeMessages(VERIFY_CODE_DOWN_TIME);
                    } else {
                        Message message = mHandler.obtainMessage(VERIFY_CODE_DOWN_TIME);
                        message.arg1 = time;
                        mHandler.sendMessageDelayed(message, ONE_SECOND);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bind();
        }
    };

    View.OnClickListener verifyCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getVerifyCode();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_activity_social_account_bind);

        loginPresenter = new LoginPresenter(this);
        presenter = new SocialAccountBindPresenter(this);
        initViews();
        loadPlatformData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭页面时停止倒计时
        mHandler.removeMessages(VERIFY_CODE_DOWN_TIME);
    }

    private void initViews() {
        et_username = (PsEditText) findViewById(R.id.et_username);
        et_verify = (PsEditText) findViewById(R.id.et_verify);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_get_verify = (TextView) findViewById(R.id.tv_get_verify);
        iv_head_portrait = (CircleImageView) findViewById(R.id.iv_head_portrait);
        btn_submit.setOnClickListener(submitListener);
        tv_get_verify.setOnClickListener(verifyCodeListener);
    }

    /**
     * Reads the platform name saved by PlatformDao and fetches that ShareSDK platform's local
     * profile; the avatar appears in the round image view right away. When getPlatform returns
     * null, both the portrait URL and openId stay null.
     */
    private void loadPlatformData() {
        PlatformDao platformDao = new PlatformDao(act);
        String platformName = platformDao.getPlatformName();
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform != null) {
            PlatformDb platformDb = platform.getDb();
            socialAccountPortrait = platformDb.getUserIcon();
            MyPicasso.with(act).load(socialAccountPortrait).into(iv_head_portrait);
            openId = platformDb.getUserId();
        }
    }

    private void bind() {
        Bundle params = new Bundle();
        // The bind type comes from the launching intent's socialAccountType extra, and backBind
        // uses the same extra for login, so the launcher must set it.
        params.putString("type", getIntent().getStringExtra("socialAccountType"));
        params.putString("mobile", et_username.getText().toString());
        params.putString("mcode", et_verify.getText().toString());
        params.putString("openid", openId);

        presenter.bind(params);
    }

    private void getVerifyCode() {
        if (!canSendVerifyCode) {
            return;
        }
        // Reset on each request so that userExist reflects only the latest reply; a code of 1000
        // in backVerifyCode sets it again.
        userExist = false;

        String mobile = et_username.getText().toString();

        Bundle params = new Bundle();
        // Only the phone number is sent, without the uuid and time that sign-up adds.
        params.putString("mobile", mobile);

        presenter.getVerifyCode(params);
        canSendVerifyCode = false;
        Message msg = mHandler.obtainMessage(VERIFY_CODE_DOWN_TIME);
        msg.arg1 = 60;
        mHandler.sendMessageDelayed(msg, ONE_SECOND);
    }

    @Override
    public void backBind() {
        Boast.showText(act, "绑定成功");
        String type = getIntent().getStringExtra("socialAccountType");
        Bundle params = new Bundle();
        params.putString("type", type);
        // Logs in as the social account: the username is looked up in LoginActivity.appIdMap by
        // account type and the password is the platform user id, so both must be in place before
        // the bind succeeds.
        params.putString("username", LoginActivity.appIdMap.get(type));
        params.putString("password", openId);

        loginPresenter.login(params);
    }

    /**
     * Nothing is done when the avatar upload reports back.
     */
    @Override
    public void backUploadPortrait() {

    }

    @Override
    public void backVerifyCode(int code) {
        if (code == 1000) {
            /**
             * 用户存在
             */
            userExist = true;
        }
        // Code 11 drops pending ticks and restores the get-code label immediately.
        if (code == 11) {
            mHandler.removeMessages(VERIFY_CODE_DOWN_TIME);
            setVerifyCodeState(-1);
        }
    }

    /**
     * Zero or more shows the remaining seconds in gray with requests blocked. A negative value
     * restores the default red label and reopens requests.
     */
    private void setVerifyCodeState(int time) {
        String text;
        int textColor;
        if (time >= 0) {
            canSendVerifyCode = false;
            text = String.format("再次获取 %s", time);
            textColor = getResources().getColor(android.R.color.darker_gray);
            tv_get_verify.setTextColor(getResources().getColor(android.R.color.darker_gray));
        } else {
            canSendVerifyCode = true;
            text = getString(R.string.ps_register_get_verify);
            textColor = getResources().getColor(R.color.ps_login_button_red_bg);
        }
        tv_get_verify.setText(text);
        tv_get_verify.setTextColor(textColor);
    }

    @Override
    public void loginBack(UserBean userBean) {
        // The avatar is copied only for a new user whose third-party account has one. It is set on
        // the bean now and uploaded once the bitmap arrives, which is at once when Picasso has it
        // in memory, so the user and its token are stored first.
        boolean uploadPortrait = !userExist && !TextUtils.isEmpty(socialAccountPortrait);
        if (uploadPortrait) {
            userBean.setAvatar(socialAccountPortrait);
        }
        UserHelper.with(act).refreshUserBean(userBean, UserHelper.LOGIN_MANUAL);
        if (uploadPortrait) {
            MyPicasso.with(getContext()).load(socialAccountPortrait).into(imageTarget);
        }

        Boast.showText(act, "登录成功");
        // finish() runs right after the avatar load starts, so the upload can complete after the
        // screen has closed.
        finish();
    }

    @Override
    public void loginFailure(DataException e) {}

    /**
     * Kept in a field because Picasso holds a Target only weakly; a local target could be
     * collected before the bitmap arrives.
     */
    Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            // The bitmap travels as a Base64 string inside openParams, while the token from
            // UserHelper goes in params. The token is present because loginBack stored the user
            // before starting this load.
            String base64Str = FileUtils.Bitmap2StrByBase64(bitmap, 80);

            Bundle openParams = new Bundle();
            openParams.putString("avatar", base64Str);

            Bundle params = new Bundle();
            params.putString("token", UserHelper.with(act).getToken());

            presenter.uploadPortrait(params, openParams);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
}

/*
 * Runs the phone-number sign-up screen: the user requests an SMS verification code, enters the
 * code and the password twice, and submits. Requesting a code starts a once-per-second countdown
 * on mHandler that locks the get-code label until it runs out or backVerifyCode reports code 11.
 * Submitting goes through register, which checks the agreement box and builds the request Bundle,
 * then through verifyParams, before RegisterPresenter sends it. The presenter answers through
 * backVerifyCode and backRegister, and backRegister returns the entered phone number to the caller
 * as the "username" extra.
 */
package cn.com.zennotor.client.passport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zennotor.client.core.tool.Boast;
import cn.com.zennotor.client.core.tool.DeviceUtils;
import cn.com.zennotor.client.core.ui.RbActivity;
import cn.com.zennotor.client.passport.R;
import cn.com.zennotor.client.passport.presenter.RegisterContact;
import cn.com.zennotor.client.passport.presenter.RegisterPresenter;
import cn.com.zennotor.client.passport.view.PsEditText;

public class RegisterActivity extends RbActivity implements RegisterContact.IRegisterView {
    PsEditText et_username;
    PsEditText et_verify;
    Button btn_submit;
    TextView tv_get_verify;
    CheckBox cb_agree_protocol;
    PsEditText et_password;
    PsEditText et_password_sure;

    RegisterContact.IRegisterPresenter presenter;
    /**
     * Used as the Message what code for countdown ticks, not as a duration; the tick length is
     * ONE_SECOND.
     */
    private final int VERIFY_CODE_DOWN_TIME = 10;
    private final int ONE_SECOND = 1000;
    /**
     * Guards getVerifyCode against repeated taps; it is cleared on the tap and set again only by
     * setVerifyCodeState with a negative time.
     */
    boolean canSendVerifyCode = true;
    /**
     * Built on the main thread along with the activity, so ticks run on the UI looper where the
     * label may be changed. Each tick decrements the count carried in arg1, redraws the label, and
     * reposts itself one second later. Trace from 60: ticks show 59 down to 0, the tick at -1
     * restores the button and posts once more, and the tick at -2 restores it again and ends the
     * chain.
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
            register();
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
        setContentView(R.layout.ps_activity_register);

        presenter = new RegisterPresenter(this);
        initViews();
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
        cb_agree_protocol = (CheckBox) findViewById(R.id.cb_agree_protocol);
        et_password = (PsEditText) findViewById(R.id.et_password);
        et_password_sure = (PsEditText) findViewById(R.id.et_password_sure);
        // Both password inputs show masking dots instead of the typed characters.
        et_password.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_password_sure.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        btn_submit.setOnClickListener(submitListener);
        tv_get_verify.setOnClickListener(verifyCodeListener);
    }

    private void register() {
        // The agreement box is checked before any field, so an unchecked box blocks submission
        // even when every input is valid.
        if (!cb_agree_protocol.isChecked()) {
            Boast.showText(act, "请认真阅读相关协议");
            return;
        }

        Bundle params = new Bundle();
        params.putString("type", "4");
        params.putString("mobile", et_username.getText().toString());
        params.putString("mcode", et_verify.getText().toString());
        params.putString("uuid", DeviceUtils.getUuid());
        // The request time is in seconds here, unlike getVerifyCode, which sends milliseconds.
        params.putString("time", System.currentTimeMillis() / 1000 + "");
        params.putString("password", et_password.getText().toString());
        // surePassword is only for the local match in verifyParams, which strips it before the
        // presenter sees the Bundle.
        params.putString("surePassword", et_password_sure.getText().toString());

        if (verifyParams(params)) {
            presenter.register(params);
        }
    }

    /**
     * Checks only the password fields; mobile and code pass through unchecked. Length must be 6 to
     * 16 inclusive, so "abc12" (5) fails and a 16-character password passes. On success the same
     * Bundle is modified in place.
     */
    private boolean verifyParams(Bundle params) {
        String password = params.getString("password");
        if (TextUtils.isEmpty(password)) {
            Boast.showText(act, "密码不能为空");
            return false;
        }
        int passwordLength = password.length();
        if (passwordLength < 6 || passwordLength > 16) {
            Toast.makeText(this, "密码请使用6~16位字符", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!password.equals(params.getString("surePassword"))) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        params.remove("surePassword");
        return true;
    }

    private void getVerifyCode() {
        if (!canSendVerifyCode) {
            return;
        }

        String mobile = et_username.getText().toString();

        Bundle params = new Bundle();
        params.putString("mobile", mobile);
        params.putString("uuid", DeviceUtils.getUuid());
        params.putString("time", System.currentTimeMillis() + "");

        presenter.getVerifyCode(params);
        canSendVerifyCode = false;
        Message msg = mHandler.obtainMessage(VERIFY_CODE_DOWN_TIME);
        // The countdown starts at 60 and the button is locked from the tap on. The first tick,
        // one second later, shows 59.
        msg.arg1 = 60;
        mHandler.sendMessageDelayed(msg, ONE_SECOND);
    }

    @Override
    public void backRegister() {
        Boast.showText(act, "注册成功");

        String username = et_username.getText().toString();

        Intent intent = new Intent();
        intent.putExtra("username", username);
        // The caller receives RESULT_OK and the phone number under "username"; the number is read
        // from the field when success arrives, not when the request was sent.
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void backVerifyCode(int code) {
        // Code 11 ends the countdown early: pending ticks are dropped and the label is restored at
        // once, so the user can request again.
        if (code == 11) {
            mHandler.removeMessages(VERIFY_CODE_DOWN_TIME);
            setVerifyCodeState(-1);
        }
    }

    /**
     * A time of 0 or more shows the remaining seconds in gray and keeps requests blocked. A
     * negative time restores the default label in red and allows a new request; this is the only
     * place canSendVerifyCode becomes true again.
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
}

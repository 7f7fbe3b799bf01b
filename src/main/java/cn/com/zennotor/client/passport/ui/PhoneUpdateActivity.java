/*
 * Binds a mobile number to the account: the user requests a verification code, then submits the
 * number, the code and the social account type taken from the launching intent. Tapping the code
 * button sends the request, blocks further taps and posts a Handler message that reposts itself
 * each second, lowering arg1 and redrawing the button through setVerifyCodeState. backVerifyCode
 * with code 11 stops the countdown early and re-enables the button; backBind shows a toast, sets
 * RESULT_OK and finishes. onDestroy removes pending ticks.
 */
package cn.com.zennotor.client.passport.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.zennotor.client.core.tool.Boast;
import cn.com.zennotor.client.passport.R;
import cn.com.zennotor.client.passport.presenter.PhoneUpdateContact;
import cn.com.zennotor.client.passport.presenter.PhoneUpdatePresenter;
import cn.com.zennotor.client.passport.view.PsEditText;

public class PhoneUpdateActivity extends PsActivity implements PhoneUpdateContact.IPhoneUpdateView{

    PsEditText et_username,et_verify;
    Button btn_submit;
    TextView tv_get_verify;

    PhoneUpdateContact.IPhoneUpdatePresenter phoneUpdatePresenter;
    private final int VERIFY_CODE_DOWN_TIME = 10;
    private final int ONE_SECOND = 1000;
    /**
     * Gate for the code button: false from the tap until setVerifyCodeState is given a negative
     * time.
     */
    boolean canSendVerifyCode = true;
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case VERIFY_CODE_DOWN_TIME:
                    // Each tick receives the previous count in arg1 and shows one less.
                    int time = msg.arg1 - 1;
                    setVerifyCodeState(time);
                    // Ticks reach 0 showing "再次获取 0", then -1 restores the button and schedules
                    // one more tick, and -2 applies the restored state again and stops.
                    if (time < -1) {
                        mHandler.removeMessages(VERIFY_CODE_DOWN_TIME);
                        return false;
                    }
                    Message message = mHandler.obtainMessage(VERIFY_CODE_DOWN_TIME);
                    message.arg1 = time;
                    mHandler.sendMessageDelayed(message, ONE_SECOND);
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_activity_phone_update);
        initViews();
        phoneUpdatePresenter = new PhoneUpdatePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭页面时停止倒计时
        mHandler.removeMessages(VERIFY_CODE_DOWN_TIME);
    }

    private void initViews(){
        et_username = (PsEditText) findViewById(R.id.et_username);
        et_verify = (PsEditText) findViewById(R.id.et_verify);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_get_verify = (TextView) findViewById(R.id.tv_get_verify);
        btn_submit.setOnClickListener(submitListener);
        tv_get_verify.setOnClickListener(verifyCodeListener);
    }

    View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle params = new Bundle();
            // The account type comes from the intent extra "socialAccountType"; if the launcher
            // did not set it, the value put here is null.
            params.putString("type",getIntent().getStringExtra("socialAccountType"));
            params.putString("mobile",et_username.getText().toString());
            params.putString("mcode",et_verify.getText().toString());
            phoneUpdatePresenter.bind(params);
        }
    };

    @Override
    public void backBind() {
        Boast.showText(act, "绑定成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void backVerifyCode(int code) {
        // Only the value 11 cancels the countdown; any other code leaves it running.
        if (code == 11) {
            mHandler.removeMessages(VERIFY_CODE_DOWN_TIME);
            setVerifyCodeState(-1);
        }
    }

    View.OnClickListener verifyCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (canSendVerifyCode) {
                String mobile = et_username.getText().toString();
                //参数组装
                Bundle params = new Bundle();
                params.putString("mobile", mobile);
                //发起网络请求获得验证码
                phoneUpdatePresenter.getVerifyCode(params);
                canSendVerifyCode = false;
                //启动计时器
                Message msg = mHandler.obtainMessage(VERIFY_CODE_DOWN_TIME);
                // New requests are blocked from the tap on. The first tick fires one second later
                // and shows 59.
                msg.arg1 = 60;
                mHandler.sendMessageDelayed(msg, ONE_SECOND);
            }
        }
    };

    /**
     * A time of 0 or more shows the countdown in gray and blocks sending; a negative time shows
     * the default label in red and allows sending again.
     */
    private void setVerifyCodeState(int time) {
        //验证码按钮显示状态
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

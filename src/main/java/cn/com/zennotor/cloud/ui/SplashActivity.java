/*
 * Splash screen that waits briefly and then opens MainActivity. onCreate posts a welcome-dwell
 * message and starts SplashPresenter, which may call sendColumnBroadcast. toMain replaces this
 * screen with the main one, and onDestroy drops pending messages so nothing fires afterward.
 */
package cn.com.zennotor.cloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.zennotor.cloud.R;
import cn.com.zennotor.cloud.config.API;
import cn.com.zennotor.cloud.model.InitializationBean;
import cn.com.zennotor.cloud.presenter.SplashContract;
import cn.com.zennotor.cloud.presenter.SplashPresenter;

public class SplashActivity extends BaseActivity implements SplashContract.IWelcomeView {
    @Bind(R.id.tv_timing)TextView tv_timing;

    /**
     * Message codes for mHandler's what field; each value is distinct.
     */
    private final int CODE_TIME_WELCOME_DWELL = 0x000a;
    private final int CODE_TIME_AD_DWELL = 0x000b;
    private final int CODE_TIMING_AD = 0x000c;
    private final int SPLASH_WAIT_INIT_RECEIVE = 0x002;
    private final int SPLASH_WAIT_DOWNLOAD_AD = 0x003;
    private final int ONE_SECOND = 1000;//1秒钟

    int splashTime = 1;
    boolean openAds = true;

    Handler mHandler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            Message _msg;
            switch (msg.what){
                case CODE_TIME_AD_DWELL://广告倒计时
                    toMain();
                    break;
                // Shows arg1, then reposts with arg1 one lower, so a start of 3 shows 3, 2 and
                // then 1, one second apart.
                case CODE_TIMING_AD://广告显示倒计时
                    int timing = msg.arg1;
                    tv_timing.setText(String .valueOf(timing));

                    Message msgTiming = mHandler.obtainMessage(CODE_TIMING_AD);
                    msgTiming.arg1 = timing - 1;
                    mHandler.sendMessageDelayed(msgTiming, ONE_SECOND);
                    break;
                case CODE_TIME_WELCOME_DWELL://欢迎页停留结束后跳转

                    // With splashTime starting at 1, the first tick reposts and sets it to 2, and
                    // the second tick calls toMain, so the splash lasts about two seconds.
                    if(splashTime < 2){
                        _msg = mHandler.obtainMessage(CODE_TIME_WELCOME_DWELL);
                        mHandler.sendMessageDelayed(_msg, ONE_SECOND);
                        splashTime++;
                    }else {
                        toMain();
                    }
                    break;
            }
            // Returning false also lets the Handler run its own handleMessage.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Message _msg = mHandler.obtainMessage(CODE_TIME_WELCOME_DWELL);
        mHandler.sendMessageDelayed(_msg, ONE_SECOND);

        // The presenter runs apart from the timer, so the jump to MainActivity does not wait for
        // initialization.
        new SplashPresenter(this).onCreate();
    }

    @Override
    public void sendColumnBroadcast(InitializationBean initialBean) {
        // The broadcast stays in-process; receivers registered for BROADCAST_COLUMN read the bean
        // under KEY_INITIALIZATION_BEAN.
        Intent intent = new Intent(SplashContract.BROADCAST_COLUMN);
        intent.putExtra(API.KEY_INITIALIZATION_BEAN, initialBean);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开启动页（如按返回键）后不再计时和跳转
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * finish removes the splash from the back stack, so pressing Back in MainActivity does not
     * return here.
     */
    private void toMain(){
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}

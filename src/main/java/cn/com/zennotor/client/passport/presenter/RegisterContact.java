/*
 * Pairs the presenter and view contracts for registration: the presenter registers and requests a
 * verification code, and the view hears of registration and of verification-code results as an
 * int.
 */
package cn.com.zennotor.client.passport.presenter;

import android.os.Bundle;

import cn.com.zennotor.client.core.presenter.IRbPresenter;
import cn.com.zennotor.client.core.ui.IRbView;

public interface RegisterContact {

    public interface IRegisterPresenter extends IRbPresenter{
        void register(Bundle bundle);
        void getVerifyCode(Bundle bundle);
    }

    public interface IRegisterView extends IRbView{
        void backRegister();
        void backVerifyCode(int exceptionCode);
    }
}

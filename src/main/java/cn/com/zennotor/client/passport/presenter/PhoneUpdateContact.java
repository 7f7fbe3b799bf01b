/*
 * Pairs the presenter and view contracts for phone binding: the presenter binds and requests a
 * verification code, and the view receives the bind result and an int code.
 */
package cn.com.zennotor.client.passport.presenter;

import android.os.Bundle;

import cn.com.zennotor.client.core.presenter.IRbPresenter;
import cn.com.zennotor.client.core.ui.IRbView;

public interface PhoneUpdateContact {

    public interface IPhoneUpdatePresenter extends IRbPresenter{
        void bind(Bundle bundle);
        void getVerifyCode(Bundle bundle);
    }

    public interface IPhoneUpdateView extends IRbView{
        void backBind();
        void backVerifyCode(int exceptionCode);
    }
}

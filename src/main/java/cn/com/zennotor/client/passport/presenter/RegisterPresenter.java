/*
 * Registers a user and requests verification codes through the user API. register posts the Bundle
 * with a loading dialog and calls backRegister on success. getVerifyCode posts without a dialog
 * and calls the view only on failure.
 */
package cn.com.zennotor.client.passport.presenter;

import android.os.Bundle;

import cn.com.zennotor.client.core.net.DataException;
import cn.com.zennotor.client.core.net.HttpCallBack;
import cn.com.zennotor.client.core.net.IHttp;
import cn.com.zennotor.client.core.presenter.RbPresenter;
import cn.com.zennotor.client.core.view.RbLoadingDialog;
import cn.com.zennotor.client.passport.tool.PsSswHttp;

public class RegisterPresenter extends RbPresenter<RegisterContact.IRegisterView>
                            implements RegisterContact.IRegisterPresenter{

    IHttp http = new PsSswHttp();

    public RegisterPresenter(RegisterContact.IRegisterView rbView) {
        super(rbView);
    }


    @Override
    public void register(Bundle bundle) {
        RbLoadingDialog loadingDialog = new RbLoadingDialog(pContext);
        http.sendCoat("/json/interface/api/?m=user&c=register", bundle,
                loadingDialog, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        rbView.backRegister();
                    }
                });
    }

    @Override
    public void getVerifyCode(Bundle bundle) {
        http.sendCoat("/json/interface/api/?m=user&c=mcode&bug=0",
                bundle, null, new HttpCallBack<String>() {
            // Success is not passed on to the view; the response is read as a plain String and
            // dropped.
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(DataException e) {
                super.onFailure(e);
                // The failure's DataException code is handed to backVerifyCode unchanged.
                rbView.backVerifyCode(e.getCode());
            }
        });
    }

}

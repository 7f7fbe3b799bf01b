/*
 * Binds a phone number and requests verification codes through the user API, reporting both back
 * to the phone-update view. bind posts to the register endpoint with a loading dialog and calls
 * backBind on success. getVerifyCode sends without a dialog and turns both the exists_mobile flag
 * and request failures into a single int passed to backVerifyCode.
 */
package cn.com.zennotor.client.passport.presenter;

import android.os.Bundle;

import cn.com.zennotor.client.core.net.DataException;
import cn.com.zennotor.client.core.net.HttpCallBack;
import cn.com.zennotor.client.core.net.IHttp;
import cn.com.zennotor.client.core.presenter.RbPresenter;
import cn.com.zennotor.client.core.view.RbLoadingDialog;
import cn.com.zennotor.client.passport.model.VerifyCodeBackBean;
import cn.com.zennotor.client.passport.tool.PsSswHttp;

public class PhoneUpdatePresenter extends RbPresenter<PhoneUpdateContact.IPhoneUpdateView>
                                    implements PhoneUpdateContact.IPhoneUpdatePresenter{

    IHttp http = new PsSswHttp();

    public PhoneUpdatePresenter(PhoneUpdateContact.IPhoneUpdateView rbView) {
        super(rbView);
    }


    @Override
    public void bind(Bundle bundle) {
        RbLoadingDialog loadingDialog = new RbLoadingDialog(pContext);
        http.sendCoat("/json/interface/api/?m=user&c=register", bundle,
                loadingDialog, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        rbView.backBind();
                    }
                });
    }

    @Override
    public void getVerifyCode(Bundle bundle) {
        http.sendCoat("/json/interface/api/?m=user&c=mcode&bug=0",
                bundle, null, new HttpCallBack<VerifyCodeBackBean>() {
            @Override
            public void onSuccess(VerifyCodeBackBean verifyCodeBackBean) {
                // The view is called only when exists_mobile is "1", and then with the fixed code
                // 1000; any other value makes no view call. Failures instead pass the
                // DataException's own code, so the two cases arrive through the same method and
                // differ only by the number.
                if("1".equals(verifyCodeBackBean.getExists_mobile()))
                    rbView.backVerifyCode(1000);
            }

            @Override
            public void onFailure(DataException e) {
                super.onFailure(e);
                rbView.backVerifyCode(e.getCode());
            }
        });
    }

}

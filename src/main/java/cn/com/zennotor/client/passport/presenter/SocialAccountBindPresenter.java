/*
 * Binds a social account, requests verification codes and uploads a portrait through the user API,
 * each through the presenter's PsSswHttp instance. bind posts to the register endpoint with a
 * loading dialog and calls backBind. getVerifyCode works like the phone-update presenter, sending
 * 1000 when exists_mobile is "1" and the DataException code on failure. uploadPortrait sends text
 * and file Bundles without a dialog and calls backUploadPortrait.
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

public class SocialAccountBindPresenter extends RbPresenter<SocialAccountBindContact.ISocialAccountBindView>
                                        implements SocialAccountBindContact.ISocialAccountBindPresener{

    IHttp http = new PsSswHttp();

    public SocialAccountBindPresenter(SocialAccountBindContact.ISocialAccountBindView rbView) {
        super(rbView);
    }

    @Override
    public void bind(Bundle bundle) {
        RbLoadingDialog loadingDialog = new RbLoadingDialog(pContext);
        http.sendCoat("/json/interface/api/?m=user&c=register", bundle, loadingDialog,
                new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        rbView.backBind();
                    }
                });
    }

    @Override
    public void getVerifyCode(Bundle bundle) {
        http.sendCoat("/json/interface/api/?m=user&c=mcode&bug=0", bundle,
                null, new HttpCallBack<VerifyCodeBackBean>() {
            @Override
            public void onSuccess(VerifyCodeBackBean verifyCodeBackBean) {
                // Any exists_mobile value other than "1" ends the request without a view call, so
                // a successful response reaches the view only in that case.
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

    @Override
    public void uploadPortrait(Bundle text, Bundle file) {
        // Text fields and files travel as separate Bundles in this overload, and null stands where
        // the loading dialog goes in bind.
        http.sendCoat("/json/interface/api/?m=user&c=edtavatar&opentype=json",
                text, file, null, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        rbView.backUploadPortrait();
                    }
                });
    }
}

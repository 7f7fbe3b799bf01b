/*
 * Sends a personal-information edit to the user API and calls the view's editBack once the request
 * succeeds; the endpoint's c parameter is taken from the Bundle itself.
 */
package cn.com.zennotor.client.passport.presenter;

import android.os.Bundle;

import cn.com.zennotor.client.core.net.HttpCallBack;
import cn.com.zennotor.client.core.net.IHttp;
import cn.com.zennotor.client.core.presenter.RbPresenter;
import cn.com.zennotor.client.core.view.RbLoadingDialog;
import cn.com.zennotor.client.passport.tool.PsSswHttp;

public class EditPersonalInformationPresenter extends RbPresenter<EditPersonalInformationContact.IEditPersonalInformationView>
                                            implements EditPersonalInformationContact.IEditPersonalInformationPresenter {

    IHttp http = new PsSswHttp();

    public EditPersonalInformationPresenter(EditPersonalInformationContact.IEditPersonalInformationView rbView) {
        super(rbView);
    }

    @Override
    public void requestEdit(Bundle bundle) {
        // The action entry picks the endpoint and is removed from the caller's Bundle so that it
        // is not sent as a field; e.g. action "nickname" gives ...?m=user&c=nickname, and a
        // missing action gives c=null.
        String action = bundle.getString("action");
        bundle.remove("action");
        RbLoadingDialog loadingDialog = new RbLoadingDialog(pContext);
        http.sendCoat("/json/interface/api/?m=user&c="+action,
                bundle, loadingDialog, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                rbView.editBack();
            }
        });
    }
}

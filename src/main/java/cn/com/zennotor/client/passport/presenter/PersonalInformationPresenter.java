/*
 * Loads, edits and uploads the signed-in user's profile through the user API. loadInformation
 * sends the token held by UserHelper and lets InformationResponse complete the UserBean, store it
 * back into UserHelper and pass it to the view. A failed load with no stored token broadcasts a
 * local logout. Edits and portrait uploads both report success to the view through backEdit.
 */
package cn.com.zennotor.client.passport.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.com.zennotor.client.core.net.DataException;
import cn.com.zennotor.client.core.net.HttpCallBack;
import cn.com.zennotor.client.core.net.IHttp;
import cn.com.zennotor.client.core.presenter.RbPresenter;
import cn.com.zennotor.client.core.ui.IRefreshingView;
import cn.com.zennotor.client.core.view.RbLoadingDialog;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.tool.PsSswHttp;
import cn.com.zennotor.client.passport.tool.UserHelper;

public class PersonalInformationPresenter extends RbPresenter<PersonalInformationContact.IPersonalInformationView>
                                        implements PersonalInformationContact.IPersonalInformationPresenter{

    IHttp rbHttp = new PsSswHttp();

    public PersonalInformationPresenter(PersonalInformationContact.IPersonalInformationView rbView) {
        super(rbView);
    }


    @Override
    public void loadInformation(IRefreshingView view) {
        Bundle bundle = new Bundle();
        bundle.putString("token", UserHelper.with(pContext).getToken());
        rbHttp.sendCoat("/json/interface/api/?m=user&c=info", bundle,
                view, new InformationResponse());
    }

    @Override
    public void requestEdit(Bundle bundle) {
        // As in the edit presenter, the action entry is removed from the caller's Bundle and
        // becomes the c query value; null is passed in place of a dialog.
        String action = bundle.getString("action");
        bundle.remove("action");
        rbHttp.sendCoat("/json/interface/api/?m=user&c="+action,bundle, null,
                new HttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                rbView.backEdit();
            }
        });
    }

    @Override
    public void uploadPortrait(Bundle text, Bundle file) {
        RbLoadingDialog loadingDialog = new RbLoadingDialog(pContext);
        rbHttp.sendCoat("/json/interface/api/?m=user&c=edtavatar&opentype=json",
                text, file, loadingDialog, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        rbView.backEdit();
                    }
                });
    }

    private class InformationResponse extends HttpCallBack<UserBean.UserWrapper>{

        @Override
        public void onSuccess(UserBean.UserWrapper userWrapper) {
            UserBean userBean = userWrapper.getUser();
            // A response without a user is ignored: nothing is stored and the view is not called.
            if(userBean!=null){
                // Token and time arrive on the wrapper rather than on the user, so they are copied
                // onto the UserBean before it is saved.
                userBean.setToken(userWrapper.getToken());
                userBean.setTime(userWrapper.getTime());
                String nickName = userBean.getNickname();
                // An empty or null nickname falls back to the username; e.g. nickname "" with
                // username "abc" stores and shows "abc".
                if(TextUtils.isEmpty(nickName)){
                    nickName = userBean.getUsername();
                    userBean.setNickname(nickName);
                }
                UserHelper.with(pContext).refreshUserBean(userBean,UserHelper.REFRESH_TOKEN);
                rbView.backInformation(userBean);
            }
        }

        @Override
        public void onFailure(DataException e) {
            super.onFailure(e);
            UserHelper userHelper = UserHelper.with(pContext);
            String token = userHelper.getToken();
            // The logout broadcast goes out only when no token is stored, so a failure while a
            // token still exists leaves the session in place.
            if(TextUtils.isEmpty(token)){
                Intent intent =new Intent(LoginContact.BROADCAST_USER_LOGOUT);
                LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
            }
        }
    }
}

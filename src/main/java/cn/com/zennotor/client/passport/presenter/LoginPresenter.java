/*
 * Logs a user in by posting the Bundle to the user login endpoint with a loading dialog, then
 * hands the result to the login view. LoginResponse checks the response code and copies the token
 * from the login payload onto the user model before calling loginBack. Failures are forwarded to
 * loginFailure.
 */
package cn.com.zennotor.client.passport.presenter;

import android.os.Bundle;

import cn.com.zennotor.client.core.model.CoatInBean;
import cn.com.zennotor.client.core.net.DataException;
import cn.com.zennotor.client.core.net.HttpCallBack;
import cn.com.zennotor.client.core.net.IHttp;
import cn.com.zennotor.client.core.presenter.RbPresenter;
import cn.com.zennotor.client.core.tool.Boast;
import cn.com.zennotor.client.core.view.RbLoadingDialog;
import cn.com.zennotor.client.passport.model.LoginBean;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.tool.PsSswHttp;

public class LoginPresenter extends RbPresenter<LoginContact.ILoginView>
                            implements LoginContact.ILoginPresenter{

    IHttp rbHttp = new PsSswHttp();

    public LoginPresenter(LoginContact.ILoginView rbView) {
        super(rbView);
    }


    @Override
    public void login(Bundle bundle) {
        RbLoadingDialog dialog = new RbLoadingDialog(pContext);
        dialog.setMessage("登录中...");
        rbHttp.sendCoat("/json/interface/api/?m=user&c=login", bundle,
                dialog, new LoginResponse());
    }

    /**
     * The single-argument onSuccess is empty, so successful logins are handled in the overload
     * that also receives the CoatInBean envelope.
     */
    class LoginResponse extends HttpCallBack<LoginBean>{

        @Override
        public void onSuccess(LoginBean loginBean) {

        }

        @Override
        public void onSuccess(CoatInBean coatInBean, LoginBean loginBean) {
            // A login succeeds here only when the code is "1"; any other code leaves the view
            // uncalled, and a missing user shows a failure toast instead of calling loginBack.
            if("1".equals(coatInBean.getCode())){
            UserBean userBean = loginBean.getUser();
            if(userBean==null){
                Boast.showText(pContext,"登录失败");
            }else{
                userBean.setToken(loginBean.getToken());
                rbView.loginBack(userBean);
            }}

        }

        @Override
        public void onFailure(DataException e) {
            super.onFailure(e);
            rbView.loginFailure(e);
        }
    }
}

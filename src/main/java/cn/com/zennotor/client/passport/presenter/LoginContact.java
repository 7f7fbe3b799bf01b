package cn.com.zennotor.client.passport.presenter;

import android.os.Bundle;

import cn.com.zennotor.client.core.net.DataException;
import cn.com.zennotor.client.core.presenter.IRbPresenter;
import cn.com.zennotor.client.core.ui.IRbView;
import cn.com.zennotor.client.passport.model.UserBean;

/**
 * This is interface controlller of login mvp,declaring the interface of View,inherit from
 * @see IRbView and the interface of Presenter,inherit from
 * @see IRbPresenter
 */

public interface LoginContact {

    //广播
    String BROADCAST_USER_LOGIN = "cn.com.zennotor.passport.user.login";
    /**
     * Local broadcast actions; receivers must match these strings exactly. The logout action is
     * sent when loading the profile fails and no token is stored.
     */
    String BROADCAST_USER_LOGOUT = "cn.com.zennotor.passport.user.logout";

    interface ILoginView extends IRbView{
        /**
         * Callback of login action
         * @param user model of user information
         */
        void loginBack(UserBean user);

        /**
         * Callback of login failure
         * @param e data exception
         */
        void loginFailure(DataException e);
    }

    interface ILoginPresenter extends IRbPresenter{
        /**
         * Operation of login action
         * @param bundle including all datas of login
         */
        void login(Bundle bundle);
    }

}

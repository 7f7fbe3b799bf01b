/*
 * Pairs the view and presenter contracts for the personal-information screen: the presenter loads
 * the profile, sends edits and uploads a portrait, and the view receives the loaded UserBean or an
 * edit callback.
 */
package cn.com.zennotor.client.passport.presenter;

import android.os.Bundle;

import cn.com.zennotor.client.core.presenter.IRbPresenter;
import cn.com.zennotor.client.core.ui.IRbView;
import cn.com.zennotor.client.core.ui.IRefreshingView;
import cn.com.zennotor.client.passport.model.UserBean;

public interface PersonalInformationContact {

    interface IPersonalInformationView extends IRbView{
        void backInformation(UserBean bean);

        void backEdit();
    }

    interface IPersonalInformationPresenter extends IRbPresenter{
        void loadInformation(IRefreshingView view);

        void requestEdit(Bundle bundle);

        void uploadPortrait(Bundle text,Bundle file);
    }
}

/*
 * Pairs the view and presenter contracts for editing personal information: the presenter sends an
 * edit request built from a Bundle, and the view is told of success through editBack.
 */
package cn.com.zennotor.client.passport.presenter;

import android.os.Bundle;

import cn.com.zennotor.client.core.presenter.IRbPresenter;
import cn.com.zennotor.client.core.ui.IRbView;

public interface EditPersonalInformationContact {

    interface IEditPersonalInformationView extends IRbView{
        void editBack();
    }

    interface IEditPersonalInformationPresenter extends IRbPresenter{
        void requestEdit(Bundle bundle);
    }

}

/*
 * Pairs the presenter and view contracts for binding a social account: the presenter binds,
 * requests a verification code and uploads a portrait, and the view gets one callback per action,
 * with an int code for verification results.
 */
package cn.com.zennotor.client.passport.presenter;

import android.os.Bundle;

import cn.com.zennotor.client.core.presenter.IRbPresenter;
import cn.com.zennotor.client.core.ui.IRbView;

public interface SocialAccountBindContact {

    public interface ISocialAccountBindPresener extends IRbPresenter{
        void bind(Bundle bundle);
        void getVerifyCode(Bundle bundle);
        void uploadPortrait(Bundle text,Bundle file);
    }

    public interface ISocialAccountBindView extends IRbView{
        void backBind();
        void backVerifyCode(int exceptionCode);
        void backUploadPortrait();
    }
}

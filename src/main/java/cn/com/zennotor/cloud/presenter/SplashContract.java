/*
 * Contract for the splash screen: the view must be able to send the column broadcast, and the
 * presenter adds nothing to IRbPresenter.
 */
package cn.com.zennotor.cloud.presenter;

import android.support.annotation.IntDef;

import cn.com.zennotor.client.core.presenter.IRbPresenter;
import cn.com.zennotor.client.core.ui.IRbView;
import cn.com.zennotor.cloud.model.InitializationBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SplashContract {
	/**栏目广播，携带InitializationBean*/
	String BROADCAST_COLUMN = "cn.com.zennotor.cloud.column";

	interface IWelcomeView extends IRbView{
		/**发送栏目广播*/
		void sendColumnBroadcast(InitializationBean initialBean);
	}

	interface IWelcomePresenter extends IRbPresenter{

	}

	/**
	 * 启动页模式
	 */
	@IntDef({
			SplashContract.MODE_LAUNCHER,
			SplashContract.MODE_AD
	})
	@Retention(RetentionPolicy.SOURCE)
	@interface AdMode{}

	/**
	 * These two values are the only ones AdMode allows; SOURCE retention means lint checks them
	 * but the annotation is not kept at run time.
	 */
	int MODE_LAUNCHER = 1;
	int MODE_AD = 2;
}

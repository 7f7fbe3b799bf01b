/*
 * Drives the splash start-up. onCreate clears the static ad-downloaded flag, asks
 * InitializationDao for initialization data, and stores each result in the shared appMap whether
 * or not loading succeeded. The start ad download and the view's column broadcast run only from a
 * callback that finds the receive flag still false, and that callback sets the flag to true.
 */
package cn.com.zennotor.cloud.presenter;

import cn.com.zennotor.client.core.presenter.RbPresenter;
import cn.com.zennotor.cloud.config.API;
import cn.com.zennotor.cloud.model.AdBean;
import cn.com.zennotor.cloud.model.AdDao;
import cn.com.zennotor.cloud.model.InitializationBean;
import cn.com.zennotor.cloud.model.InitializationDao;

public class SplashPresenter extends RbPresenter<SplashContract.IWelcomeView> implements SplashContract.IWelcomePresenter{

	public SplashPresenter(SplashContract.IWelcomeView welcomeView) {
		super(welcomeView);
	}

	/**
	 * The static download flag is reset before the request, so the new start ad's download state
	 * starts out false.
	 */
	@Override
	public void onCreate() {
		//初始化下载图片标志
		AdDao.adPictureDownloaded = false;

		//读取初始化信息
		InitializationDao initializationDao = new InitializationDao();
		initializationDao.requestInitial(new InitializationDao.IInitialBack() {
			@Override
			public void onInitialBack(InitializationBean result) {
				appMap.put(API.KEY_INITIALIZATION_BEAN,result);//无论是否加载成功都将bean加入静态map

				//判断之前是否加载过
				boolean isInitializationReceive = (Boolean) appMap.get(API.KEY_INITIALIZATION_RECEIVE);
				// Once the receive flag is true, later callbacks only replace the stored bean and
				// repeat neither the download nor the broadcast.
				if(!isInitializationReceive){
					//初始化信息加载成功
					appMap.put(API.KEY_INITIALIZATION_RECEIVE,true);
					//下载广告图片
					doAdData(result.getStartAd());
					//发送栏目广播
					rbView.sendColumnBroadcast(result);
				}
			}
		});
	}

	/**
	 * Gives the start ad from the initialization result to an AdDao built on the presenter's
	 * context, which downloads its image.
	 */
	private void doAdData(AdBean adBean) {
		AdDao adDao = new AdDao(pContext);
		adDao.downloadImage(adBean);
	}

}

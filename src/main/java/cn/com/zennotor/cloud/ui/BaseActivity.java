/*
 * Base for the app's screens. Each instance registers its own NetworkReceiver for connectivity
 * broadcasts in onCreate and unregisters it in onDestroy. It binds Butter Knife fields whenever a
 * layout is set and reports resume and pause to RBInformer. When the network drops, it shows a
 * retry toast.
 */
package cn.com.zennotor.cloud.ui;

import android.content.IntentFilter;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.com.zennotor.client.core.tool.Boast;
import cn.com.zennotor.client.core.ui.RbActivity;
import cn.com.zennotor.client.information.RBInformer;
import cn.com.zennotor.cloud.App;
import cn.com.zennotor.cloud.R;

public class BaseActivity extends RbActivity implements NetworkReceiver.OnNetworkChange {
	private NetworkReceiver networkReceiver;
	protected App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App) getApplication();
		networkReceiver = new NetworkReceiver(this);
		IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, intentFilter);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Binding has to follow the inflate done in super, so subclasses get their @Bind fields
		// filled by calling setContentView.
		super.setContentView(layoutResID);
		//绑定butterknife
		ButterKnife.bind(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		RBInformer.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		RBInformer.onPause(this);
	}

	@Override
	public void onNetworkChange(int code) {
		// -1 表示网络断开
		if (code == -1 && NetworkReceiver.isBrokenTip) {
			NetworkReceiver.isBrokenTip = false;
			Boast.showText(getContext(), getString(R.string.rb_net_broken_retry));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate; if the receiver is left registered, Android
		// reports it as leaked when the activity is destroyed.
		unregisterReceiver(networkReceiver);
	}
}

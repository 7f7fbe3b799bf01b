/*
 * For connectivity-change intents, this receiver reads a network code from NetworkUtils and sets
 * the static isBrokenTip flag when the code is -1. It then passes the code to its listener, if one
 * was given.
 */
package cn.com.zennotor.cloud.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.zennotor.client.core.tool.NetworkUtils;

public class NetworkReceiver extends BroadcastReceiver {

	private OnNetworkChange onNetworkChange;

	public NetworkReceiver(OnNetworkChange onNetworkChange) {
		this.onNetworkChange = onNetworkChange;
	}

	/**
	 * The flag is static, so it is shared by every receiver and screen; BaseActivity clears it
	 * when it shows the broken-network toast.
	 */
	public static boolean isBrokenTip = false;

	public interface OnNetworkChange {
		void onNetworkChange(int code);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			int code = NetworkUtils.getNetworkCode(context);
			// -1 表示网络断开
			if (code == -1) {
				isBrokenTip = true;
			}
			if (onNetworkChange != null) {
				onNetworkChange.onNetworkChange(code);
			}
		}
	}
}

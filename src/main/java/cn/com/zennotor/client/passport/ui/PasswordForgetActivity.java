/*
 * Only inflates the forgotten-password layout, with no views bound or given listeners;
 * LoginActivity's forgotten-password link opens a web page instead of this screen.
 */
package cn.com.zennotor.client.passport.ui;

import android.os.Bundle;

import cn.com.zennotor.client.passport.R;

/**
 * 忘记密码页面
 */
public class PasswordForgetActivity extends PsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ps_activity_password_forget);
	}

	private void initViews() {

	}
}

/*
 * Changes the signed-in user's password through the same edit presenter as profile editing, with
 * action "edtpsw". On submit it puts the token, old password, new password and confirmation into a
 * Bundle. doParams checks the new password locally before any request: it must be non-empty and
 * equal to the confirmation, which is then removed. Only token, oldpassword, password and action
 * are sent, and editBack shows a success message and closes the screen.
 */
package cn.com.zennotor.client.passport.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;

import cn.com.zennotor.client.core.tool.Boast;
import cn.com.zennotor.client.passport.R;
import cn.com.zennotor.client.passport.presenter.EditPersonalInformationContact;
import cn.com.zennotor.client.passport.presenter.EditPersonalInformationPresenter;
import cn.com.zennotor.client.passport.tool.UserHelper;
import cn.com.zennotor.client.passport.view.PsEditText;

/**
 * 修改密码页面
 */
public class PasswordChangeActivity extends PsActivity implements EditPersonalInformationContact.IEditPersonalInformationView {
	PsEditText et_password_new, et_password_old, et_password_new_sure;
	Button btn_submit;
	EditPersonalInformationContact.IEditPersonalInformationPresenter editPersonalInformationPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ps_activity_password_change);
		editPersonalInformationPresenter = new EditPersonalInformationPresenter(this);
		initViews();
	}

	private void initViews() {
		et_password_new = (PsEditText) findViewById(R.id.et_password_new);
		et_password_old = (PsEditText) findViewById(R.id.et_password_old);
		et_password_new_sure = (PsEditText) findViewById(R.id.et_password_new_sure);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		// All three password fields mask their input.
		et_password_old.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
		et_password_new.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
		et_password_new_sure.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
		btn_submit.setOnClickListener(onSubmitListener);
	}

	View.OnClickListener onSubmitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle params = new Bundle();
			params.putString("token", UserHelper.with(act).getToken());
			params.putString("oldpassword", et_password_old.getText().toString());
			params.putString("password", et_password_new.getText().toString());
			params.putString("passwordSure", et_password_new_sure.getText().toString());
			params.putString("action", "edtpsw");

			if (doParams(params)) {
				editPersonalInformationPresenter.requestEdit(params);
			}
		}
	};

	/**
	 * 校验新密码，通过后移除确认密码参数
	 *
	 * @return true - 可执行网络请求
	 */
	private boolean doParams(Bundle params) {
		// Example: new "abc" with confirmation "abd" shows the mismatch message and returns false;
		// "abc" with "abc" drops passwordSure and returns true.
		boolean result = false;
		String password_new = et_password_new.getText().toString();
		if (TextUtils.isEmpty(password_new)) {
			Boast.showText(act, "密码不能为空");
		} else {
			// The old password is not validated locally.
			if (!password_new.equals(params.getString("passwordSure"))) {
				Boast.showText(act, "两次输入的密码不一致");
			} else {
				params.remove("passwordSure");
				result = true;
			}
		}
		return result;
	}

	@Override
	public void editBack() {
		// Unlike EditPersonalInformationActivity, nothing is stored locally and no result is
		// returned to the caller.
		Boast.showText(act, "修改成功");
		finish();
	}
}

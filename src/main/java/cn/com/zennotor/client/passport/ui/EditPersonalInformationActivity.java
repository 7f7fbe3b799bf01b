/*
 * Lets the user edit one profile field named by the launching Intent's extras: fieldText labels
 * the screen, fieldCode is the request and storage key, oldValue pre-fills the input and action is
 * forwarded to the server. Submitting sends the new value, token, device uuid and timestamp to the
 * presenter. When the presenter calls editBack, the value is written into the cached UserBean,
 * saved through UserDao and returned to the caller with RESULT_OK.
 */
package cn.com.zennotor.client.passport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.zennotor.client.core.tool.DeviceUtils;
import cn.com.zennotor.client.passport.R;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.model.UserDao;
import cn.com.zennotor.client.passport.presenter.EditPersonalInformationContact;
import cn.com.zennotor.client.passport.presenter.EditPersonalInformationPresenter;
import cn.com.zennotor.client.passport.tool.UserHelper;
import cn.com.zennotor.client.passport.view.PsEditText;
import cn.com.zennotor.client.passport.view.PsTitleView;

public class EditPersonalInformationActivity extends PsActivity implements EditPersonalInformationContact.IEditPersonalInformationView {
    private EditPersonalInformationContact.IEditPersonalInformationPresenter presenter;
    PsEditText et_content;
    TextView tv_msg, tv_note;
    PsTitleView title_view;
    Button btn_submit;
    /**
     * Read once from the Intent in onCreate; fieldCode serves both as the Bundle key sent to the
     * server and as the key given to UserBean.setValue.
     */
    String fieldText, note, fieldCode, oldValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_activity_edit_personal_information);
        presenter = new EditPersonalInformationPresenter(this);
        fieldText = getIntent().getStringExtra("fieldText");
        note = getIntent().getStringExtra("note");
        fieldCode = getIntent().getStringExtra("fieldCode");
        oldValue = getIntent().getStringExtra("oldValue");
        // initViews must run after the extras are read, because it uses fieldText, oldValue and
        // note.
        initViews();

    }

    private void initViews() {
        title_view = (PsTitleView) findViewById(R.id.title_view);
        et_content = (PsEditText) findViewById(R.id.et_content);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_note = (TextView) findViewById(R.id.tv_note);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        title_view.setTitle("修改" + fieldText);
        tv_msg.setText(String.format("请输入新的%s", fieldText));
        et_content.setText(oldValue);
        btn_submit.setOnClickListener(onSubmitListener);
        // When no note extra is passed, the note view keeps its layout text.
        if (!TextUtils.isEmpty(note)) {
            tv_note.setText(note);
        }
    }

    @Override
    public void editBack() {
        String value = et_content.getText().toString();
        // This is the same UserBean instance UserHelper holds, so UserHelper getters see the new
        // value even before the save.
        UserBean userBean = UserHelper.with(act).getUserBean();
        userBean.setValue(fieldCode, value);
        // Saves through a fresh UserDao with the same "uid" argument that
        // UserHelper.refreshUserBean uses.
        new UserDao(act).save(userBean, "uid");
        // The result carries fieldCode and value back to the activity that started this one for a
        // result.
        Intent intent = new Intent();
        intent.putExtra("fieldCode", fieldCode);
        intent.putExtra("value", value);
        setResult(RESULT_OK, intent);
        finish();
    }

    View.OnClickListener onSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle params = new Bundle();
            params.putString(fieldCode, et_content.getText().toString());
            params.putString("token", UserHelper.with(act).getToken());
            params.putString("uuid", DeviceUtils.getUuid());
            // Millisecond timestamp sent as a decimal string.
            params.putString("time", System.currentTimeMillis() + "");
            // action comes straight from the launching Intent; PasswordChangeActivity uses the
            // same presenter with action "edtpsw".
            params.putString("action", getIntent().getStringExtra("action"));
            presenter.requestEdit(params);
        }
    };
}

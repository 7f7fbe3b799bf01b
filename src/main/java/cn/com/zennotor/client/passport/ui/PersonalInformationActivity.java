/*
 * Shows the signed-in user's profile and lets each field be changed, with loading and saving
 * handed to a presenter created in onCreate. The presenter calls backInformation with a UserBean,
 * which is kept in currentUser, spread over the scroll view's fields through IceHelper and used to
 * load the avatar; backEdit asks for the profile again without a loading dialog. Username and
 * nickname open an editor activity for a result, and onActivityResult writes the returned value
 * into the view tagged with the returned field code. Sex and birthday are picked in dialogs and
 * sent straight to the presenter with the stored token. A gallery image is shown, Base64-encoded
 * and uploaded, and logout broadcasts locally before closing the screen.
 */
package cn.com.zennotor.client.passport.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.zennotor.client.core.net.MyPicasso;
import cn.com.zennotor.client.core.tool.FileUtils;
import cn.com.zennotor.client.core.ui.DatePickerFragment;
import cn.com.zennotor.client.core.view.RbAlertDialog;
import cn.com.zennotor.client.core.view.RbLoadingDialog;
import cn.com.zennotor.client.core.view.RbNextIndicator;
import cn.com.zennotor.client.core.view.SingleChooseDialog;
import cn.com.zennotor.client.passport.R;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.presenter.LoginContact;
import cn.com.zennotor.client.passport.presenter.PersonalInformationContact;
import cn.com.zennotor.client.passport.presenter.PersonalInformationPresenter;
import cn.com.zennotor.client.passport.tool.UserHelper;

import com.squareup.picasso.MemoryPolicy;

import ice.ui.IIceUI;
import ice.ui.helper.IceHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class PersonalInformationActivity extends PsActivity
        implements PersonalInformationContact.IPersonalInformationView, DatePickerFragment.OnDatePickerListener {

    /**
     * Request codes that onActivityResult uses to tell the gallery pick from the field editor, so
     * the two values must stay different.
     */
    private final int CODE_SELECT_IMAGE = 10;
    private final int CODE_EDIT_PERSONAL = 11;
    /**
     * One formatter serves both directions: it parses the birthday text shown in ni_birthday and
     * formats the date chosen in the picker, so both sides agree on yyyy-MM-dd.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    Button btn_logout;
    ScrollView sv_information;
    ImageView iv_head_portrait;
    RbNextIndicator ni_sex, ni_birthday, ni_nickname, ni_password_change, ni_phone_change;
    TextView tv_username;

    PersonalInformationContact.IPersonalInformationPresenter personalInformationPresenter;
    SingleChooseDialog sexChooseDialog;
    LocalBroadcastManager broadcastManager;
    /**
     * Null until the first backInformation arrives; the username listener reads its
     * remaining-change count from here.
     */
    UserBean currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_activity_personal_information);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        personalInformationPresenter = new PersonalInformationPresenter(this);
        initViews();
        // Only this first load gets a loading dialog; the reload in backEdit passes null.
        RbLoadingDialog loadingDialog = new RbLoadingDialog(act);
        personalInformationPresenter.loadInformation(loadingDialog);
    }

    private void initViews() {
        btn_logout = (Button) findViewById(R.id.btn_logout);
        sv_information = (ScrollView) findViewById(R.id.ll_information);
        iv_head_portrait = (ImageView) findViewById(R.id.iv_head_portrait);
        ni_sex = (RbNextIndicator) findViewById(R.id.ni_sex);
        ni_password_change = (RbNextIndicator) findViewById(R.id.ni_password_change);
        ni_nickname = (RbNextIndicator) findViewById(R.id.ni_nickname);
        ni_birthday = (RbNextIndicator) findViewById(R.id.ni_birthday);
        ni_phone_change = (RbNextIndicator) findViewById(R.id.ni_phone_change);
        tv_username = (TextView) findViewById(R.id.tv_username);

        btn_logout.setOnClickListener(onLoginOutListener);
        ni_password_change.setOnClickListener(onResetPasswordListener);
        iv_head_portrait.setOnClickListener(onSelectPortraitListener);
        ni_nickname.setOnClickListener(onEditNicknameListener);
        ni_birthday.setOnClickListener(onBirthdayListener);
        ni_sex.setOnClickListener(onEditSexListener);
        tv_username.setOnClickListener(onEditUsernameListener);
        ni_phone_change.setOnClickListener(onPhoneChangeListener);
    }

    @Override
    public void backInformation(UserBean userBean) {

        currentUser = userBean;
        //设置个人信息数据
        IceHelper helper = new IceHelper();
        // The whole scroll view and the bean go to IceHelper together, so the fields inside the
        // scroll view are filled in one call rather than one by one.
        helper.setMViewValues(sv_information, userBean);

        // Both memory policies skip Picasso's memory cache on read and on write, so an avatar
        // changed by an upload is not hidden by an earlier in-memory copy.
        MyPicasso.with(act).load(userBean.getAvatar()).
                memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                placeholder(R.drawable.ps_personal_portrait).into(iv_head_portrait);
    }

    @Override
    public void backEdit() {
        personalInformationPresenter.loadInformation(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an unknown request code falls through; data is only read after
        // RESULT_OK, when it carries the chosen image.
        if (resultCode == RESULT_OK && requestCode == CODE_SELECT_IMAGE) {
            Uri imageUri = data.getData();//获得图片的uri
            try {
                // If decoding fails, the IOException is only logged: the portrait view keeps its
                // old image and nothing is uploaded.
                Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                iv_head_portrait.setImageBitmap(imageBitmap);
                // The picked image is shown before the upload finishes, then encoded with the
                // argument 10 for sending.
                String base64Str = FileUtils.Bitmap2StrByBase64(imageBitmap, 10);
                // The presenter takes two bundles: the Base64 avatar goes in openParams and the
                // token in params.
                Bundle openParams = new Bundle();
                openParams.putString("avatar", base64Str);
                Bundle params = new Bundle();
                params.putString("token", UserHelper.with(act).getToken());
                personalInformationPresenter.uploadPortrait(params, openParams);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (resultCode == RESULT_OK && requestCode == CODE_EDIT_PERSONAL) {
            // The editor returns its field code, and that code is also the tag of the matching
            // view, so "nickname" updates the view tagged "nickname"; if no view has that tag
            // nothing changes.
            String key = data.getStringExtra("fieldCode");
            String value = data.getStringExtra("value");
            IIceUI indicator = (IIceUI) sv_information.findViewWithTag(key);
            if (indicator != null) {
                indicator.setValue(value);
            }
        }
    }

    //从相册获得图片的绝对路径
    public String getImagePathFromPack(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Asks for confirmation first; confirming sends BROADCAST_USER_LOGOUT through the local
     * broadcast manager so receivers in this process can react, then closes this screen, while
     * cancelling only dismisses the dialog.
     */
    View.OnClickListener onLoginOutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final RbAlertDialog dialog = new RbAlertDialog(act);
            String msg = getString(R.string.ps_logout_msg);
            dialog.show(msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent logout = new Intent(LoginContact.BROADCAST_USER_LOGOUT);
                    broadcastManager.sendBroadcast(logout);
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    };

    View.OnClickListener onEditUsernameListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A count that is missing or not numeric, or a profile not loaded yet, stays 0, which
            // blocks editing the same way as no remaining changes. For example, "3" opens the
            // editor with a note showing 3.
            int count = 0;
            try {
                if (currentUser != null) {
                    count = Integer.parseInt(currentUser.getUsername_count());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (count > 0) {
                Intent intent = new Intent(act, EditPersonalInformationActivity.class);
                intent.putExtra("fieldCode", "username");
                intent.putExtra("fieldText", "用户名");
                intent.putExtra("action", "");
                // The old value comes from the displayed text rather than from currentUser, so it
                // matches what the user sees after a local update.
                intent.putExtra("oldValue", tv_username.getText().toString());
                intent.putExtra("note", String.format("注意用户名仅能修改%s次", count));
                startActivityForResult(intent, CODE_EDIT_PERSONAL);
            }
        }
    };

    /**
     * Unlike the username, the nickname has no remaining-count check and always opens the editor,
     * with action "edtnickname" for the save.
     */
    View.OnClickListener onEditNicknameListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(act, EditPersonalInformationActivity.class);
            intent.putExtra("fieldCode", "nickname");
            intent.putExtra("fieldText", "昵称");
            intent.putExtra("action", "edtnickname");
            intent.putExtra("oldValue", ni_nickname.getValue());
            startActivityForResult(intent, CODE_EDIT_PERSONAL);
        }
    };


    View.OnClickListener onEditSexListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Built on first use and reused afterwards, so the options and listener are set only
            // once.
            if (sexChooseDialog == null) {
                sexChooseDialog = new SingleChooseDialog(act);
                sexChooseDialog.setTitle("选择性别");
                String[] sex = new String[]{"女", "男"};
                sexChooseDialog.loadData(sex);
                sexChooseDialog.setSingleItemClickListener(onSexChooseListener);
            }
            String currentSex = ni_sex.getValue();
            // The current value is passed so the dialog can open on the user's present choice.
            sexChooseDialog.show(currentSex);
        }
    };


    SingleChooseDialog.OnSingleItemClickListener onSexChooseListener = new SingleChooseDialog.OnSingleItemClickListener() {
        @Override
        public void onSelect(String text) {
            // The view is updated before the request is sent; "男" is sent as "1" and any other
            // choice as "2".
            ni_sex.setValue(text);
            Bundle params = new Bundle();
            params.putString("token", UserHelper.with(act).getToken());
            params.putString("sex", ("男".equals(text) ? "1" : "2"));
            params.putString("action", "edtsex");
            personalInformationPresenter.requestEdit(params);
        }
    };

    View.OnClickListener onResetPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(act, PasswordChangeActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener onPhoneChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(act, PhoneUpdateActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener onSelectPortraitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, CODE_SELECT_IMAGE);
        }
    };

    View.OnClickListener onBirthdayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If the shown value does not parse, the exception is logged and the calendar stays at
            // today. For example, "1990-05-12" gives year 1990, month 4 (Calendar months start at
            // 0) and day 12.
            String value = ni_birthday.getValue();
            Calendar calendar = Calendar.getInstance();
            try {
                Date date = simpleDateFormat.parse(value);
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerFragment pickerFragment = DatePickerFragment.newInstance(year, month, day);
            pickerFragment.setOnDatePickerListener(PersonalInformationActivity.this);
            // The picker reports back through onDateSet, since this activity is registered as its
            // listener.
            pickerFragment.show(getSupportFragmentManager(), "1");
        }
    };

    @Override
    public void onDateSet(DatePickerFragment fragment, int year, int monthOfYear, int dayOfMonth, long timestamp) {
        // The chosen date is rebuilt from the picker's zero-based month, so year 1990, month 4 and
        // day 12 displays as "1990-05-12".
        Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        ni_birthday.setValue(simpleDateFormat.format(calendar.getTime()));
        Bundle params = new Bundle();
        params.putString("token", UserHelper.with(act).getToken());
        // The timestamp is divided by 1000 with integer division, so 642441600000 is sent as
        // "642441600".
        params.putString("birthday", timestamp / 1000 + "");
        params.putString("action", "edtbirthday");
        personalInformationPresenter.requestEdit(params);
    }
}

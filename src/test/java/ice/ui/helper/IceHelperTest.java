/*
 * Tests IceHelper's copying of values between tagged views and models, and the MListAdapter and
 * MImageView views. Each form is a LinearLayout of RbNextIndicator views whose tag names a field.
 * The helper reads them into ContentValues, a Bundle, a JSONObject or a bean, and writes bean,
 * ContentValues or Bundle values back into them.
 */
package ice.ui.helper;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.client.core.view.RbNextIndicator;
import cn.com.zennotor.client.passport.R;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.cloud.model.AdBean;
import ice.ui.MImageView;

public class IceHelperTest extends AppTestCase {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own bare Activity as
     * the context for its views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final IceHelper helper = new IceHelper();

    /**
     * Builds an indicator from an empty attribute set, tags it with the field name and adds it to
     * parent, so the helper can match it by tag.
     */
    private RbNextIndicator indicator(ViewGroup parent, String tag, String value) {
        RbNextIndicator view = new RbNextIndicator(activity, Robolectric.buildAttributeSet().build());
        view.setTag(tag);
        view.setValue(value);
        parent.addView(view);
        return view;
    }

    @Test
    public void valuesMoveBetweenTaggedViewsAndModels() throws Exception {
        LinearLayout form = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        form.addView(inner);
        indicator(form, "url", "https://ssw.newspaper.example/");
        // The countdown indicator sits in a nested layout, so the reads below must descend into
        // child groups to find it.
        indicator(inner, "countdown", "5");

        ContentValues values = helper.getContentValues(form);
        assertEquals("5", values.getAsString("countdown"));
        Bundle bundle = helper.getValuesToBundle(form);
        assertEquals("https://ssw.newspaper.example/", bundle.getString("url"));
        JSONObject json = helper.getJSONValues(form);
        assertEquals("5", json.getString("countdown"));
        AdBean ad = helper.getValuesToModel(form, AdBean.class);
        assertEquals("https://ssw.newspaper.example/", ad.getUrl());
        // The string "5" becomes the int field countdown, and an empty value leaves that field at
        // 0.
        assertEquals(5, ad.getCountdown());
        LinearLayout unset = new LinearLayout(activity);
        indicator(unset, "countdown", "");
        assertEquals(0, helper.getValuesToModel(unset, AdBean.class).getCountdown());

        LinearLayout profile = new LinearLayout(activity);
        RbNextIndicator sex = indicator(profile, "sex", "");
        RbNextIndicator nickname = indicator(profile, "nickname", "old");
        // The bean's sex code "1" shows as 男 and code "2" later shows as 女, so values for this tag
        // are mapped, while nickname is copied as is.
        helper.setMViewValues(profile, new Gson().fromJson("{sex:'1',nickname:'读者'}", UserBean.class));
        assertEquals("男", sex.getValue());
        assertEquals("读者", nickname.getValue());
        // The same setter also accepts ContentValues and a Bundle, each writing the keys it
        // carries into the views with matching tags.
        values.put("nickname", "新");
        helper.setMViewValues(profile, values);
        assertEquals("新", nickname.getValue());
        bundle.putString("sex", "女");
        helper.setMViewValues(profile, bundle);
        assertEquals("女", sex.getValue());
    }

    @Test
    public void listAdapterBindsRowsByFieldsOrByOneKey() throws Exception {
        UserBean user = new Gson().fromJson("{sex:'2',nickname:'读者'}", UserBean.class);
        // Without a key, getView fills the tagged views in the row layout from the bean's fields,
        // so ni_sex shows the mapped sex value.
        View row = new MListAdapter(activity, Arrays.asList(user), R.layout.ps_activity_personal_information)
                .getView(0, null, null);
        assertEquals("女", ((RbNextIndicator) row.findViewById(R.id.ni_sex)).getValue());

        // With a key and a view id, the named field is written into that view, here nickname into
        // ni_birthday.
        View single = new MListAdapter(activity, Arrays.asList(user), R.layout.ps_activity_personal_information,
                "nickname", R.id.ni_birthday).getView(0, null, null);
        assertEquals("读者", ((RbNextIndicator) single.findViewById(R.id.ni_birthday)).getValue());

        MImageView image = new MImageView(activity, Robolectric.buildAttributeSet().build());
        assertFalse(image.isPollute());
        image.setValue("https://ssw.newspaper.example/images/QQ.png");
        assertEquals("https://ssw.newspaper.example/images/QQ.png", image.getValue());
        // The loaded picture is told apart by width: it must differ from the 48 of the default
        // icon that an empty value brings back.
        assertTrue(await(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() != 48));
        // A row with no picture shows the default icon, not the last row's picture.
        image.setValue("");
        assertTrue(await(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 48));
    }
}

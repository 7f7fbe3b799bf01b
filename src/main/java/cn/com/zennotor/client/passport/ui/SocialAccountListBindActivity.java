/*
 * Inflates the social account list binding layout; initViews is called but sets up nothing, so the
 * screen has no behaviour of its own.
 */
package cn.com.zennotor.client.passport.ui;

import android.os.Bundle;

import cn.com.zennotor.client.passport.R;

public class SocialAccountListBindActivity extends PsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_activity_social_account_list_bind);
        initViews();
    }

    private void initViews() {

    }
}

/*
 * Common base for the passport screens, adding nothing to RbActivity.
 */
package cn.com.zennotor.client.passport.ui;

import cn.com.zennotor.client.core.ui.RbActivity;

public class PsActivity extends RbActivity {
}

/*
 * Web activity whose layout adds a title bar, filled from the "fieldText" intent extra once the
 * content view is set.
 */
package cn.com.zennotor.client.core.ui;

import cn.com.zennotor.client.core.R;
import cn.com.zennotor.client.core.view.RbTitleView;

/**
 * 带标题的链接型 WebView，标题取自 fieldText
 */
public class RbWebWithTitleActivity extends RbWebActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The layout must contain an RbTitleView with id title_view; a missing extra leaves a null
        // title.
        RbTitleView titleView = (RbTitleView) findViewById(R.id.title_view);
        titleView.setTitle(getIntent().getStringExtra("fieldText"));
    }

    @Override
    protected int getContentView() {
        return R.layout.rb_activity_web_with_title;
    }
}

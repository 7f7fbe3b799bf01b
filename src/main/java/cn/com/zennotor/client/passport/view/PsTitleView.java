/*
 * Title bar that keeps RbTitleView's behavior but supplies ps_view_title as the layout returned
 * from getContentView.
 */
package cn.com.zennotor.client.passport.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.zennotor.client.core.view.RbTitleView;
import cn.com.zennotor.client.passport.R;

public class PsTitleView extends RbTitleView {

    public PsTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getContentView() {
        return R.layout.ps_view_title;
    }

}

/*
 * Title bar that inflates its layout into itself and shows text in tv_title.
 */
package cn.com.zennotor.client.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.zennotor.client.core.R;

/**
 * 标题栏，子类可通过 getContentView 换用自己的布局（需含 tv_title）
 */
public class RbTitleView extends FrameLayout {

    private TextView tv_title;

    public RbTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getContentView runs from the constructor, before subclass fields are set, so an override
        // must not rely on its own fields.
        inflate(context, getContentView(), this);
        // A replacement layout must include tv_title, or setTitle fails.
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    protected int getContentView() {
        return R.layout.rb_view_title;
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }
}

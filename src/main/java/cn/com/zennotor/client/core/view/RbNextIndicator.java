/*
 * Row view with a label, an optional trailing icon and a value text, read from the rb_label and
 * rb_next_src XML attributes. It implements IIceUI so callers can read, set and clear its value.
 */
package cn.com.zennotor.client.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zennotor.client.core.R;

import ice.ui.IIceUI;

public class RbNextIndicator extends FrameLayout implements IIceUI {

    ImageView iv_next;
    TextView tv_label;
    TextView tv_value;

    public RbNextIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        inflate(context, R.layout.rb_ui_next_indicator, this);
        tv_label = (TextView) findViewById(R.id.tv_label);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        tv_value = (TextView) findViewById(R.id.tv_value);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RbNextIndicator, 0, 0);
        String label = arr.getString(R.styleable.RbNextIndicator_rb_label);
        Drawable nextIconDrawable = arr.getDrawable(R.styleable.RbNextIndicator_rb_next_src);
        // The attributes are copied out before recycle because the TypedArray must not be read
        // afterwards.
        arr.recycle();

        if (!TextUtils.isEmpty(label)) {
            tv_label.setText(label);
        }

        // Without rb_next_src the icon is removed from layout entirely rather than left as blank
        // space.
        if (nextIconDrawable == null) {
            iv_next.setVisibility(View.GONE);
        } else {
            iv_next.setVisibility(View.VISIBLE);
            iv_next.setImageDrawable(nextIconDrawable);
        }
    }

    @Override
    public String getValue() {
        return tv_value.getText().toString();
    }

    @Override
    public void setValue(String value) {
        // Null or empty values hide the value view instead of setting its text.
        if (TextUtils.isEmpty(value)) {
            tv_value.setVisibility(View.GONE);
        } else {
            tv_value.setVisibility(View.VISIBLE);
            tv_value.setText(value);
        }
    }

    @Override
    public String getKey() {
        // String.valueOf turns a missing tag into the string "null".
        return String.valueOf(getTag());
    }

    @Override
    public boolean isPollute() {
        return false;
    }

    @Override
    public void clear() {
        // Only empties the text; the value view's visibility is unchanged.
        tv_value.setText("");
    }

    public ImageView getNextImageView() {
        return iv_next;
    }

    public TextView getValueTextView() {
        return tv_value;
    }

    public TextView getLabelTextView() {
        return tv_label;
    }
}

/*
 * Frame that imitates a radio button. It inflates a label and a real RadioButton, keeps its own
 * checked flag, and shows rb_checked_text or rb_unchecked_text for the current state. Clicking the
 * frame, or the inner RadioButton turning checked, reaches ClickListener, which asks a parent
 * RbRadioGroup to check this view's id.
 */
package cn.com.zennotor.client.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.zennotor.client.core.R;
import cn.com.zennotor.client.core.tool.LogUtils;

/**
 * 模拟单选框
 */
public class RbRadioButton extends FrameLayout implements Checkable {

    private final String TAG = "==GXRB==RbRadioButton";
    private Context mContext;
    protected TextView tv_text;
    protected RadioButton radio_button;

    private String checkedText;
    private String uncheckedText;

    /**
     * Source of truth for isChecked; the inner RadioButton is only brought in line with it.
     */
    private boolean mChecked;

    public RbRadioButton(Context context) {
        super(context);
        initViews(context);
    }

    public RbRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RbRadioButton);
        int backgroundRes = arr.getResourceId(R.styleable.RbRadioButton_rb_background, 0);
        // The frame's own background is made transparent and rb_background goes on the inner
        // RadioButton; it is 0 when the attribute is absent.
        setBackgroundResource(android.R.color.transparent);
        radio_button.setBackgroundResource(backgroundRes);

        checkedText = arr.getString(R.styleable.RbRadioButton_rb_checked_text);
        uncheckedText = arr.getString(R.styleable.RbRadioButton_rb_unchecked_text);

        boolean checked = arr.getBoolean(R.styleable.RbRadioButton_rb_checked, false);
        // Called after the texts are read; the label below is updated even when the state does not
        // change, so an unchecked start still shows its text.
        setChecked(checked);
        arr.recycle();
    }

    protected void initViews(Context context) {
        mContext = context;
        inflate(mContext, R.layout.rb_ui_radio_button, this);

        // 绑定点击事件
        setOnClickListener(new ClickListener());

        tv_text = (TextView) findViewById(R.id.tv_text);
        radio_button = (RadioButton) findViewById(R.id.radio_button);

        radio_button.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the unchecked-to-checked change triggers, so a setChecked(true) that
                // changes the state also ends in performClick and the group notification.
                if (isChecked) {
                    performClick();
                }
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        LogUtils.v(TAG, "setChecked.checked: " + checked);

        if (mChecked != checked) {
            mChecked = checked;
            radio_button.setChecked(checked);
        }

        if (mChecked) {
            if (TextUtils.isEmpty(checkedText)) {
                tv_text.setVisibility(View.GONE);
            } else {
                tv_text.setVisibility(View.VISIBLE);
                tv_text.setText(checkedText);
            }
        } else {
            if (TextUtils.isEmpty(uncheckedText)) {
                tv_text.setVisibility(View.GONE);
            } else {
                tv_text.setVisibility(View.VISIBLE);
                tv_text.setText(uncheckedText);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }


    class ClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtils.v(TAG, "onClick.text: " + tv_text.getText().toString());
            ViewParent viewParent = getParent();
            // Without an RbRadioGroup parent a click has no effect on the checked state.
            if (viewParent instanceof RbRadioGroup) {
                RbRadioGroup rbRadioGroup = (RbRadioGroup) viewParent;
                rbRadioGroup.check(getId());
            }
        }
    }
}

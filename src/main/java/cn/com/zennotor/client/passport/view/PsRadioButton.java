/*
 * Radio-style button built on RbRadioButton in which a click on the whole view or on the inner
 * radio_button toggles the checked state and logs the label text. The checked-change listener on
 * radio_button is left with an empty body.
 */
package cn.com.zennotor.client.passport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import cn.com.zennotor.client.core.tool.LogUtils;
import cn.com.zennotor.client.core.view.RbRadioButton;

public class PsRadioButton extends RbRadioButton {
    public PsRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        setOnClickListener(new ClickListener());
        radio_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        radio_button.setOnClickListener(new ClickListener());
    }

    /**
     * One instance is attached to the outer view and another to radio_button, so a click on either
     * one ends in the same toggle() call.
     */
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            LogUtils.v("PsRadioButton", "------------onClick.text: " + tv_text.getText().toString());
            toggle();
        }
    }
}

/*
 * Compound input field that inflates a layout holding an EditText and a leading ImageView, then
 * applies the icon and hint read from the PsEditText styleable attributes. Callers read and write
 * the text through setText and getText, or reach the inner EditText directly.
 */
package cn.com.zennotor.client.passport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.zennotor.client.passport.R;

public class PsEditText extends FrameLayout {

    EditText et_edit;
    ImageView iv_icon;

    public PsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

        // initViews has to run before this point because the attribute values are applied to
        // iv_icon and et_edit; a missing ps_icon_left gives resIcon 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PsEditText);
        int resIcon = typedArray.getResourceId(R.styleable.PsEditText_ps_icon_left, 0);
        String hint = typedArray.getString(R.styleable.PsEditText_ps_hint);
        typedArray.recycle();

        iv_icon.setImageResource(resIcon);
        et_edit.setHint(hint);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.ps_view_edit, this);
        et_edit = findViewById(R.id.et_edit);
        iv_icon = findViewById(R.id.iv_icon);
    }


    public void setText(String text) {
        et_edit.setText(text);
        // Places the cursor after the new text; a null text throws here because length() is called
        // on it.
        et_edit.setSelection(text.length());
    }

    public Editable getText() {
        return et_edit.getText();
    }

    public EditText getEditText() {
        return et_edit;
    }

}

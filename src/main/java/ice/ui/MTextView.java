/*
 * TextView that takes part in keyed form binding: its text is the value and its tag is the key.
 */
package ice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按tag读写文字的控件
 */
public class MTextView extends TextView implements IIceUI {

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getValue() {
		return getText().toString();
	}

	@Override
	public void setValue(String value) {
		setText(value);
	}

	@Override
	public String getKey() {
		// String.valueOf turns a missing tag into the text "null", so every untagged view shares
		// that key.
		return String.valueOf(getTag());
	}

	@Override
	public boolean isPollute() {
		// Returns false for every instance.
		return false;
	}

	@Override
	public void clear() {
		setText("");
	}

}

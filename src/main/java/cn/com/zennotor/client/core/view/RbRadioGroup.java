/*
 * Keeps one RbRadioButton checked among its direct children, chosen by view id.
 */
package cn.com.zennotor.client.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * RbRadioButton 的容器，同一时间只有一个被选中
 */
public class RbRadioGroup extends LinearLayout {

    public RbRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void check(int id) {
        // Checks the child with the given id and unchecks the rest; other child types are skipped,
        // and an unknown id leaves all unchecked.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RbRadioButton) {
                ((RbRadioButton) child).setChecked(child.getId() == id);
            }
        }
    }
}

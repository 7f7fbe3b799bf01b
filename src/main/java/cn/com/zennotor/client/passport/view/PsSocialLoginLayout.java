/*
 * RelativeLayout that only carries two string attributes, type and name, read once from the
 * PsSocialLoginLayout styleable when it is inflated and exposed through getters. Either one is
 * null when its attribute is absent from the layout.
 */
package cn.com.zennotor.client.passport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.com.zennotor.client.passport.R;

public class PsSocialLoginLayout extends RelativeLayout {

    String type;
    String name;

    public PsSocialLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PsSocialLoginLayout);
        type = typedArray.getString(R.styleable.PsSocialLoginLayout_type);
        name = typedArray.getString(R.styleable.PsSocialLoginLayout_name);
        typedArray.recycle();
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}

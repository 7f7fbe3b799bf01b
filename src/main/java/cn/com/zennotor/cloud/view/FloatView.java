/*
 * ImageView for the floating window; it offers only the Context constructor, so it is built in
 * code rather than from a layout.
 */
package cn.com.zennotor.cloud.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 悬浮窗中显示的图片
 */
public class FloatView extends ImageView {

    public FloatView(Context context) {
        super(context);
    }
}

/*
 * Loading dialog in the rbLoadingDialog style whose image runs a linearly interpolated animation
 * started at construction. As an IRefreshingView, setRefreshing(true) shows it and false dismisses
 * it.
 */
package cn.com.zennotor.client.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zennotor.client.core.R;
import cn.com.zennotor.client.core.ui.IRefreshingView;

public class RbLoadingDialog extends Dialog implements IRefreshingView {

    private Context mContext;

    ImageView iv_loading;
    TextView tv_text;

    public RbLoadingDialog(Context context) {
        super(context, R.style.rbLoadingDialog);
        // Kept for loading the animation in initViews.
        mContext = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.rb_dialog_loading);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        tv_text = (TextView) findViewById(R.id.tv_text);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.rb_loading);
        // The linear interpolator keeps the animation rate constant across each cycle instead of
        // easing in and out.
        animation.setInterpolator(new LinearInterpolator());
        iv_loading.startAnimation(animation);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            show();
        } else {
            dismiss();
        }
    }

    public void setMessage(String value) {
        tv_text.setText(value);
    }
}

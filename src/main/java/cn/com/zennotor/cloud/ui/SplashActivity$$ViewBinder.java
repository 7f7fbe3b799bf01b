/*
 * Butter Knife binder for SplashActivity. bind fills the countdown TextView by id, and unbind
 * clears it.
 */
package cn.com.zennotor.cloud.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.zennotor.cloud.R;

/**
 * 代码自动生成，请勿修改
 */
public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This throws, naming the field, if the layout lacks the id.
        view = finder.findRequiredView(source, R.id.tv_timing, "field 'tv_timing'");
        target.tv_timing = finder.castView(view, R.id.tv_timing, "field 'tv_timing'");
    }

    @Override
    public void unbind(T target) {
        target.tv_timing = null;
    }
}

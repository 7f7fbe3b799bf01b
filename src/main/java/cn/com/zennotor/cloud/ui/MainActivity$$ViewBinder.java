/*
 * Butter Knife binder for MainActivity. bind finds the web view and the progress bar by id and
 * casts them into the activity's fields; unbind clears both.
 */
package cn.com.zennotor.cloud.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.zennotor.client.core.webkit.RbLineProgressBar;
import cn.com.zennotor.client.core.webkit.RbWebView;
import cn.com.zennotor.cloud.R;

/**
 * 代码自动生成，请勿修改
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field, if the layout lacks this id, so the field is
        // never left null silently.
        view = finder.findRequiredView(source, R.id.web_view, "field 'web_view'");
        target.web_view = finder.castView(view, R.id.web_view, "field 'web_view'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views.
        target.web_view = null;
        target.progressBar = null;
    }
}

/*
 * Base activity that caches the application object, its map and a per-class log tag on creation,
 * and forces its resources' font scale to the user's saved text size.
 */
package cn.com.zennotor.client.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.com.zennotor.client.core.RbApplication;
import cn.com.zennotor.client.core.config.RbFavoriteSetting;
import cn.com.zennotor.client.core.model.RbMap;
import cn.com.zennotor.client.core.tool.LogUtils;

public class RbActivity extends AppCompatActivity implements IRbView {

    protected RbApplication app;
    protected Activity act;
    protected String TAG;
    protected RbMap appMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.act = this;
        this.app = RbApplication.get();
        this.appMap = app.getMap();
        // The tag is the fixed prefix plus the simple class name, e.g. "==GXRB==RbWebActivity" for
        // that subclass.
        this.TAG = "==GXRB==" + getClass().getSimpleName();

        LogUtils.v(this.TAG, "activity creating now: " + this.getClass().getName());
    }

    /* 根据用户设置变更字号 */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Runs on every getResources call, so a changed setting is applied the next time resources
        // are read.
        config.fontScale = RbFavoriteSetting.get(this).getSystemTextSize();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public Context getContext() {
        return this;
    }
}

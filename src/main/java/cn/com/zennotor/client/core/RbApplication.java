/*
 * Base Application that stores itself in a static field at startup, creates a shared RbMap and a
 * log tag, and ends its own process when the signature check fails. onLowMemory passes clearing to
 * CacheManager, and subclasses supply the client folder name that RbConst builds its paths from.
 */
package cn.com.zennotor.client.core;

import android.app.Application;
import android.os.Process;

import cn.com.zennotor.client.core.cache.CacheManager;
import cn.com.zennotor.client.core.config.RbConst;
import cn.com.zennotor.client.core.encryption.MD5Util;
import cn.com.zennotor.client.core.model.RbMap;
import cn.com.zennotor.client.core.tool.RbUtils;

/**
 * 启动APP的第一个入口抽象类
 */

public abstract class RbApplication extends Application {

    private static RbApplication app;
    protected String TAG;
    private RbMap map;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because get(), getApplication() and the path constants in RbConst all read
        // this field and see null until it is assigned.
        app = this;
        map = new RbMap();
        TAG = RbConst.TAG_BEGIN + this.getClass().getSimpleName();
        // 签名校验失败时结束进程
        if (!verifySignature()) {
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        CacheManager manager = CacheManager.get();
        manager.clearCache();
    }

    public static RbApplication get() {
        return app;
    }

    public RbMap getMap() {
        return map;
    }

    public boolean verifySignature() {
        String signature = RbUtils.getSignatureSHA1(getApplication());
        // Hashes the SHA1 signature string with MD5Util and compares the text from index 16 onward
        // with a fixed value; any other result gives false.
        return "BD688F762A80693A".equals(MD5Util.MD5(signature).substring(16));
    }

    /**
     * 获取Application
     */
    public Application getApplication() {
        return app;
    }


    public abstract String getClientFolderName();

}

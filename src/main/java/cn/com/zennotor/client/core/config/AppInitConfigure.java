/*
 * Holds client settings the framework reads: a default image resource, an app name resource and an
 * encrypted flag, all in one lazily created instance. The values stay 0 and false until set, and
 * they live only in memory.
 */
package cn.com.zennotor.client.core.config;

/**
 * 客户端信息汇总类入口
 * <p>
 * 应用此类方便框架底层获取客户端信息
 */

public class AppInitConfigure {

    private static volatile AppInitConfigure configure;

    private int imageDefaultRes;
    private int appNameRes;
    private boolean encrypted;


    private AppInitConfigure() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static AppInitConfigure get() {
        if (configure == null) {
            synchronized (AppInitConfigure.class) {
                if (configure == null) {
                    configure = new AppInitConfigure();
                }
            }
        }
        return configure;
    }

    public int getImageDefaultRes() {
        return imageDefaultRes;
    }

    public void setImageDefaultRes(int imageDefaultRes) {
        this.imageDefaultRes = imageDefaultRes;
    }

    public int getAppNameRes() {
        return appNameRes;
    }

    public void setAppNameRes(int appNameRes) {
        this.appNameRes = appNameRes;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

}

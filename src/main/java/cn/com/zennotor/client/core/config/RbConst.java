/*
 * Framework constants, including storage paths built from the external storage directory and the
 * client folder name.
 */
package cn.com.zennotor.client.core.config;

import android.os.Environment;

import cn.com.zennotor.client.core.RbApplication;

import java.io.File;

/**
 * 框架常量类
 */

public class RbConst {

    public static final String TAG_BEGIN = "==GXRB==";
    public static final String GXRB_FOLDER_NAME = "GXRB";
    public static final String GXRB_FOLDER_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + GXRB_FOLDER_NAME;
    /**
     * Evaluated when RbConst is first initialized, so that must happen after
     * RbApplication.onCreate has set its instance. TAG_BEGIN is a compile-time constant and does
     * not trigger this.
     */
    public static final String CLIENT_FOLDER_PATH = GXRB_FOLDER_PATH + File.separator + RbApplication.get().getClientFolderName();
    public static final String CLIENT_CACHE_PATH = CLIENT_FOLDER_PATH + File.separator + "cache";
    public static final String CLIENT_IMAGE_PATH = CLIENT_CACHE_PATH + File.separator + "images";
    public static final String CLIENT_LOG_PATH = CLIENT_CACHE_PATH + File.separator + "log";

    public static final int WEB_VIEW_TEXT_ZOOM = 100;

}

package cn.com.zennotor.cloud.config;

/**
 * 文件类型type在此声明
 */

public interface FileConst {

    /**
     * 广告的文件夹名
     */
    String AD_FOLDER_NAME = "ad";

}

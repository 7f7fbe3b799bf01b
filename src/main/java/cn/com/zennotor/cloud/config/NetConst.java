/*
 * Shared constants for page size, web view zoom, list markers, the logging channel and the
 * newspaper endpoint.
 */
package cn.com.zennotor.cloud.config;

public interface NetConst {

    /** 每次加载的数量大小 */
    int PAGE_SIZE = 20;

    /** 网页字体缩放比例 */
    int WEB_VIEW_TEXT_ZOOM = 100;

    /** 每列表中的井号常量 */
    String WELL_SYMBOL = "#";

    //日志获取渠道号
    String APP_CHANNEL_NAME = "NewspaperClient";

    //电子报接口地址
    String NEWSPAPER_ROOT_URL = "http://wap.newspaper.example/json/interface/epaper/api.php";

    /**
     * Begins with an ampersand, so it can only be appended to a URL that already has a query
     * string.
     */
    String NIGHT_MODE_PARAM_IN_URL = "&theme=night";

    int LAST_NUM_LOAD_DATA = 10;

}

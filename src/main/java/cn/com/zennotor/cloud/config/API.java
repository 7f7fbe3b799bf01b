/*
 * Key names for entries in the application's shared RbMap. At startup App stores the
 * initialization bean, the config bean and a receive flag under these keys.
 */
package cn.com.zennotor.cloud.config;

public interface API {

    String KEY_RUNTIME_ID = "key_application_id";

    /**  界面初始化key值，框架类 */
    String KEY_INITIALIZATION_BEAN = "key_initialization_bean";
    String KEY_INITIALIZATION_CONFIG = "key_initialization_config";

    /** 数据初始化key值，业务类  */
    String KEY_INITIALIZATION_CITIES = "key_initialization_cities";
    String KEY_INITIALIZATION_RECEIVE = "key_initialization_receive";


}

package cn.com.zennotor.client.core.cache;

/**
 * SharePreference清理监听
 */

public interface SingletonListener {

    /**
     * 清理接口
     *
     * @param persistent 持久化级别
     */
    void release(int persistent);

}

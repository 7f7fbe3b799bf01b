/*
 * Shared constants naming phone manufacturers, each with its own fixed letter case.
 */
package cn.com.zennotor.client.core.config;

/**
 * 手机制造商标准，追加新的标准，便于管理
 */

public interface RbManufacturer {

    String XIAOMI = "Xiaomi";
    String HUAWEI = "HUAWEI";
    String SAMSUNG = "samsung";

}

package cn.com.zennotor.client.core.model;

/**
 * 标记可清理的数据表，ORMDatabaseHelper.clearSystemCache 清空实现该接口的表
 */
public interface StoreClearable {
}

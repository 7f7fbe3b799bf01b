package cn.com.zennotor.client.core.cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 本地单例持久化级别
 */

@Retention(value = RetentionPolicy.SOURCE)
public @interface SingletonPersistent {
}

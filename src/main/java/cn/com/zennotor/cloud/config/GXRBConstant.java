/*
 * Source-retained annotation that tags a field with a GXRBConstantType value; it is discarded at
 * compile time, so reflection cannot read it.
 */
package cn.com.zennotor.cloud.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * APP内常量标识
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface GXRBConstant {

    public static enum GXRBConstantType {
        /** 推送更新Action */
        BROADCAST_PUSH_ACTION,
    }

    GXRBConstantType value();
}

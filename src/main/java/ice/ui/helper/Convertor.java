/*
 * Field annotation kept at runtime, so code can read its mapping by reflection; the mapping is
 * code=label pairs separated by commas.
 */
package ice.ui.helper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段值的显示映射，如 "1=男,2=女"
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Convertor {
    String value();
}

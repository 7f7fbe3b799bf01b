/*
 * Declares an empty marker annotation that is kept only in source.
 */
package cn.com.zennotor.client.passport.presenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginScheme {

}

/*
 * Empty contract interface that declares no constants, views or methods.
 */
package cn.com.zennotor.cloud.presenter;

public interface MainContract {
}

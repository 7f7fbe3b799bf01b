package cn.com.zennotor.cloud.model;

import java.io.Serializable;

/**
 * InitializationBean 中的补丁信息，暂无字段被读取
 */
public class PatchBean implements Serializable {
}

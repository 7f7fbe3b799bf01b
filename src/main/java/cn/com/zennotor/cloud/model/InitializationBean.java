/*
 * Top-level payload of the initialization request. It groups the switch config, the upgrade info,
 * the patch info and the start-page ad. InitializationDao hands the whole object to its callback
 * after caching only the config part.
 */
package cn.com.zennotor.cloud.model;

import cn.com.zennotor.client.core.model.RbBean;

import java.io.Serializable;

public class InitializationBean extends RbBean implements Serializable {

    private InitialConfigBean config; // 记录了应用的开关信息
    private VersionBean appUpgrade; // 记录了应用的版本信息来自服务器端
    private PatchBean patch;
    /**
     * Same AdBean type that AdDao.downloadImage stores as the mode-2 start ad.
     */
    private AdBean startAd;

    public InitialConfigBean getConfig() {
        return config;
    }

    public void setConfig(InitialConfigBean config) {
        this.config = config;
    }

    public VersionBean getAppUpgrade() {
        return appUpgrade;
    }

    public void setAppUpgrade(VersionBean appUpgrade) {
        this.appUpgrade = appUpgrade;
    }

    public PatchBean getPatch() {
        return patch;
    }

    public void setPatch(PatchBean patch) {
        this.patch = patch;
    }

    public AdBean getStartAd() {
        return startAd;
    }

    public void setStartAd(AdBean startAd) {
        this.startAd = startAd;
    }

}

/*
 * ORMLite-mapped record for an advertisement image. It stores the image URL, click link,
 * countdown, update time and the local file path once the image is downloaded. AdDao reads and
 * writes these rows by mode and compares time to tell whether a stored image is still current.
 */
package cn.com.zennotor.cloud.model;

import cn.com.zennotor.client.core.model.RbBean;
import cn.com.zennotor.client.core.model.StoreClearable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class AdBean extends RbBean implements Serializable, StoreClearable {

    /**
     * 更新时间，唯一标识图片
     */
    @DatabaseField
    private long time;

    /**
     * 广告图片的URL
     */
    @DatabaseField
    private String url;

    /**
     * 广告链接
     */
    @DatabaseField
    private String link;


    /**
     * 倒计时时间
     */
    @DatabaseField
    private int countdown;

    /**
     * 广告图片的本地保存路径
     */
    @DatabaseField
    private String imageLocalPath;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    @DatabaseField
    private int mode; // 2:启动广告

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Pairs a regular ad with a start-page ad. Because it is a non-static inner class, creating
     * one in Java code needs an enclosing AdBean instance.
     */
    public class AdBeanWrapper {
        private AdBean ad;
        private AdBean startPage;

        public AdBean getAd() {
            return ad;
        }

        public void setAd(AdBean ad) {
            this.ad = ad;
        }

        public AdBean getStartPage() {
            return startPage;
        }

        public void setStartPage(AdBean startPage) {
            this.startPage = startPage;
        }
    }
}

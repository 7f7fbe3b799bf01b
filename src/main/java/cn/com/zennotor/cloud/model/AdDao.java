/*
 * Keeps the stored start-page ad image in step with the latest ad. downloadImage compares the
 * incoming bean's time with the newest stored mode-2 row. It returns early if that image file
 * still exists. Otherwise it downloads to the ad folder, and on success it deletes the old file
 * and old rows, then saves the new bean. The static adPictureDownloaded flag is shared by all
 * instances and records that a current image is on disk.
 */
package cn.com.zennotor.cloud.model;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zennotor.client.core.config.RbConst;
import cn.com.zennotor.client.core.db.RbDao;
import cn.com.zennotor.client.core.net.RbDownloadTask;
import cn.com.zennotor.cloud.config.FileConst;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AdDao extends RbDao<AdBean> {

    public AdDao(Context context) {
        super(context);
    }

    /**
     * Returns the row with the highest _id for the given mode, or null if there is none or the
     * query throws an SQLException.
     */
    public AdBean getLastAdBean(int mode) {

        List<AdBean> existAds = new ArrayList<>();
        try {
            QueryBuilder<AdBean, Long> builder = dao.queryBuilder();
            builder.where().eq("mode", mode);

            // 按照id排序
            builder.orderBy("_id", false);

            existAds = dao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (existAds != null && existAds.size() > 0)
            return existAds.get(0);
        return null;
    }

    /**
     * Removes every row with this mode. SQL errors are printed, not thrown.
     */
    public void deleteByMode(int mode) {

        DeleteBuilder<AdBean, Long> builder = dao.deleteBuilder();
        try {
            builder.where().eq("mode", mode);
            dao.delete(builder.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否需要下载广告图片
     *
     * @return 总是true
     */
    public boolean needDownloadImage() {
        return true;
    }

    /**
     * Static, so every caller in the process sees the same value. This class only ever sets it to
     * true: on a cache hit or a successful download.
     */
    public static boolean adPictureDownloaded = false;

    public void downloadImage(final AdBean bean) {
        // The current record is read before the download starts. The success callback then deletes
        // the file and rows as they were at that moment.
        final AdBean existBean = getLastAdBean(2);

        bean.setMode(2);

        String imageUrl = bean.getUrl();
        String imageName = getFileNameByUrl(bean.getUrl());

        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(imageName)) {
            return;
        }

        // 同一广告的图片已在本地，无需重新下载
        if (existBean != null && existBean.getTime() == bean.getTime()) {
            String path = existBean.getImageLocalPath();
            if (!TextUtils.isEmpty(path)) {
                File imageFile = new File(path);
                if (imageFile.exists()) {
                    adPictureDownloaded = true;
                    return;
                }
            }
        }

        final String path = RbConst.CLIENT_IMAGE_PATH + File.separator + FileConst.AD_FOLDER_NAME + File.separator + imageName;

        RbDownloadTask task = new RbDownloadTask(mContext, path, new RbDownloadTask.DownloadListener() {

            @Override
            public void onSuccess(String url, String savePath) {
                AdDao adDao = new AdDao(mContext);
                if (existBean != null) {
                    String oldPath = existBean.getImageLocalPath();
                    if (!TextUtils.isEmpty(oldPath)) {
                        File file = new File(oldPath);
                        // The old file is kept when it has the same path as the new download,
                        // because the download has just written that file.
                        if (file.exists() && !oldPath.equals(path)) {
                            file.delete();
                        }
                    }
                    // All mode-2 rows are deleted before the new bean is saved, so the table holds
                    // one current start ad afterwards.
                    adDao.deleteByMode(existBean.getMode());
                }
                bean.setImageLocalPath(path);
                adDao.save(bean, "time");

                adPictureDownloaded = true;
            }

            @Override
            public void onProgress(Integer... values) {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onCancel() {

            }

        });
        task.execute(imageUrl);
    }

    // 根据Url得到文件名字
    private String getFileNameByUrl(String url) {
        String fileName = null;
        if (url != null) {
            int index = url.lastIndexOf("/");
            if (url.length() > index) {
                fileName = url.substring(index + 1);
            }
        }
        return fileName;
    }
}

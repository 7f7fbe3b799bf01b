/*
 * Runs RbDownloadTask three times against the served image: a normal download, a missing file and
 * a cancelled task. Each listener callback is recorded as a string in reports, so its order and
 * content can be asserted.
 */
package cn.com.zennotor.client.core.net;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.client.core.config.RbConst;

public class RbDownloadTaskTest extends AppTestCase {

    private final List<String> reports = new ArrayList<>();

    private RbDownloadTask download(String url, File file) {
        RbDownloadTask task = new RbDownloadTask(RuntimeEnvironment.getApplication(), file.getPath(),
                new RbDownloadTask.DownloadListener() {
                    @Override
                    public void onSuccess(String imageUrl, String savePath) {
                        reports.add("success " + imageUrl + " " + savePath);
                    }

                    @Override
                    public void onProgress(Integer... progress) {
                        reports.add("progress " + progress[0]);
                    }

                    @Override
                    public void onCancel() {
                        reports.add("cancel");
                    }

                    @Override
                    public void onFailed() {
                        reports.add("failed");
                    }
                });
        // execute starts the task asynchronously; its callbacks land only while await idles the
        // main looper.
        task.execute(url);
        return task;
    }

    @Test
    public void downloadWritesTheFileReportsProgressFailureAndCancel() throws Exception {
        String url = "https://ssw.newspaper.example/images/start-ad.png";
        File file = new File(RbConst.CLIENT_IMAGE_PATH, "new/start-ad.png");
        download(url, file);
        assertTrue(await(() -> reports.contains("success " + url + " " + file.getPath())));
        // The report just before success is progress 100, so the final progress report comes
        // before onSuccess.
        assertEquals("progress 100", reports.get(reports.size() - 2));
        // 619 bytes is the size expected of the saved image, and the file sits under a nested
        // directory that the download had to create.
        assertEquals(619, file.length());

        reports.clear();
        download("https://ssw.newspaper.example/images/missing.png", new File(RbConst.CLIENT_IMAGE_PATH, "missing.png"));
        // A missing file reports failed alone, with no progress reports before it.
        assertTrue(await(() -> reports.equals(List.of("failed"))));

        reports.clear();
        // cancel(false) right after execute leaves onCancel as the only report.
        download(url, new File(RbConst.CLIENT_IMAGE_PATH, "cancelled.png")).cancel(false);
        assertTrue(await(() -> reports.equals(List.of("cancel"))));
        // The wake lock held for the download must be released once it is cancelled.
        assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}

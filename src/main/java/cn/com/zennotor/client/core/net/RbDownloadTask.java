/*
 * Downloads one URL to a file on a background thread and reports the outcome to a listener on the
 * main thread. onPreExecute takes a partial wake lock, doInBackground fetches with OkHttp and
 * streams the body to disk while publishing percent progress, and onPostExecute maps its integer
 * code to onSuccess, onCancel or onFailed. Cancellation also ends in onPostExecute through
 * onCancelled, so the wake lock taken at start is released on every outcome. Each instance can be
 * executed once, with the URL as its first argument.
 */
package cn.com.zennotor.client.core.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import cn.com.zennotor.client.core.tool.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RbDownloadTask extends AsyncTask<String, Integer, Integer> {
    private final String TAG = "RbDownloadTask";

    /**
     * Result codes passed from doInBackground to onPostExecute; they must stay distinct because
     * onPostExecute switches on them.
     */
    private final int SUCCESS_CODE = 0;
    private final int CANCEL_CODE = 1;
    private final int FAILURE_CODE = -1;

    private PowerManager.WakeLock mWakeLock;
    private Context mContext;
    private String destinationFile; // 文件保存路径
    private String fileUrl;

    private DownloadListener downloadListener;

    public RbDownloadTask(Context context, String destinationFile, DownloadListener downloadListener) {
        mContext = context;
        this.destinationFile = destinationFile;
        this.downloadListener = downloadListener;
    }

    @Override
    protected Integer doInBackground(String... sUrl) {
        // Only the first argument is used; executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        fileUrl = sUrl[0];
        InputStream input = null;
        FileOutputStream output = null;
        LogUtils.v(TAG, "即将下载文件: " + fileUrl);
        Response response = null;
        Request request = new Request.Builder().url(fileUrl).build();
        try {
            // A network IOException leaves response null, which the else branch turns into
            // FAILURE_CODE.
            response = new RbHttp().getHttpClient().newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null) {
            // Any code above 300, e.g. 404, closes the body and fails before the destination file
            // is touched.
            if (response.code() > 300) {
                response.body().close();
                LogUtils.v(TAG, "Response error code: " + response.code());
                return FAILURE_CODE;
            }

            ResponseBody responseBody = response.body();
            long fileLength = responseBody.contentLength();
            try {
                File file = new File(destinationFile);
                File dir = file.getParentFile();
                // Missing parent directories are created; if that fails, opening the stream throws
                // and the task returns FAILURE_CODE.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                output = new FileOutputStream(file);
                input = responseBody.byteStream();
                byte[] data = new byte[4096];
                long total = 0;
                int count;
                // Reads in chunks of up to 4096 bytes and checks for cancel after each read, so a
                // cancel takes effect after the current chunk and bytes already written stay in
                // the partial file.
                while ((count = input.read(data)) != -1) {
                    // 已取消则停止下载
                    if (isCancelled()) {
                        input.close();
                        return CANCEL_CODE;
                    }
                    output.write(data, 0, count);
                    // Percent uses long math, e.g. 2048 of 8192 bytes gives 2048*100/8192 = 25; an
                    // unknown length of -1 publishes nothing.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                }
            } catch (IOException e) {
                e.printStackTrace();
                return FAILURE_CODE;
            } finally {
                // Streams are closed on every exit, including the cancel return, and the body is
                // closed afterwards as well.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }
                if (response.body() != null)
                    response.body().close();
            }
        } else {
            return FAILURE_CODE;
        }

        return SUCCESS_CODE;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // Held for the whole download and released in onPostExecute, which every outcome reaches.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());
        mWakeLock.acquire();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (downloadListener != null) {
            downloadListener.onProgress(progress);
        }
    }

    @Override
    protected void onPostExecute(Integer code) {
        super.onPostExecute(code);
        mWakeLock.release();
        // Only these three codes occur, since doInBackground returns no other value.
        switch (code) {
            case SUCCESS_CODE:
                LogUtils.v(TAG, "文件成功下载：" + destinationFile);
                if (downloadListener != null) {
                    downloadListener.onSuccess(fileUrl, destinationFile);
                }
                break;
            case CANCEL_CODE:
                LogUtils.v(TAG, "onPostExecute: 文件下载取消");
                if (downloadListener != null) {
                    downloadListener.onCancel();
                }
                break;
            case FAILURE_CODE:
                LogUtils.v(TAG, "onPostExecute: 文件下载出错");
                if (downloadListener != null) {
                    downloadListener.onFailed();
                }
                break;
        }
    }

    /**
     * A cancelled task gets onCancelled instead of onPostExecute, so the cancel is reported from
     * here, also when it came before the download began.
     */
    @Override
    protected void onCancelled(Integer code) {
        onPostExecute(CANCEL_CODE);
    }

    /**
     * Callbacks run on the main thread; onProgress receives percent values from 0 to 100, and only
     * when the content length is known.
     */
    public interface DownloadListener {

        public void onSuccess(String imageUrl, String savePath);

        public void onProgress(Integer... progress);

        public void onCancel();

        public void onFailed();
    }
}

/*
 * Thin wrappers over Android Log, plus a file appender for plain text.
 */
package cn.com.zennotor.client.core.tool;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class LogUtils {

    public static void v(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null".
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 追加一行文本到文件，缺少的目录先创建
     */
    public static void output(File file, String text) {
        File dir = file.getParentFile();
        // Creates missing parent folders so the first write to a new path can succeed.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // true opens in append mode; try-with-resources closes the writer, and IO failures are
        // only printed.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            writer.write(text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

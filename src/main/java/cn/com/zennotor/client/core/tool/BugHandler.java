/*
 * Logs uncaught exceptions: each writes the thread name and stack trace to a timestamped file in
 * the crash folder, then goes to whichever handler was default when this object was built.
 * deleteMoreFiles prunes that folder.
 */
package cn.com.zennotor.client.core.tool;

import android.content.Context;

import cn.com.zennotor.client.core.config.RbConst;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写入崩溃文件，再交给系统默认处理
 */
public class BugHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final File crashFolder;

    public BugHandler(Context context) {
        // Read at construction, so create this object before installing it as the default handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        crashFolder = new File(RbConst.CLIENT_LOG_PATH, "crash");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        // Millisecond timestamps sort by time; two crashes in the same millisecond share one file,
        // since output appends.
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".txt";
        LogUtils.output(new File(crashFolder, name), thread.getName() + "\n" + trace);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * 只保留最新的count个崩溃文件
     */
    public void deleteMoreFiles(int count) {
        File[] files = crashFolder.listFiles();
        // A missing folder, which lists as null, or no more than count files leaves nothing to
        // delete.
        if (files == null || files.length <= count) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Newest first, so e.g. count 5 with 8 files deletes the 3 oldest.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (int i = count; i < files.length; i++) {
            files[i].delete();
        }
    }
}

/*
 * Records analytics events and screen resume and pause as text lines, written through
 * LogUtils.output to one file under the client log directory. Each public method builds a short
 * message and passes it to record, which prefixes the app name and the current time in
 * milliseconds.
 */
package cn.com.zennotor.client.information;

import android.content.Context;

import cn.com.zennotor.client.core.config.RbConst;
import cn.com.zennotor.client.core.tool.LogUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 统计入口：事件及页面的进入、离开逐行记入 information.log，每行以应用名开头
 */
public class RBInformer {

    public static final String LOG_NAME = "information.log";

    public static void onEvent(Context context, String eventId) {
        record(context, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> attributes) {
        // The map is rendered with HashMap.toString, as in {k=v}, so the order of its entries is
        // not fixed.
        record(context, "event " + eventId + " " + attributes);
    }

    public static void onResume(Context context) {
        // The key is the caller's simple class name, so the resume and pause lines of one Activity
        // share it.
        record(context, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record(context, "pause " + context.getClass().getSimpleName());
    }

    private static void record(Context context, String text) {
        // Line shape is "<app name> <millis> <text>", for example "App 123 event share".
        String line = context.getString(R.string.app_name) + " " + System.currentTimeMillis() + " " + text;
        LogUtils.output(new File(RbConst.CLIENT_LOG_PATH, LOG_NAME), line);
    }
}

/*
 * Keeps one static Toast so each new message cancels the one still showing, and builds it from the
 * application context.
 */
package cn.com.zennotor.client.core.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * 单一Toast：新的提示替换还在显示的提示
 */
public class Boast {

    private static Toast toast;

    public static void showText(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}

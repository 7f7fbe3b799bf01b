/*
 * Compresses a bitmap as JPEG at the given quality, 0 to 100, and returns the bytes as Base64 with
 * no line breaks.
 */
package cn.com.zennotor.client.core.tool;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class FileUtils {

    /**
     * 以JPEG压缩后转为Base64文本
     */
    public static String Bitmap2StrByBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
    }
}

/*
 * Turns a Uri into a file path: for a content Uri it queries the media store's DATA column, and in
 * every other case, or when that lookup finds nothing or fails, it returns the Uri's own path.
 */
package cn.com.zennotor.client.core.view.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaUtility {

    /**
     * file:// 直接取路径；content:// 查询媒体库的文件路径，查不到时取Uri的路径
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // try-with-resources closes the cursor; any query failure is printed, and the method
            // then falls through to uri.getPath().
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    if (path != null) {
                        return path;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uri.getPath();
    }
}

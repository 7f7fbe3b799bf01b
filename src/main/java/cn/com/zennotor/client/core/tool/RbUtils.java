/*
 * Reads package data for the running app: the SHA1 fingerprint of its signing certificate and its
 * version name.
 */
package cn.com.zennotor.client.core.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class RbUtils {

    /**
     * 签名证书的SHA1，形如 "AB:CD:..."；取不到签名时返回空字符串
     */
    public static String getSignatureSHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; SHA1 gives 20 bytes, so the result is 20 hex
            // pairs joined by 19 colons.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // A colon goes before every byte except the first.
                if (builder.length() > 0) {
                    builder.append(':');
                }
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty when the package cannot be found.
            return "";
        }
    }
}

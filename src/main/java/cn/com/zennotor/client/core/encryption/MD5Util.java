/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 uppercase hex
 * characters.
 */
package cn.com.zennotor.client.core.encryption;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * 返回大写的32位十六进制MD5
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null text, ends here and yields an empty string instead of
            // an exception.
            return "";
        }
    }
}

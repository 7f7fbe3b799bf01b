/*
 * Encrypts UTF-8 text into single-line Base64 and reverses it, building a new AES/CBC cipher on
 * every call from the caller's key and IV. decText needs the same key and IV that were passed to
 * encText.
 */
package cn.com.zennotor.client.core.encryption;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加解密，密文以Base64文本传输
 */
public class Aes {

    public static String encText(String text, byte[] key, byte[] iv) throws Exception {
        // PKCS5 padding rounds up to whole 16-byte blocks, e.g. 5 text bytes become 16 cipher
        // bytes, then 24 Base64 characters.
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decText(String text, byte[] key, byte[] iv) throws Exception {
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(decrypted, "UTF-8");
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}

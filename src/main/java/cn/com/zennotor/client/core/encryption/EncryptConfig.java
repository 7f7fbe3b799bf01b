/*
 * Static settings for encrypted submissions: a key derived once from the app signing certificate,
 * the IV currently in use, a generator for fresh random IVs, and the "1"/"0" flag telling the
 * server whether encryption is on. The key and IV are process-wide static state shared by all
 * callers.
 */
package cn.com.zennotor.client.core.encryption;

import android.text.TextUtils;

import cn.com.zennotor.client.core.RbApplication;
import cn.com.zennotor.client.core.config.AppInitConfigure;
import cn.com.zennotor.client.core.tool.RbUtils;

import java.security.SecureRandom;

public class EncryptConfig {

    public static final String INIT_ENCRYPT_IV="0123456789123456";
    //加密密钥
    private static byte[] keys = null;

    private static String encryptIV=INIT_ENCRYPT_IV;

    public static final String TAG = "EncryptConfig";

    private static final String IV_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 获取加密密钥，由签名SHA1的MD5前16位生成
     */
    public static byte[] getEncryptKeys(){
        if(keys != null){
            return keys;
        }
        // The signature's SHA-1 is hashed with MD5, and the first 16 characters become the key
        // bytes in the platform default charset; this assumes the hash string has at least 16
        // characters.
        String signature = RbUtils.getSignatureSHA1(RbApplication.get().getApplication());
        String md5 = MD5Util.MD5(signature);
        // An empty hash turns encryption off in AppInitConfigure and returns null without caching,
        // so the next call tries again.
        if(TextUtils.isEmpty(md5)){
            AppInitConfigure.get().setEncrypted(false);
            return null;
        }else{
            keys = md5.substring(0, 16).getBytes();
            return keys;
        }
    }

    /**
     * 获取Application名称
     * @return String
     */
    public static String getAppName(){
        String versionName = RbUtils.getVersionName(RbApplication.get().getApplication());
        return String.format("gxrbapp_android_%s",versionName);
    }

    /**
     * 提交时是否加密
     * @return String
     */
    public static String isEncryptForSubmit(){
        AppInitConfigure initConfigure = AppInitConfigure.get();
        if(initConfigure.isEncrypted() ){
            return "1";
        }else{
            return "0";
        }
    }

    public static String getEncryptIV() {
        // A null or empty value passed to setEncryptIV falls back to the initial IV here.
        if(TextUtils.isEmpty(encryptIV)){
            encryptIV=INIT_ENCRYPT_IV;
        }
        return encryptIV;
    }

    /**
     * 每次加密提交时生成新的16位随机IV，随报文的iv字段一起发送
     */
    public static String newEncryptIV() {
        StringBuilder iv = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // Draws 16 characters uniformly from the 62-character alphabet with SecureRandom. The
            // result is not stored, so callers pass it to setEncryptIV when it should become
            // current.
            iv.append(IV_CHARS.charAt(RANDOM.nextInt(IV_CHARS.length())));
        }
        return iv.toString();
    }

    public static void setEncryptIV(String encryptIV) {
        EncryptConfig.encryptIV = encryptIV;
    }
}

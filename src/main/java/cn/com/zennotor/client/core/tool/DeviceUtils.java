/*
 * Supplies device identifiers through the application held by RbApplication: a random UUID kept in
 * private preferences, and the telephony device id.
 */
package cn.com.zennotor.client.core.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import cn.com.zennotor.client.core.RbApplication;

import java.util.UUID;

public class DeviceUtils {

    private static final String DEVICE_SHARED = "rb_device_shared";

    /**
     * 设备唯一标识：首次生成后保存，此后不变
     */
    public static synchronized String getUuid() {
        // synchronized stops two first calls from generating and saving different ids.
        SharedPreferences preferences = RbApplication.get().getApplication()
                .getSharedPreferences(DEVICE_SHARED, Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background, but later reads of the same preferences see the
            // value at once.
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * 无权限或无电话功能时返回空字符串
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        try {
            TelephonyManager manager = (TelephonyManager) RbApplication.get().getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Also covers a missing phone-state permission or a null telephony service.
            return "";
        }
    }
}

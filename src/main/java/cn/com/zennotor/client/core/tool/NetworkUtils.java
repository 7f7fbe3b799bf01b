/*
 * Reads the active network from ConnectivityManager and classifies it. getNetworkCode gives a
 * number, getNetworkState turns that number into a name, isNetworkActive only checks connectivity,
 * and getLocalIpAddress scans the interfaces for an IPv4 address.
 */
package cn.com.zennotor.client.core.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    /**
     * -1 无网络，1 WIFI，2/3/4 对应 2G/3G/4G，0 其他网络
     */
    public static int getNetworkCode(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No manager, no active network, or one that is not yet connected all count as none.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Anything neither WIFI nor mobile, such as Ethernet or Bluetooth, is 0.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        // Mobile networks are graded by radio subtype, e.g. HSPA gives 3 and LTE gives 4; subtypes
        // not listed fall to 0.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * 网络类型名称：none、wifi、2g、3g、4g、other
     */
    public static String getNetworkState(Context context) {
        // Codes outside the listed ones, including 0, become "other".
        switch (getNetworkCode(context)) {
            case -1:
                return "none";
            case 1:
                return "wifi";
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "4g";
            default:
                return "other";
        }
    }

    public static boolean isNetworkActive(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 第一个非回环的IPv4地址，没有时返回空字符串
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    // A 4-byte address is IPv4, so IPv6 addresses are skipped; the first match in
                    // interface order wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Socket errors or a null interface list end here, and the method returns an empty
            // string.
            e.printStackTrace();
        }
        return "";
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}

/*
 * Reads device identifiers and build details. init must store the application context first; the
 * IMEI and Wi-Fi lookups otherwise hit a null context, and that exception is caught and the
 * fallback returned. getDeviceIMEI falls back to an empty string, and the MAC lookups fall back to
 * NO_MAC.
 */
package run.xbud.teacher.android.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceInfo {

    private static final String NO_MAC = "02:00:00:00:00:00";
    private static Context sContext;

    public static void init(Context context) {
        // The application context is kept instead of the caller's, so an activity passed in is not
        // held.
        sContext = context.getApplicationContext();
    }

    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static String getDeviceIMEI() {
        // Any failure, such as a missing permission or a null service, returns "" instead of
        // throwing.
        try {
            return ((TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressWarnings("HardwareIds")
    public static String getWifiMac() {
        try {
            return ((WifiManager) sContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return NO_MAC;
        }
    }

    public static String getMacAddr() {
        try {
            // Scans every interface for one named wlan0, matched case-insensitively, that reports
            // a hardware address.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(nif.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // %02X prints each byte as two uppercase hex digits, with negative bytes
                        // shown unsigned (-1 becomes "FF"); a colon goes before every byte except
                        // the first.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no wlan0 interface has an address or when enumerating the interfaces
        // throws.
        return NO_MAC;
    }
}

/*
 * Derives a device identifier as the uppercase MD5 hex of the build serial, the ethernet MAC
 * without colons and the MD5 of a fixed string. It caches that result only once both inputs are
 * non-empty. It also reads interface MAC addresses and reads a system property by reflection to
 * detect a TV build.
 */
package device.id;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unused", "deprecation"})
class DeviceInfo {
    /**
     * TV
     */
    public static final String TV_TAG = "TV";

    private static final String TAG = "n";

    private static String cachedId = "";

    private static String getSystemProperty(String key) {
        String value = null;
        try {
            Class cl = Class.forName("android.os.SystemProperties");
            Method method = cl.getMethod("get", String.class);
            // Any failure, such as the class or method being absent, is printed and yields null,
            // which isOnePlusTv treats as empty.
            value = (String) method.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isOnePlusTv() {
        String characteristics = getSystemProperty("ro.build.characteristics");
        // True only when Build.BRAND equals the fixed brand string exactly and
        // ro.build.characteristics contains "tv" after lower-casing.
        return isOnePlusBrand() && !TextUtils.isEmpty(characteristics) &&
                characteristics.toLowerCase().contains(TV_TAG.toLowerCase());
    }

    private static boolean isOnePlusBrand() {
        return "Oneplus".equals(Build.BRAND);
    }

    public static String getWifiMacAddress() {
        return readMacAddress("wlan0");
    }

    public static String getEthernetMacAddress() {
        return readMacAddress("eth0");
    }

    public static String getDeviceId() {
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }
        String serialNumber = getSerialNumber();
        StringBuilder ethernet = new StringBuilder(getEthernetMacAddress());
        // Deleting at i and then advancing skips the next character. This still removes every
        // colon because colons are never adjacent in the formatted address: "0A:1B:2C" becomes
        // "0A1B2C".
        for (int i = 0; i < ethernet.length(); i++) {
            if (':' == ethernet.charAt(i)) {
                ethernet.deleteCharAt(i);
            }
        }
        String md5 = Md5.md5Hex(serialNumber + ethernet + Md5.md5Hex("OnePlusTV"));
        // The fallback address from readMacAddress is also non-empty, so caching in practice
        // depends on the serial. Below API 26 the serial is empty and the hash is recomputed on
        // every call.
        if (!TextUtils.isEmpty(serialNumber) && !TextUtils.isEmpty(ethernet)) {
            cachedId = md5;
        }
        return md5;
    }

    @SuppressLint("MissingPermission")
    @TargetApi(26)
    public static String getSerialNumber() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Build.getSerial();
        } else {
            return "";
        }
    }

    private static String readMacAddress(String networkName) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase(networkName)) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X on a negative byte prints its unsigned value, so byte -1 gives "FF:";
                    // the trailing colon is removed afterwards.
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when no interface has the name or listing fails, so callers get this fixed
        // address rather than null.
        return "02:00:00:00:00:00";
    }


    public static final class Md5 {
        public static String md5Hex(String string) {
            StringBuilder hash = new StringBuilder();
            // Null or empty input yields an empty string, as does a missing MD5 algorithm.
            // Otherwise the result is 32 uppercase hex characters with each byte zero-padded, for
            // example 0x0A gives "0A".
            if (null != string && !string.equals("")) {
                try {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    byte[] bytes = digest.digest(string.getBytes());
                    for (byte b : bytes) {
                        String hex = Integer.toHexString(b & 0xFF).toUpperCase();
                        if (hex.length() == 1) {
                            hash.append("0");
                        }
                        hash.append(hex);
                    }
                } catch (NoSuchAlgorithmException ex) {
                    ex.printStackTrace();
                }
            }
            return hash.toString();
        }

    }

}

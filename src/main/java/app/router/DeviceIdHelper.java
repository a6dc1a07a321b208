/*
 * Supplies device identifiers by platform level: an IMEI only below API 29 and an OUID only from
 * API 29 on, with an empty string returned on the other side. Both values are cached in static
 * fields, so lookups repeat only until a usable value is held. The OUID path initializes the
 * identifier SDK once before its first query. The IMEI path tries memory, then shared preferences,
 * then the device provider, in that order.
 */
package app.router;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.openid.sdk.HeytapIDSDK;

import device.id.ImeiProvider;

public class DeviceIdHelper {

    private static boolean initFlag;
    private static String ouid = null;
    private static String imei = "";
    private static Object lock = new Object();
    private static boolean sdkInitialized = false;

    public DeviceIdHelper() {
    }

    public static int getSdkInt() {

        return Build.VERSION.SDK_INT;
    }


    public static String getImei(Context context) {

        return loadImei(context);
    }


    private static boolean isValidImei(String imei) {
        return !TextUtils.isEmpty(imei) && !"000000000000000".equals(imei);
    }

    // OUID is only used from Android 10 (API 29) on
    public static String getOuid(Context context) {

        if (Build.VERSION.SDK_INT < 29) {

            return "";
        }

        if (ouid == null) {

            // The SDK must be initialized before the OUID is read; if the read throws, ouid stays
            // null, so the next call tries again.
            initOuidSdk(context);
            try {
                ouid = HeytapIDSDK.getOUID(context);
                if (ouid == null) {
                    // A null result is stored as an empty string so later calls return the cached
                    // value instead of querying again.
                    ouid = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return ouid;
    }

    private static void initOuidSdk(Context context) {

        if (!sdkInitialized) {

            // The second check inside the lock keeps init to one call when several threads arrive
            // before the flag is set.
            synchronized (lock) {

                if (!sdkInitialized) {

                    HeytapIDSDK.init(context);
                    sdkInitialized = true;
                }
            }

        }

    }


    // IMEI is read from memory, then preferences, then the device; below API 29 only
    private static String loadImei(Context context) {

        if (Build.VERSION.SDK_INT >= 29) {

            return "";
        }

        synchronized (DeviceIdHelper.class) {
            try {
                if (isValidImei(imei))
                    return imei;

                // The in-memory value is passed as the default, so an absent key leaves it
                // unchanged.
                imei = context.getSharedPreferences("com.nearme.common.util.DeviceUtil", 0)
                        .getString("imei", imei);

                if (isValidImei(imei))
                    return imei;

                imei = ImeiProvider.getImei(context);

                // Only a valid value is persisted, so a bad provider result is retried on the next
                // call rather than kept in preferences.
                if (isValidImei(imei)) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("com.nearme.common.util.DeviceUtil", 0).edit();
                    editor.putString("imei", imei);
                    editor.commit();
                }

            } catch (Throwable e) {
            }
        }

        // Any Throwable above is swallowed, so the caller may receive an empty or invalid value.
        return imei;
    }


}

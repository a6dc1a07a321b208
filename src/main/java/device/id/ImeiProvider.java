/*
 * Looks up the device IMEI only after a runtime check for READ_PHONE_STATE. Every failure path
 * returns the same empty string as a missing id does, so callers cannot tell the cases apart.
 */
package device.id;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * 读取 IMEI：需要 READ_PHONE_STATE 权限，否则或失败时返回 ""。
 */
public final class ImeiProvider {
    /**
     * getImei is static, so calling it does not need this instance.
     */
    public static final ImeiProvider INSTANCE = new ImeiProvider();

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static final String getImei(Context context) {
        // A null context fails here, before the try block, so it raises an exception instead of
        // returning "".
        Intrinsics.checkParameterIsNotNull(context, "context");
        try {
            // checkCallingOrSelfPermission also passes when the calling process holds the
            // permission during an IPC call.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can return null, which becomes "". An exception it throws, such as a
            // SecurityException, is caught below and also gives "".
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ImeiProvider() {
    }
}

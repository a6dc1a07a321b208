/*
 * Process-wide singleton that writes debug messages under ClientIdConstants.TAG and keeps an
 * on/off flag.
 */
package device.id;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

/**
 * 日志工具：以 ClientIdUtils 为标签输出调试日志；enabled 仅作开关状态保存。
 */
public final class ClientIdLogger {
    public static final ClientIdLogger INSTANCE;

    /**
     * Static, so a single flag is shared by every caller through INSTANCE for the life of the
     * process.
     */
    private static boolean enabled;

    public final void setEnabled(boolean enabled) {
        ClientIdLogger.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Rejects a null message, then logs at debug level.
     */
    public final void log(String l) {
        Intrinsics.checkParameterIsNotNull(l, "l");
        Log.d(ClientIdConstants.TAG, l);
    }


    private ClientIdLogger() {
    }

    static {
        ClientIdLogger instance = new ClientIdLogger();
        INSTANCE = instance;
    }
}

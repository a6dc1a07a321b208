package device.id;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

/**
 * 日志工具：错误日志。
 */
public final class LogUtils {
    public static final LogUtils INSTANCE;

    public final void logError(String tag, String msg, Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Log.e(tag, msg, t);
    }

    // Each set bit of mask replaces the matching argument with its default value: 0x01 tag,
    // 0x02 msg, 0x04 t. marker is not read.
    public static void logError(LogUtils self, String tag, String msg, Throwable t, int mask, Object marker) {
        self.logError((mask & 0x01) != 0 ? ClientIdConstants.TAG : tag,
                (mask & 0x02) != 0 ? "" : msg, (mask & 0x04) != 0 ? null : t);
    }

    private LogUtils() {
    }

    static {
        LogUtils instance = new LogUtils();
        INSTANCE = instance;
    }
}

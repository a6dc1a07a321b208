/*
 * Binds to the main looper whatever thread constructs it, so Runnables sent in what-0 messages
 * from any thread run on the UI thread.
 */
package device.id;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kotlin.jvm.internal.Intrinsics;

/**
 * 主线程 Handler：what 为 0 的消息执行其 obj 中的 Runnable。
 */
public final class MainThreadHandler extends Handler {
    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        if (msg.what == 0 && msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}

/*
 * Process-wide singleton that wraps each runnable in a message with what 0 and sends it to a
 * single MainThreadHandler created when the class loads. That handler decides how the message is
 * processed.
 */
package device.id;

import kotlin.jvm.internal.Intrinsics;

/**
 * 投递：通过 MainThreadHandler 发送 runnable 消息。
 */
public final class MainThreadPoster {
    public static final MainThreadPoster INSTANCE;
    private static final MainThreadHandler HANDLER;

    public final void post(Runnable runnable) {
        Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        HANDLER.obtainMessage(0, runnable).sendToTarget();
    }

    private MainThreadPoster() {
    }

    static {
        MainThreadPoster instance = new MainThreadPoster();
        INSTANCE = instance;
        HANDLER = new MainThreadHandler();
    }
}

/*
 * Waits for a change on one Uri, then queries the route result through RouteDispatcher, passes it
 * to the callback and unregisters itself. Every instance receives changes on one shared background
 * HandlerThread, created lazily and recreated if it has died.
 */
package app.router;

import app.router.util.RouteDispatcher;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Map;

public final class RouteObserver extends ContentObserver {
    /**
     * Guards the shared thread and handler so concurrent constructors cannot start two threads.
     */
    private static final Object lock = new Object();
    private Context context;
    private Map<String, Object> params;
    private RouteCallback callback;
    private Uri uri;

    public RouteObserver(Context context, Map<String, Object> params, RouteCallback callback, Uri uri) {
        super(obtainHandler());
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.uri = uri;
    }

    private static HandlerThread handlerThread;
    private static Handler handler;

    private static Handler obtainHandler() {
        synchronized (lock) {
            // A thread that has quit leaves a dead looper, so it is replaced instead of reused.
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread("xgame_router");
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                // getLooper waits for the started thread's looper and returns null only if the
                // thread is not alive; the fallback needs a looper on the calling thread.
                handler = (looper != null) ? new Handler(looper) : new Handler();
            }
            return handler;
        }
    }


    /**
     * Forwards to the Uri variant when a Uri is set; otherwise just unregisters.
     */
    @Override
    public final void onChange(boolean selfChange) {
        if (uri != null) {
            onChange(selfChange, uri);
        } else if (context != null) {
            context.getContentResolver().unregisterContentObserver(this);
        }
    }

    @Override
    /**
     *  Reports the result for the watched Uri once, then unregisters.
     */
    public final void onChange(boolean selfChange, Uri uri) {
        // A change reported for any other Uri is ignored and the observer stays registered.
        if (null != this.uri && this.uri.equals(uri)) {
            if (context != null) {
                if (callback != null) {
                    callback.onRouteResult(RouteDispatcher.queryRouteResult(context, uri));
                }
                context.getContentResolver().unregisterContentObserver(this);
            }
        }
    }
}

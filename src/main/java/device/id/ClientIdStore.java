/*
 * Persists one client id string under the key "clientId" in a private SharedPreferences file. Both
 * the getter and the saver first open that file lazily into a static field, which every later call
 * then shares.
 */
package device.id;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

/**
 * 存储：SharedPreferences 持久化 clientId。
 */
public final class ClientIdStore {
    public static final ClientIdStore INSTANCE;

    /**
     * Volatile so the double-checked test in ensurePrefs sees a fully published reference set by
     * another thread.
     */
    private static volatile SharedPreferences prefs;

    public final String getClientId(Context appContext) {
        Intrinsics.checkParameterIsNotNull(appContext, "appContext");
        this.ensurePrefs(appContext);
        SharedPreferences current = prefs;
        if (current == null) {
            return null;
        }
        // Returns null when nothing has been saved yet.
        return current.getString("clientId", null);
    }

    public final void saveClientId(Context appContext, String localId) {
        Intrinsics.checkParameterIsNotNull(appContext, "appContext");
        Intrinsics.checkParameterIsNotNull(localId, "localId");
        this.ensurePrefs(appContext);
        SharedPreferences current = prefs;
        if (current != null) {
            SharedPreferences.Editor editor = current.edit();
            if (editor != null) {
                SharedPreferences.Editor updated = editor.putString("clientId", localId);
                if (updated != null) {
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so a following getClientId already sees the new value.
                    updated.apply();
                }
            }
        }
    }

    private void ensurePrefs(Context appContext) {
        if (prefs == null) {
            synchronized (this) {
                // Opened only once per process; the Context of the first call is used and later
                // contexts are ignored.
                if (prefs == null) {
                    prefs = appContext.getSharedPreferences("e3c9997fed83a974",
                            Context.MODE_PRIVATE);
                }
            }

        }
    }

    private ClientIdStore() {
    }

    static {
        ClientIdStore instance = new ClientIdStore();
        INSTANCE = instance;
    }
}

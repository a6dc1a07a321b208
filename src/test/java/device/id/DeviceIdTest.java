/*
 * Robolectric tests for the device-id helpers, run against the application context: the saved
 * client id, file storage and how it logs write failures, the HMAC-SHA1 and hex helpers, posting
 * work to the main looper, the permission-gated IMEI read and the device id's format. Each test
 * sets up its own state, so they do not depend on order.
 */
package device.id;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void clientIdIsNullUntilSaved() {
        // Robolectric gives each test a fresh application, so no client id is stored until this
        // test saves one.
        assertNull(ClientIdStore.INSTANCE.getClientId(context));
        ClientIdStore.INSTANCE.saveClientId(context, "A0123");
        assertEquals("A0123", ClientIdStore.INSTANCE.getClientId(context));
    }

    @Test
    public void fileStorageWritesReadsAndLogsFailures() {
        byte[] data = {1, 2, 3};
        assertTrue(FileStorage.INSTANCE.writeFile(context, "id.bin", data));
        assertArrayEquals(data, FileStorage.INSTANCE.readFile(context, "id.bin"));
        // Writing an empty array replaces the three bytes, and reading it back gives a zero-length
        // array; a missing file gives null instead.
        assertTrue(FileStorage.INSTANCE.writeFile(context, "id.bin", new byte[0]));
        assertEquals(0, FileStorage.INSTANCE.readFile(context, "id.bin").length);
        assertNull(FileStorage.INSTANCE.readFile(context, "absent.bin"));

        // The nested directories do not exist, so the write reports false rather than throwing.
        assertFalse(FileStorage.INSTANCE.writeFile(context, "no/such/dir/id.bin", data));
        // Robolectric clears ShadowLog between tests, so the first entry under the tag is this
        // failed write. It carries an empty message and the IOException.
        ShadowLog.LogItem error = ShadowLog.getLogsForTag(ClientIdConstants.TAG).get(0);
        assertEquals("", error.msg);
        assertTrue(error.throwable instanceof java.io.IOException);
    }

    @Test
    public void hashUtilsFollowRfc2202AndHex() {
        // The data bytes come first and the key string second.
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79",
                HashUtils.hmacSha1("what do ya want for nothing?".getBytes(StandardCharsets.UTF_8), "Jefe"));
        byte[] bytes = {0x0A, (byte) 0xFF, 0};
        // The round trip includes 0x00 and 0xFF, so leading zeros and sign extension in the hex
        // conversion are exercised.
        assertArrayEquals(bytes, HashUtils.fromHex(HashUtils.toHex(bytes)));
        assertNull(HashUtils.fromHex(""));
        assertEquals("0001", HashUtils.replaceNonAlphanumeric("é-1"));
    }

    @Test
    public void posterRunsOnTheMainLooper() throws InterruptedException {
        // The lambda cannot assign a local variable, so it records its thread in a one-element
        // array.
        Thread[] ranOn = new Thread[1];
        Thread poster = new Thread(() -> MainThreadPoster.INSTANCE.post(() -> ranOn[0] = Thread.currentThread()));
        poster.start();
        // The join makes sure the post has happened before the main looper is idled. Idling then
        // runs the queued task.
        poster.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), ranOn[0]);
    }

    @Test
    public void imeiNeedsThePhoneStatePermission() {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        // The telephony shadow already holds a device id, but without READ_PHONE_STATE the result
        // is an empty string, not null.
        assertEquals("", ImeiProvider.getImei(context));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("861234567890123", ImeiProvider.getImei(context));
    }

    @Test
    public void deviceIdIs32UppercaseHex() {
        assertTrue(DeviceInfo.getDeviceId().matches("[0-9A-F]{32}"));
    }
}

/*
 * Checks the router's helpers against real endpoints. HttpClient talks to a local HTTP server,
 * Crypto output is decrypted with the standard AES cipher, and DeviceIdHelper is compared with the
 * id SDK.
 */
package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.heytap.openid.sdk.HeytapIDSDK;
import com.sun.net.httpserver.HttpServer;

import device.id.HashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class RouterToolsTest {
    @Test
    public void httpClientGivesTheBodyOfA200AndNullOtherwise() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] seenHeader = new String[1];
        server.createContext("/", exchange -> {
            seenHeader[0] = exchange.getRequestHeaders().getFirst("X-Token");
            byte[] body = "pong".getBytes(StandardCharsets.UTF_8);
            // Every path gets the same body, but only /ping returns 200. This shows that the
            // client drops the body of any other status.
            int status = exchange.getRequestURI().getPath().equals("/ping") ? 200 : 404;
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The method is given in lower case, and the request still succeeds.
            HttpResponse response = HttpClient.send(HttpRequest.builder().url(base + "/ping").method("get")
                    .header("X-Token", "abc").build());
            assertEquals("pong", response.bodyAsString());
            assertEquals("abc", seenHeader[0]);
            // A 404 gives a null response, not a response carrying the body.
            assertNull(HttpClient.send(HttpRequest.builder().url(base + "/missing").method("GET").build()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cryptoEncryptsWithA16ByteSecretOnly() throws Exception {
        String secret = "0123456789abcdef";
        // Decrypting with the provider's default AES transformation, keyed by the raw secret
        // bytes, checks that Crypto.encrypt produced hex-encoded ciphertext of that same cipher.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret.getBytes(), "AES"));
        byte[] plain = cipher.doFinal(HashUtils.fromHex(Crypto.encrypt(secret, "device-42")));
        assertEquals("device-42", new String(plain));
        // A five-byte secret gives null instead of ciphertext.
        assertNull(Crypto.encrypt("short", "device-42"));
    }

    @Test
    public void deviceIdsComeFromTheIdSdkAndNoImeiFromAndroid10On() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(HeytapIDSDK.getOUID(context), DeviceIdHelper.getOuid(context));
        // Two calls return the same OUID.
        assertEquals(DeviceIdHelper.getOuid(context), DeviceIdHelper.getOuid(context));
        // Under the test's Android level, getImei gives the empty string.
        assertEquals("", DeviceIdHelper.getImei(context));
    }
}

/*
 * Sends an HttpRequest over HttpURLConnection and, only for a 200 response, reads the whole body
 * into an HttpResponse. send opens the connection, sets the method, a 30-second connect timeout
 * and any headers through applyHeaders, then connects and checks the status. Every other status, a
 * null stream and every exception yield null, so callers must check for null.
 */
package app.router;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public final class HttpClient {

    Map<String, String> headers = null;

    public static HttpResponse send(HttpRequest request) {
        try {
            URL url = new URL(request.url());
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.setRequestMethod(request.method());
            // Only the connect phase is bounded here; no read timeout is set.
            connection.setConnectTimeout(30 * 1000);
            applyHeaders(connection, request);
            connection.connect();
            int responseCode = connection.getResponseCode();
            Log.e("test", "responseCode: " + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                if (is == null) {
                    return null;
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Each read appends only the len bytes actually filled, so a short final read such
                // as 452 of 1024 adds no stale buffer bytes.
                while ((len = is.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                byte[] bytes = byteArrayOutputStream.toByteArray();

                closeQuietly(is);
                byteArrayOutputStream.close();
                return HttpResponse.builder().ok().body(bytes).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null is ignored, checked exceptions from close are swallowed, and runtime exceptions still
     * propagate.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Copies each header into a request property; a request built without any header call has a
     * null map and is skipped.
     */
    private static void applyHeaders(URLConnection connection, HttpRequest request) {
        Map<String, String> headers = request.headers();
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                connection.setRequestProperty(h.getKey(), h.getValue());
            }
        }
    }

}

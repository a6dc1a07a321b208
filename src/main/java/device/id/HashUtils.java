/*
 * Static helpers for lowercase hex encoding and decoding, HMAC-SHA1 digests rendered through
 * toHex, and replacing bytes of a UTF-8 string that are not ASCII letters or digits.
 */
package device.id;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HashUtils {
    public static final String toHex(byte[] buf) {
        Intrinsics.checkParameterIsNotNull(buf, "buf");
        StringBuffer strbuf = new StringBuffer(buf.length * 2);

        for (int i = 0; i < buf.length; ++i) {
            // Pads values below 0x10 with a leading zero so each byte becomes exactly two
            // lowercase digits: {0x0A, 0xFF} gives "0aff".
            if (((buf[i]) & 0xff) < 0x10) {
                strbuf.append("0");
            }

            strbuf.append(Long.toString(((long) buf[i]) & 0xff, 16));
        }

        String hex = strbuf.toString();
        Intrinsics.checkExpressionValueIsNotNull(hex, "strbuf.toString()");
        return hex;
    }

    public static final String hmacSha1(byte[] data, String key) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(key, "key");

        try {
            // The key is taken as UTF-8 bytes and the 20-byte digest becomes 40 hex characters.
            // Any failure, including an unavailable algorithm, is rethrown as a RuntimeException.
            Mac mac = Mac.getInstance("HmacSHA1");
            Charset charset = Charset.forName("UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(charset, "Charset.forName(charsetName)");
            byte[] keyBytes = key.getBytes(charset);
            Intrinsics.checkExpressionValueIsNotNull(keyBytes, "(this as java.lang.String).getBytes(charset)");
            String algorithm = mac.getAlgorithm();
            mac.init(new SecretKeySpec(keyBytes, algorithm));
            byte[] digest = mac.doFinal(data);
            Intrinsics.checkExpressionValueIsNotNull(digest, "mac.doFinal(data)");
            return toHex(digest);
        } catch (Exception ex) {
            throw new RuntimeException("HMAC-SHA1 encode error", ex);
        }

    }

    public static final boolean isAlphanumeric(byte c) {
        // Accepts only ASCII 0-9 (48-57), a-z (97-122) and A-Z (65-90). Every byte of a multi-byte
        // UTF-8 character is negative and so fails.
        return (c >= 48 && c <= 57) || (c >= 97 && c <= 122) || (c >= 65 && c <= 90);
    }

    public static final byte[] fromHex(String src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        // Empty input returns null rather than an empty array.
        if (src.length() <= 0) {
            return null;
        } else {
            byte[] bytes = new byte[src.length() / 2];
            // An odd length drops the last character: "0aF" yields the single byte 0x0A. A non-hex
            // digit makes parseInt throw NumberFormatException.
            int count = src.length() / 2;

            for (int i = 0; i < count; i++) {
                int start = i * 2;
                int middle = start + 1;
                String highDigit = src.substring(start, middle);
                Intrinsics.checkExpressionValueIsNotNull(highDigit, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                int high = Integer.parseInt(highDigit, 16);
                String lowDigit = src.substring(middle, start + 2);
                Intrinsics.checkExpressionValueIsNotNull(lowDigit,
                        "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                // high*16+low ranges from 0 to 255 and the cast wraps values above 127, so "ff"
                // gives byte -1.
                bytes[i] = (byte) (high * 16 + Integer.parseInt(lowDigit, 16));
            }

            return bytes;
        }

    }

    public static final String replaceNonAlphanumeric(String string) {
        Intrinsics.checkParameterIsNotNull(string, "string");
        byte[] bytes = string.getBytes(Charsets.UTF_8);
        Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
        int length = bytes.length;

        for (int i = 0; i < length; ++i) {
            byte current = bytes[i];
            if (!isAlphanumeric(current)) {
                // 48 is '0', and each failing byte is replaced on its own: "a-b" becomes "a0b" and
                // a two-byte character becomes "00".
                bytes[i] = 48;
            }
        }

        return new String(bytes, Charsets.UTF_8);
    }

    public static final String toUtf8String(byte[] by) {
        Intrinsics.checkParameterIsNotNull(by, "by");
        return new String(by, Charset.forName("utf-8"));
    }
}

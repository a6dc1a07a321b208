/*
 * Encrypts a string with AES, using the secret's bytes directly as the key, and returns the
 * ciphertext as uppercase hex built two characters per byte.
 */
package app.router;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
    public static String encrypt(String secret, String value) {
        try {
            byte[] keyBytes = secret.getBytes();
            byte[] plainBytes = value.getBytes();
            // The key bytes must be 16, 24 or 32 long; otherwise init throws, the trace is printed
            // and encrypt returns null.
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(plainBytes);
            return toHex(encrypted);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    private static final String HEX = "0123456789ABCDEF";

    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // High nibble first: byte 0x3C gives indexes 3 then 12, so "3C"; the mask drops the sign
        // extension of negative bytes.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

}

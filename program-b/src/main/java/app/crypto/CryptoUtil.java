package app.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests used for keys, cache names, file checks and password hashing: MD5 (32 hex digits) and
 * SHA-256 (64 hex digits), in lower-case hex.
 */
public class CryptoUtil {

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /**
     * MD5 of the bytes, in hex.
     */
    public static String digestHex(byte[] data) {
        return toHexString(digest("MD5", data));
    }

    /**
     * MD5 of the text, in hex.
     */
    public static String encrypt(String text) {
        return digestHex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(String text) {
        return encrypt(text);
    }

    public static String encodeKey(String text) {
        return encrypt(text);
    }

    public static String hash(String text) {
        return encrypt(text);
    }

    public static String derive(String text) {
        return encrypt(text);
    }

    /**
     * SHA-256 of the text, in hex.
     */
    public static String hashString(String text) {
        return hashBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * SHA-256 of the bytes, in hex.
     */
    public static String hashBytes(byte[] data) {
        return toHexString(digest("SHA-256", data));
    }

    /**
     * MD5 of a file's content, in hex; empty when the file cannot be read.
     */
    public static String computeHash(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                md.update(buffer, 0, n);
            }
            return toHexString(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}

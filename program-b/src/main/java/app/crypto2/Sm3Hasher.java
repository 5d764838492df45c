/*
 * Hashes a string with Bouncy Castle's SM3. The text is encoded as UTF-8 and fed in one update.
 * The result is written into a buffer sized by the digest and returned as hex.
 */
package app.crypto2;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

/**
 * SM3 digest of a text (UTF-8), in lower-case hex.
 */
public class Sm3Hasher {

    public static String hash(String plainText) {
        byte[] data = plainText.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }
}

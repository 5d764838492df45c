/*
 * Wraps Bouncy Castle SM2 encryption and signing in static string-in, string-out methods. Each
 * public method turns hex keys into key parameters on the shared sm2p256v1 domain, then passes
 * UTF-8 bytes to a new SM2Engine or SM2Signer, so calls share no engine state. The default-key
 * overloads read the public key from ConfigStore on every call. Signing and verifying turn
 * failures inside the signer into null or false, while encryption and decryption let their
 * exceptions propagate.
 */
package app.crypto2;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import app.common.ConfigStore;

/**
 * SM2 (curve sm2p256v1) for the JS bridge and password fields: encryption gives hex cipher text
 * 04|C1|C3|C2; keys are hex (public: the uncompressed point, with or without 04; private: d).
 * The default public key is the server's, handed out in the start parameters ("sm2-public-key");
 * the client holds no default private key, so decrypt/sign without a key give null.
 */
public class SmCipherFacade {

    /**
     * The curve is looked up once and wrapped in a single domain object that every public and
     * private key built below shares.
     */
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    private static String defaultPublicKey() {
        return ConfigStore.INSTANCE.getString("sm2-public-key");
    }

    /**
     * A 128-digit hex key holds only the x and y coordinates (64 bytes), so 04 is put in front to
     * mark an uncompressed point that decodePoint accepts. Keys of any other length are decoded as
     * given.
     */
    private static ECPublicKeyParameters publicKey(String hex) {
        if (hex.length() == 128) {
            hex = "04" + hex;
        }
        return new ECPublicKeyParameters(CURVE.getCurve().decodePoint(Hex.decode(hex)), DOMAIN);
    }

    /**
     * The hex string is read as the integer d in base 16; a string that is not hex throws
     * NumberFormatException.
     */
    private static ECPrivateKeyParameters privateKey(String hex) {
        return new ECPrivateKeyParameters(new BigInteger(hex, 16), DOMAIN);
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String encrypt(String plainText) throws Exception {
        return encryptWithKey(defaultPublicKey(), plainText);
    }

    public static String encryptWithKey(String pubKey, String plainText) throws Exception {
        // C1C3C2 mode gives the output layout described above. The random source supplies the
        // ephemeral key, so encrypting the same text twice gives different cipher texts.
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(publicKey(pubKey), new SecureRandom()));
        byte[] data = utf8(plainText);
        return Hex.toHexString(engine.processBlock(data, 0, data.length));
    }

    public static String decrypt(String cipherText) throws Exception {
        return null;
    }

    public static String decryptWithKey(String priKey, String cipherText) throws Exception {
        // Callers may send the cipher text without the leading 04 of C1; it is put back so the
        // engine can decode the point.
        if (!cipherText.startsWith("04")) {
            cipherText = "04" + cipherText;
        }
        byte[] data = Hex.decode(cipherText);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, privateKey(priKey));
        // The plain bytes are decoded as UTF-8, the same encoding encryptWithKey uses for its
        // input.
        return new String(engine.processBlock(data, 0, data.length), StandardCharsets.UTF_8);
    }

    /**
     * Used by both signWith methods. The key is either private-key parameters with a random
     * source, or those same parameters wrapped with a user ID. A failure inside signing returns
     * null instead of throwing.
     */
    private static String sign(CipherParameters key, String plainText) {
        try {
            SM2Signer signer = new SM2Signer();
            signer.init(true, key);
            byte[] data = utf8(plainText);
            signer.update(data, 0, data.length);
            return Hex.toHexString(signer.generateSignature());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A signature that does not match and an error inside, such as malformed hex in sign, both
     * return false, so callers cannot tell them apart.
     */
    private static boolean verify(CipherParameters key, String plainText, String sign) {
        try {
            SM2Signer signer = new SM2Signer();
            signer.init(false, key);
            byte[] data = utf8(plainText);
            signer.update(data, 0, data.length);
            return signer.verifySignature(Hex.decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    public static String sign(String plainText) {
        return null;
    }

    public static String signWithUserId(byte[] userId, String plainText) {
        return null;
    }

    public static String signWithKey(String priKey, String plainText) {
        // SM2 mixes the signer's ID into the signed hash. A signature made here verifies only when
        // the verifier also leaves out the user ID, and the user-ID variant needs the same bytes.
        return sign(new ParametersWithRandom(privateKey(priKey), new SecureRandom()), plainText);
    }

    public static String signWithKeyAndUserId(String priKey, byte[] userId, String plainText) {
        return sign(new ParametersWithID(new ParametersWithRandom(privateKey(priKey), new SecureRandom()), userId), plainText);
    }

    public static boolean verify(String plainText, String sign) {
        return verifyWithKey(defaultPublicKey(), plainText, sign);
    }

    public static boolean verifyWithUserId(byte[] userId, String plainText, String sign) {
        return verifyWithKeyAndUserId(defaultPublicKey(), userId, plainText, sign);
    }

    /**
     * publicKey runs before the try in verify, so a malformed public key throws instead of
     * returning false.
     */
    public static boolean verifyWithKey(String pubKey, String plainText, String sign) {
        return verify(publicKey(pubKey), plainText, sign);
    }

    public static boolean verifyWithKeyAndUserId(String pubKey, byte[] userId, String plainText, String sign) {
        return verify(new ParametersWithID(publicKey(pubKey), userId), plainText, sign);
    }
}

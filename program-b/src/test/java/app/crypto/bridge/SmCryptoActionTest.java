/*
 * Calls SmCryptoAction.invoke directly, without the component registry, choosing the operation
 * through the "method" parameter. The tests read each result straight after invoke returns, so
 * they depend on the callback firing synchronously. A key pair made at run time feeds the SM2
 * encrypt, decrypt, sign and verify calls. SM3 is checked against a fixed digest, and SM4 only by
 * its round trip.
 */
package app.crypto.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.google.gson.JsonObject;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import app.core.network.callback.ResponseCallback;

/**
 * The bridge's national-standard crypto action: SM2 text encrypted with a public key comes back
 * with its private key, an SM2 signature verifies only for its own text, SM3 gives the standard
 * digest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmCryptoActionTest {

    /**
     * Takes alternating keys and values, so an odd count throws. A result still null after invoke
     * means the callback never ran in time. Failures come back prefixed "failed: " so they show in
     * the assertion message.
     */
    private String call(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        final String[] result = new String[1];
        new SmCryptoAction().invoke(RuntimeEnvironment.getApplication(), params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject json) {
                result[0] = json.get("result").getAsString();
            }

            @Override
            public void onFailure(int code, String error, JsonObject json) {
                result[0] = "failed: " + error;
            }
        });
        return result[0];
    }

    @Test
    public void sm2RoundTripsAndSignaturesAndSm3() {
        // A fresh key pair on sm2p256v1 is made with SecureRandom on every run, so ciphertexts and
        // signatures differ each time and only round trips can be asserted.
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(
                new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH()), new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        // The public key is the hex of the uncompressed point. The private scalar comes from
        // BigInteger.toString(16), which drops leading zeros and so can be shorter than 64 hex
        // digits.
        String pub = Hex.toHexString(((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false));
        String pri = ((ECPrivateKeyParameters) pair.getPrivate()).getD().toString(16);

        String cipher = call("method", "encryptSM2", "plaintext", "口令123", "pubk", pub);
        assertNotEquals("口令123", cipher);
        assertEquals("口令123", call("method", "decryptSM2", "ciphertext", cipher, "prik", pri));

        String sign = call("method", "signSM2", "plaintext", "message", "prik", pri);
        // Verification answers with the strings "1" and "0". The same signature checked against
        // other text must give "0".
        assertEquals("1", call("method", "verifySignSM2", "plaintext", "message", "sign", sign, "pubk", pub));
        assertEquals("0", call("method", "verifySignSM2", "plaintext", "other", "sign", sign, "pubk", pub));

        // The expected digest of "abc", as 64 lowercase hex digits.
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                call("method", "encryptSM3", "plaintext", "abc"));
    }

    @Test
    public void sm4TextComesBackDecrypted() {
        // No key is passed for SM4, so encryption and decryption must both use a key held by the
        // action itself.
        String cipher = call("method", "encryptSM4", "plaintext", "secret");
        assertNotEquals("secret", cipher);
        assertEquals("secret", call("method", "decryptSM4", "ciphertext", cipher));
    }
}

package app.crypto;

import com.galsania.yiyang.BuildConfig;

/**
 * Seeds of the app's local keys, all derived from the application id: the databases' key seed
 * (each database derives its own key from it), the AES key and IV of the request signature, and
 * the default SM4 key and IV.
 */
public class KeyProvider {

    private static final String SEED = CryptoUtil.encrypt(BuildConfig.APPLICATION_ID);

    public static final String aesKey = SEED.substring(0, 16);

    public static final String aesIv = SEED.substring(16, 32);

    public static String getSqliteKey() {
        return SEED;
    }

    public static String getSm4Key() {
        return aesKey;
    }

    public static String getSm4Iv() {
        return aesIv;
    }
}

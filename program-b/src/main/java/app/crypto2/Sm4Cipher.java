/*
 * Encrypts and decrypts text with BouncyCastle's SM4 engine. The engine is keyed by a digest of
 * the given or default key, and an XOR mask comes from a digest of the given or default IV seed.
 * encryptText Base64-encodes the UTF-8 text, zero-pads it, applies the mask and then the engine.
 * decryptText runs those steps in reverse and strips the trailing zero bytes. Both need the same
 * key and IV strings, and take "" rather than null to select the defaults.
 */
package app.crypto2;

import app.crypto.CryptoUtil;
import app.crypto.KeyProvider;
import org.bouncycastle.crypto.params.KeyParameter;

public class Sm4Cipher {
    public static int roundCount = 32;

    /**
     * Read once from KeyProvider when the class loads.
     */
    public static String defaultSeed = KeyProvider.getSm4Iv();


    
    public static String decryptText(String ciphertext, String key, String stream) throws Exception {
        String hexOutput;
        byte[] cipherBytes = HexUtil.fromHex(ciphertext);
        byte[] keyBytes = deriveKey(key);
        org.bouncycastle.crypto.engines.SM4Engine sm4 = new org.bouncycastle.crypto.engines.SM4Engine();
        sm4.init(false, new KeyParameter(keyBytes));
        // Applies processBlock roundCount times to the block at offset 0, undoing the same number
        // of encryptions done by encryptText.
        for (int i = 0; i != roundCount; i++) {
            sm4.processBlock(cipherBytes, 0, cipherBytes, 0);
        }
        // 由iv（为空时用默认种子）派生异或掩码
        byte[] rk  ;
        // Compared with equals, so a null stream throws NullPointerException.
        if(!stream.equals("")){
           rk = org.bouncycastle.util.encoders.Hex.decode(CryptoUtil.digestHex(stream.getBytes()));

        }else{
            rk = org.bouncycastle.util.encoders.Hex.decode(CryptoUtil.digestHex(defaultSeed.getBytes()));
        }
    for(int l = 0;l<cipherBytes.length;l++){
        // The mask repeats every 16 bytes.
        cipherBytes[l]^= rk[l%16];
    }
        // 去掉加密时补的0
        hexOutput = HexUtil.toHex(cipherBytes);
        // Base64 text contains no zero bytes, so stripping trailing "00" removes only the padding.
        // Since hexOutput comes from whole bytes, each removed pair is exactly one byte.
        while (hexOutput.endsWith("00")) {
            hexOutput = hexOutput.substring(0, hexOutput.length() - 2);
        }

        byte[] out = org.bouncycastle.util.encoders.Base64.decode(org.bouncycastle.util.encoders.Hex.decode(hexOutput));

        return new String(out, "utf-8");
    }

    
    public static String encryptText(String clearText, String key, String stream) throws Exception {
        String hexInput = HexUtil.toHex(org.bouncycastle.util.encoders.Base64.encode(clearText.getBytes("utf-8")));
        // Pads with '0' digits to a multiple of 16 hex characters (8 bytes); e.g. "abc"
        // Base64-encodes to 4 bytes, which is 8 hex digits, padded to 16.
        while (hexInput.length() % 16 != 0) {
            hexInput += "0";
        }
        byte[] inputBytes = org.bouncycastle.util.encoders.Hex.decode(hexInput);
        byte[] keyBytes = deriveKey(key);
        // At least 16 bytes, so a short input such as the 8 bytes above is zero-filled to one full
        // block.
        byte[] tmp = new byte[inputBytes.length >= 16 ? inputBytes.length : 16];
        org.bouncycastle.crypto.engines.SM4Engine sm4 = new org.bouncycastle.crypto.engines.SM4Engine();
        sm4.init(true, new KeyParameter(keyBytes));
        for (int i = 0; i < tmp.length; i++) {
            if (i < inputBytes.length) {
                tmp[i] = inputBytes[i];
            } else {
                tmp[i] = 0;
            }
        }
        // 由iv（为空时用默认种子）派生异或掩码
        byte[] rk  ;
        if(!stream.equals("")){
             rk = org.bouncycastle.util.encoders.Hex.decode(CryptoUtil.digestHex(stream.getBytes()));

        }else{
            rk = org.bouncycastle.util.encoders.Hex.decode(CryptoUtil.digestHex(defaultSeed.getBytes()));
        }
        for(int l = 0;l<tmp.length;l++){
            tmp[l]^= rk[l%16];
        }
        for (int i = 0; i != roundCount; i++)
            sm4.processBlock(tmp, 0, tmp, 0);
        // Returns upper-case hex, which decryptText reads back with HexUtil.fromHex.
        return HexUtil.toHex(tmp);
    }

    // key为空时使用默认密钥
    public static byte[] deriveKey(String key){
        byte[] keyBytes;
        String defaultKey = KeyProvider.getSm4Key();
        // A null key throws NullPointerException here; callers pass "" to get the default key.
        if (key.equals("")) {
            keyBytes = org.bouncycastle.util.encoders.Hex.decode(CryptoUtil.digestHex(defaultKey.getBytes()));
        } else {
            keyBytes = org.bouncycastle.util.encoders.Hex.decode(CryptoUtil.digestHex(key.getBytes()));
        }
        return keyBytes;
    }
}

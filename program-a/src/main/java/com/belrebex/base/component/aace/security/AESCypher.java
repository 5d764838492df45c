package com.belrebex.base.component.aace.security;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with the key set by setKey. The output is a random 12-byte nonce followed by the
 * ciphertext and its 16-byte tag; decrypt takes the same form.
 */
public class AESCypher {
    private static final int NONCE_LENGTH = 12;

    protected SecretKeySpec key_;
    protected SecureRandom random_ = new SecureRandom();

    public void setKey(byte[] key) {
        key_ = key == null ? null : new SecretKeySpec(key, "AES");
    }

    /**
     * @return null when the key is not usable
     */
    public byte[] encrypt(byte[] data) {
        try {
            byte[] nonce = new byte[NONCE_LENGTH];
            random_.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key_, new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = new byte[NONCE_LENGTH + sealed.length];
            System.arraycopy(nonce, 0, out, 0, NONCE_LENGTH);
            System.arraycopy(sealed, 0, out, NONCE_LENGTH, sealed.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return null when the data was not sealed with this key
     */
    public byte[] decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key_, new GCMParameterSpec(128, data, 0, NONCE_LENGTH));
            return cipher.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH);
        } catch (Exception e) {
            return null;
        }
    }
}

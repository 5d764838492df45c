package com.belrebex.base.component.aace.security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts with the server's RSA public key (Base64 of its X.509 encoding), OAEP padding.
 */
public class RSACypher {
    protected PublicKey key_;

    public void setKey(String key) {
        try {
            key_ = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        } catch (Exception e) {
            key_ = null;
        }
    }

    /**
     * @return null when there is no usable key
     */
    public byte[] encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key_);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}

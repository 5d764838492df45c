/*
 * Parses an ampersand-separated key=value string into envelope parts, URL-decoding every value and
 * also Base64-decoding all of them except userCipher and KEY_ID.
 */
package cn.com.torromex.sdk.msk.module;

import android.util.Base64;

import java.net.URLDecoder;

public class DigitalEnvelope {
    private byte[] userSeal;
    private byte[] encPriKey;
    private String userCipher;
    private byte[] userIV;
    private String keyId;

    public DigitalEnvelope(String data) {

        String[] elements = data.split("&");

        for(String elem: elements) {
            // The value is everything after the first equals sign. With no equals sign, indexOf
            // gives -1, so the whole element becomes the value; for example, userIV=abc gives abc.
            String val = elem.substring(elem.indexOf("=") + 1, elem.length());
            // Keys are matched by prefix: the first two checks include the equals sign, but the
            // userCipher, userIV and KEY_ID checks do not, so any element starting with those
            // words matches. Unknown keys are ignored, fields never seen stay null, and a repeated
            // key overwrites the earlier value.
            if(elem.indexOf("encPrivateKeyUser=") == 0) {
                encPriKey = Base64.decode(URLDecoder.decode(val), Base64.NO_WRAP);
            } else if(elem.indexOf("userSeal=") == 0) {
                userSeal = Base64.decode(URLDecoder.decode(val), Base64.NO_WRAP);
            } else if(elem.indexOf("userCipher") == 0) {
                userCipher = URLDecoder.decode(val);
            } else if(elem.indexOf("userIV") == 0) {
                userIV = Base64.decode(URLDecoder.decode(val), Base64.NO_WRAP);
            } else if(elem.indexOf("KEY_ID") == 0) {
                keyId = URLDecoder.decode(val);
            }
        }
    }

    public byte[] getUserSeal() {
        return userSeal;
    }

    public byte[] getEncPriKey() {
        return encPriKey;
    }

    public String getUserCipher() {
        return userCipher;
    }

    public byte[] getUserIV() {
        return userIV;
    }

    public String getKeyId() {
        return keyId;
    }
}

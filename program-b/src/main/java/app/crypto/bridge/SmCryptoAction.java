/*
 * Exposes SM2, SM3 and SM4 operations as one component action. invoke reads the "method" parameter
 * and routes to a single handler, which takes its inputs from the same parameter map. Each handler
 * calls SmCipherFacade, Sm3Hasher or Sm4Cipher, choosing the default-key or explicit-key variant
 * by whether the optional key, IV or user-id parameters are empty. Results are wrapped as
 * {"result": value} for notify.onResponse, and failures go to notify.onFailure with code -1 and a
 * message. Successful handlers store their reply in the shared response field before notifying.
 */
package app.crypto.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;
import app.crypto2.Sm4Cipher;
import app.crypto2.SmCipherFacade;
import app.crypto2.Sm3Hasher;
import app.component.ComponentAction;

import java.util.Map;

public class SmCryptoAction extends ComponentAction {

    /**
     * Replaced by a new object on each successful reply; because it is an instance field,
     * overlapping calls on one action share it.
     */
    public JsonObject response;

    @Override
    public void invoke(Context cxt, Map<String, String> params, ResponseCallback<JsonObject> notify) {

        // Nothing is dispatched unless checkNotNull accepts the parameter map.
        if (checkNotNull(params, notify)) {

            // The checks below use equalsIgnoreCase, so "ENCRYPTSM4" selects the same handler as
            // "encryptSM4". A missing "method" gives null, which matches nothing and falls through
            // to dataError.
            String operate =  params.get("method");


            if ("encryptSM2".equalsIgnoreCase(operate)) {

                encryptSm2(params, notify);
            } else if ("decryptSM2".equalsIgnoreCase(operate)) {

                decryptSm2(params, notify);

            } else if ("signSM2".equalsIgnoreCase(operate)) {

                signSm2(params, notify);

            } else if ("verifySignSM2".equalsIgnoreCase(operate)) {
                verifySm2(params, notify);
            } else if ("encryptSM3".equalsIgnoreCase(operate)) {
                encryptSm3(params, notify);
            } else if ("encryptSM4".equalsIgnoreCase(operate)) {
                encryptSm4(params, notify);
            } else if ("decryptSM4".equalsIgnoreCase(operate)) {
                decryptSm4(params, notify);
            } else {
                dataError(notify);
            }
        }
    }

    /**
     * Encrypts "plaintext" with the key in "pubk", or with SmCipherFacade.encrypt when "pubk" is
     * null or empty; TextUtils.isEmpty covers both cases.
     */
    public void encryptSm2(Map<String, String> params, ResponseCallback<JsonObject> notify) {
        // Stays null unless encryption returns a value, which is how the finally block tells
        // success from failure.
        String cipherText = null;
        String plainText = params.get("plaintext");
        if (checkNotNull(plainText, notify)) {
            String pubKey = params.get("pubk");
            try {
                if (TextUtils.isEmpty(pubKey)) {
                    cipherText = SmCipherFacade.encrypt(plainText);
                } else {
                    cipherText = SmCipherFacade.encryptWithKey(pubKey, plainText);
                }
            } catch (Exception e) {
                // Exceptions are only printed. The outcome is reported from the finally block, so
                // a thrown exception and a null result both end in onFailure(-1, ...).
                e.printStackTrace();
            } finally {
                // With a null notify the result is computed and then discarded.
                if (notify != null) {
                    if (cipherText != null) {
                        response = new JsonObject();
                        response.addProperty("result", cipherText);
                        notify.onResponse(response);
                    } else {
                        notify.onFailure(-1, "加密失败", null);
                    }
                }
            }
        }
    }

    /**
     * Mirror of encryptSm2. It decrypts "ciphertext" with the private key in "prik", or with the
     * facade's default when "prik" is empty, and reports through the same finally logic.
     */
    public void decryptSm2(Map<String, String> params, ResponseCallback<JsonObject> notify) {
        String plainText = null;
        String cipherText = params.get("ciphertext");
        if (checkNotNull(cipherText, notify)) {
            String priKey = params.get("prik");
            try {

                if (TextUtils.isEmpty(priKey)) {
                    plainText = SmCipherFacade.decrypt(cipherText);
                } else {
                    plainText = SmCipherFacade.decryptWithKey(priKey, cipherText);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (notify != null) {
                    if (plainText != null) {
                        response = new JsonObject();
                        response.addProperty("result", plainText);
                        notify.onResponse(response);
                    } else {
                        notify.onFailure(-1, "解密失败", null);
                    }
                }
            }
        }
    }


    /**
     * Hashes "plaintext" with Sm3Hasher. Unlike the other handlers it has no try block, so an
     * exception from hash propagates out of invoke and no failure callback is sent.
     */
    public void encryptSm3(Map<String, String> params, ResponseCallback<JsonObject> notify) {
        String plainText = params.get("plaintext");
        if (checkNotNull(plainText, notify)) {
            // The response object is created before hashing, so the field is already replaced even
            // if hashing throws.
            response = new JsonObject();
            String hashtext = Sm3Hasher.hash(plainText);
            response.addProperty("result", hashtext);
            if (notify != null) {
                notify.onResponse(response);
            }

        }
    }

    /**
     * The optional "key" and "iv" are each passed as "" when null or empty, because Sm4Cipher
     * compares them with equals("") and would throw on null. Example: key "abc" with no iv takes
     * the second branch and calls encryptText(plainText, "abc", "").
     */
    public void encryptSm4(Map<String, String> params, ResponseCallback<JsonObject> notify) {
        String cipherText = null;
        String plainText = params.get("plaintext");
        if (checkNotNull(plainText, notify)) {
            String key = params.get("key");
            String iv = params.get("iv");
            try {
                if (TextUtils.isEmpty(key) && TextUtils.isEmpty(iv)) {
                    cipherText = Sm4Cipher.encryptText(plainText, "", "");
                } else if (!TextUtils.isEmpty(key) && TextUtils.isEmpty(iv)) {
                    cipherText = Sm4Cipher.encryptText(plainText, key, "");
                } else if (TextUtils.isEmpty(key) && !TextUtils.isEmpty(iv)) {
                    cipherText = Sm4Cipher.encryptText(plainText, "", iv);
                } else {
                    // Reached only when both key and iv are non-empty.
                    cipherText = Sm4Cipher.encryptText(plainText,key,iv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (notify != null) {
                    if (cipherText != null) {
                        response = new JsonObject();
                        response.addProperty("result", cipherText);
                        notify.onResponse(response);
                    } else {
                        notify.onFailure(-1, "加密失败", null);
                    }
                }
            }
        }
    }

    /**
     * Inverse of encryptSm4, with the same key/iv handling. The key and iv must match those used
     * to encrypt, including which ones were left empty, since empty values select Sm4Cipher's
     * defaults.
     */
    public void decryptSm4(Map<String, String> params, ResponseCallback<JsonObject> notify) {
        String plainText = null;
        String cipherText = params.get("ciphertext");
        if (checkNotNull(cipherText, notify)) {
            String key = params.get("key");
            String iv = params.get("iv");
            try {
                if (TextUtils.isEmpty(key) && TextUtils.isEmpty(iv)) {
                    plainText = Sm4Cipher.decryptText(cipherText, "", "");
                } else if (!TextUtils.isEmpty(key) && TextUtils.isEmpty(iv)) {
                    plainText = Sm4Cipher.decryptText(cipherText, key, "");
                } else if (TextUtils.isEmpty(key) && !TextUtils.isEmpty(iv)) {
                    plainText = Sm4Cipher.decryptText(cipherText, "", iv);
                } else {
                    plainText = Sm4Cipher.decryptText(cipherText,key,iv);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (notify != null) {
                    if (plainText != null) {
                        response = new JsonObject();
                        response.addProperty("result", plainText);
                        notify.onResponse(response);
                    } else {
                        notify.onFailure(-1, "解密失败", null);
                    }
                }
            }
        }
    }

    /**
     * Signs "plaintext". The four branches cover every combination of an empty or present private
     * key "prik" and user id "uid", and the user id is passed as bytes from BouncyCastle's
     * Strings.toByteArray.
     */
    public void signSm2(Map<String, String> params, ResponseCallback<JsonObject> notify) {

        String plainText = params.get("plaintext");
        if (checkNotNull(plainText, notify)) {
            String sign;
            String userId = params.get("uid");
            String priKey = params.get("prik");
            try {
                if (TextUtils.isEmpty(priKey) && TextUtils.isEmpty(userId)) {
                    sign = SmCipherFacade.sign(plainText);
                } else if (TextUtils.isEmpty(priKey) && !TextUtils.isEmpty(userId)) {
                    sign = SmCipherFacade.signWithUserId(org.bouncycastle.util.Strings.toByteArray(userId), plainText);
                } else if (!TextUtils.isEmpty(priKey) && TextUtils.isEmpty(userId)) {
                    sign = SmCipherFacade.signWithKey(priKey, plainText);
                } else {
                    sign = SmCipherFacade.signWithKeyAndUserId(priKey, org.bouncycastle.util.Strings.toByteArray(userId), plainText);
                }
            } catch (Exception e) {
                // On exception the failure is reported and the method returns. The code after the
                // try therefore only runs once a facade call has completed and assigned sign.
                e.printStackTrace();
                if (notify != null) {
                    notify.onFailure(-1, "签名失败", null);
                }
                return;
            }
            response = new JsonObject();
            response.addProperty("result", sign);
            if (notify != null) {
                notify.onResponse(response);
            }
        }
    }

    /**
     * Verifies "sign" over "plaintext", choosing the facade call from the same four key/user-id
     * combinations as signSm2. Both "sign" and "plaintext" must be non-empty; otherwise dataError
     * is called and no verification happens.
     */
    public void verifySm2(Map<String, String> params, ResponseCallback<JsonObject> notify) {

        String plainText = params.get("plaintext");
        String sign = params.get("sign");


        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(plainText)) {

            boolean log = false;
            String userId = params.get("uid");
            String pubKey = params.get("pubk");

            try {
                if (TextUtils.isEmpty(pubKey) && TextUtils.isEmpty(userId)) {
                    log = SmCipherFacade.verify(plainText, sign);
                } else if (TextUtils.isEmpty(pubKey) && !TextUtils.isEmpty(userId)) {
                    log = SmCipherFacade.verifyWithUserId(org.bouncycastle.util.Strings.toByteArray(userId), plainText, sign);
                } else if (!TextUtils.isEmpty(pubKey) && TextUtils.isEmpty(userId)) {
                    log = SmCipherFacade.verifyWithKey(pubKey, plainText, sign);
                } else {
                    log = SmCipherFacade.verifyWithKeyAndUserId(pubKey, org.bouncycastle.util.Strings.toByteArray(userId), plainText, sign);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (notify != null) {
                    notify.onFailure(-1, "验签失败", null);
                }
                return;
            }

            response = new JsonObject();
            // The boolean outcome is sent as the string "1" for a valid signature and "0"
            // otherwise. An exception during verification is reported as a failure rather than as
            // "0".
            response.addProperty("result", log ? "1" : "0");
            if (notify != null) {
                notify.onResponse(response);
            }
        } else {
            dataError(notify);
        }
    }
}

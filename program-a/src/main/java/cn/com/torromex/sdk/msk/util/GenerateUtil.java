/*
 * Builds an SM2 business model from the company id and secret in MskApiTool's config and asks it
 * to generate a key for the given app id, alias and password; the RSA entry points throw instead
 * of generating anything.
 */
package cn.com.torromex.sdk.msk.util;

import android.content.Context;
import android.util.Log;

import cn.com.torromex.sdk.msk.MskApiTool;

import sansec.saas.mobileshield.sdk.business.define.BusinessModelSM2impl;
import sansec.saas.mobileshield.sdk.business.listener.BaseListener;

/**
 * <p>密钥生成工具类</p>
 */
public class GenerateUtil {

    /**
     * 生成 SM2
     */
    public static void generateSm2Key(Context context, String appId, String alias, String password, BaseListener listener) {
        int type = 0;
        // The model is built outside the try block, so a failure while reading the config or
        // constructing the model reaches the caller, not the listener.
        BusinessModelSM2impl sm2impl = new BusinessModelSM2impl(context,
                MskApiTool.getConfig().getCompanyId(),
                MskApiTool.getConfig().getCompanySecretKey());
        try {
            //sm2的生成调用此函数即可
            sm2impl.generateKey(type, appId, alias, password, listener);
        } catch (Exception e) {
            Log.e("generateSm2Key", "sm2impl.generateKey 异常", e);
            // Only exceptions thrown synchronously by generateKey become an onError call carrying
            // the exception's message.
            listener.onError(e.getMessage());
        }
    }

    /**
     * 生成rsa1024（暂不支持）
     */
    public static void generateRsa1024Key(Context context, String appId, String alias,
                                          String password, BaseListener listener) {
        // Throws before touching the listener, so callers get an exception rather than a callback.
        throw new RuntimeException("暂时不支持");
    }

    /**
     * 生成rsa2048（暂不支持）
     */
    public static void generateRsa2048Key(Context context, String appId, String alias,
                                          String password, BaseListener listener) {
        throw new RuntimeException("暂时不支持");
    }
}

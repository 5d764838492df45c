/*
 * Holds two stateless helpers: one renders bytes as lowercase hex, the other builds a fresh
 * business model for a key type from the company id and secret read from MskApiTool's config on
 * each call.
 */
package cn.com.torromex.sdk.msk.util;

import android.content.Context;

import cn.com.torromex.sdk.msk.MskApiTool;
import cn.com.torromex.sdk.msk.enums.KeyType;

import sansec.saas.mobileshield.sdk.business.define.BusinessModel;
import sansec.saas.mobileshield.sdk.business.define.BusinessModelRSAimpl;
import sansec.saas.mobileshield.sdk.business.define.BusinessModelSM2impl;

public class Global {

    /**
     * 将二进制数组转化为字符串
     */
    public static String bytesToHexString(byte[] resultBytes) {
        StringBuilder hexString = new StringBuilder();
        // A null or empty array yields null, not an empty string.
        if (resultBytes == null || resultBytes.length <= 0) {
            return null;
        }
        String hex;
        for (byte aByte : resultBytes) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" rather than
            // "ffffffff".
            hex = Integer.toHexString(aByte & 0xFF);
            // toHexString drops leading zeros, so bytes {0x0A, (byte) 0xFF} give "a" and "ff",
            // padded to "0aff".
            if (hex.length() < 2) {
                hexString.append(0);
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * 获取business对象
     */
    public static BusinessModel getModel(KeyType keyType, Context context) {
        BusinessModel model = null;

        // Both RSA sizes build the same RSA model, so no key size is passed on; a null keyType
        // throws NullPointerException at this switch.
        switch (keyType) {
            case SM2_256:
                model = new BusinessModelSM2impl(context, MskApiTool.getConfig().getCompanyId(), MskApiTool.getConfig().getCompanySecretKey());
                break;
            case RSA_1024:
                model = new BusinessModelRSAimpl(context,  MskApiTool.getConfig().getCompanyId(), MskApiTool.getConfig().getCompanySecretKey());
                break;
            case RSA_2048:
                model = new BusinessModelRSAimpl(context,   MskApiTool.getConfig().getCompanyId(), MskApiTool.getConfig().getCompanySecretKey());
                break;
            default:
                model = new BusinessModelSM2impl(context,  MskApiTool.getConfig().getCompanyId(), MskApiTool.getConfig().getCompanySecretKey());
                break;
        }

        return model;
    }
}

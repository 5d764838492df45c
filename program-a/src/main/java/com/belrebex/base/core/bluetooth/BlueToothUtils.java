/*
 * Helpers for the BLE bridge: a support check that reports failure to the page before throwing,
 * and the hex conversion used for advertising data and characteristic values.
 */
package com.belrebex.base.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.belrebex.minisinglesdk.utils.ResponeUtil;

/**
 * 蓝牙工具：BLE 支持检查、16进制与字节的转换
 */
public class BlueToothUtils {

    /**
     * 不支持 BLE 时回调页面 10009 并中止调用
     */
    public static void bleBeforeCheck(Context context, WebView webView, String callbackId) {
        // BLE needs both a default adapter and the FEATURE_BLUETOOTH_LE system feature; the page
        // is called back first, then the IllegalStateException stops the caller.
        if (BluetoothAdapter.getDefaultAdapter() == null
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ResponeUtil.callAppJs(webView, 10009, callbackId, "当前设备不支持 BLE。");
            throw new IllegalStateException("BLE not supported");
        }
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes to two lowercase digits: -1 gives "ff", and
            // 10 gives "0a".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // Spaces are dropped, so "0A 1b" becomes "0A1b" and then the bytes 0x0A and 0x1B; an odd
        // last digit is ignored, and a non-hex pair throws NumberFormatException.
        hex = hex.replace(" ", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}

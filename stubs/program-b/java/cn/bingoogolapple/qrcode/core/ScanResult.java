/*
 * Stand-in for BGAQRCode's ScanResult (cn.bingoogolapple.qrcode, not served by any registry here):
 * the text a scan found.
 */
package cn.bingoogolapple.qrcode.core;

public class ScanResult {
    String result;

    public ScanResult(String result) {
        this.result = result;
    }
}

/*
 * Groups error codes into two enums whose constants each pair a numeric code with a fixed message.
 * Calling error on a constant, with a caller-supplied description, builds an ErrorInfo from the
 * code, the message and that description.
 */
package cn.com.torromex.sdk.msk.enums;

import cn.com.torromex.sdk.msk.module.ErrorInfo;

public class Errors {
    /**
     * General failures use codes in the 90000 range, from 90000 to 90003.
     */
    public enum publ {
        failed    (90000, "操作失败"),

        getCert   (90001, "获取证书失败"),
        sign      (90002, "签名失败"),
        regist    (90003, "注册失败"),
        ;


        int code;
        String message;
        publ(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * Each call returns a new ErrorInfo; the constant's code and message never change between
         * calls.
         */
        public ErrorInfo error(String description) {
            return new ErrorInfo(code, message, description);
        }
    }

    /**
     * Certificate application steps use codes from 10010 to 10100, rising in steps of ten in the
     * order the constants are declared.
     */
    public enum ApplyCertErrors {
        GenerKey             (10010, "密钥生成失败"), // 密钥生成失败
        GenerCsr             (10020, "CSR生成失败"), // CSR生成失败
        reqSign              (10030, "证书申请请求签名失败"), // 证书申请请求签名失败
        applyCert            (10040, "证书申请请求失败"), // 证书申请请求失败
        caSerCode            (10050, "证书申请响应状态为失败"), // 证书申请响应状态失败
        verifyResSign        (10060, "验证证书申请响应签名失败"), // 验证证书申请响应签名失败
        resSign              (10070, "证书申请响应签名计算失败"), // 证书申请响应签名计算失败
        certEncrypt          (10080, "验证加密证书加密数据失败"), // 验证加密证书加密数据失败
        DecDataByEncCert     (10090, "验证加密证书解密数据失败"), // 验证加密证书解密数据失败
        SaveCert             (10100, "保存证书失败"); // 保存证书失败




        int code;
        String message;
        ApplyCertErrors(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public ErrorInfo error(String description) {
            return new ErrorInfo(code, message, description);
        }
    }
}

/*
 * Pairs each key type with a bit length; SM2_256 stores zero.
 */
package cn.com.torromex.sdk.msk.enums;

/**
 * 非对称密钥长度类型
 *
 */
public enum KeyType {
    RSA_1024(1024),
    RSA_2048(2048),
    SM2_256(0);

    int length;

    KeyType(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}

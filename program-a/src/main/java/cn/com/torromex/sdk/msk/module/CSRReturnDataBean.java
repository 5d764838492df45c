/*
 * Response bean adding a code string and a nested data object holding returned certificate and
 * signature strings.
 */
package cn.com.torromex.sdk.msk.module;

public class CSRReturnDataBean extends BaseData {
    public String code;
    public LoginInfo data;

    public class LoginInfo {
        public String certKmcReq1;
        public String certSignBufKmc;
        public String certP7b;
        public String signature;
        public String certBase64;
    }

}

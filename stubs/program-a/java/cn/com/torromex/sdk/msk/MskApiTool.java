// Stand-in for the MSK certificate SDK's entry point (the SDK's own MskApiTool is not in the tree and
// no registry serves it). init/getConfig keep the configuration that ApplyCert, Global and
// GenerateUtil read; applyCertSM2 runs the tree's own ApplyCert flow (SM2, SM3). The other key-store
// operations (sign, encrypt, decode, pin change, ...) need the vendor's secure store, so they answer
// with an "operation failed" error.
package cn.com.torromex.sdk.msk;

import android.content.Context;

import cn.com.torromex.sdk.msk.core.ApplyCert;
import cn.com.torromex.sdk.msk.enums.Errors;
import cn.com.torromex.sdk.msk.enums.HashAlg;
import cn.com.torromex.sdk.msk.enums.KeyType;
import cn.com.torromex.sdk.msk.exception.ApiInitError;
import cn.com.torromex.sdk.msk.module.ApplyCertModle;
import cn.com.torromex.sdk.msk.module.DnInfo;
import cn.com.torromex.sdk.msk.module.UserCertsModle;

public class MskApiTool {
    private static final String NOT_AVAILABLE = "not available (stand-in)";
    private static final MskApiTool api = new MskApiTool();
    private static Config config;

    public static void init(Config cfg) throws ApiInitError {
        if (cfg == null) {
            throw new ApiInitError(new NullPointerException("config"));
        }
        config = cfg;
    }

    public static Config getConfig() {
        return config;
    }

    public static MskApiTool getApi() {
        return api;
    }

    public void regist(String cardNo, Context context, String eMail, String mobile, String certName, String idCardNo, CallBack callBack) {
        callBack.onError(Errors.publ.regist.error(NOT_AVAILABLE));
    }

    public void getCert(String cardNo, Context context, CallBack<UserCertsModle> callBack) {
        callBack.onError(Errors.publ.getCert.error(NOT_AVAILABLE));
    }

    public void applyCertSM2(String cardNo, Context context, DnInfo dnInfo, String pin, ApplyCertModle applyCertModle, CallBack<Boolean> callBack) {
        new ApplyCert(context, pin, dnInfo, applyCertModle, cardNo, KeyType.SM2_256, HashAlg.SM3, callBack).run();
    }

    public void certEncrypt(String cardNo, Context context, KeyType type, String certSn, byte[] data, CallBack<String> callBack) {
        callBack.onError(Errors.publ.failed.error(NOT_AVAILABLE));
    }

    public void certDecode(String cardNo, Context context, KeyType type, String certSn, String cipher, CallBack<String> callBack) {
        callBack.onError(Errors.publ.failed.error(NOT_AVAILABLE));
    }

    public void priKeyEncrypt(String cardNo, Context context, KeyType type, byte[] data, CallBack<String> callBack) {
        callBack.onError(Errors.publ.failed.error(NOT_AVAILABLE));
    }

    public void priKeyDecode(String cardNo, Context context, KeyType type, String certSn, String cipher, CallBack<String> callBack) {
        callBack.onError(Errors.publ.failed.error(NOT_AVAILABLE));
    }

    public void sign(String cardNo, Context context, KeyType type, String certSn, byte[] data, CallBack<String> callBack) {
        callBack.onError(Errors.publ.sign.error(NOT_AVAILABLE));
    }

    public void signPkcs7(String cardNo, Context context, KeyType type, String certSn, byte[] data, CallBack<String> callBack) {
        callBack.onError(Errors.publ.sign.error(NOT_AVAILABLE));
    }

    public void verifySignPkcs7(Context context, KeyType type, String signValue, String originData, CallBack<Boolean> callBack) {
        callBack.onError(Errors.publ.failed.error(NOT_AVAILABLE));
    }

    public void verifySign(String cardNo, Context context, KeyType type, byte[] data, String rValue, CallBack<String> callBack) {
        callBack.onError(Errors.publ.failed.error(NOT_AVAILABLE));
    }

    public void verifySerSign(String cardNo, Context context, KeyType type, byte[] data, String rValue, CallBack<String> callBack) {
        callBack.onError(Errors.publ.failed.error(NOT_AVAILABLE));
    }

    public void sign_GB(String cardNo, Context context, KeyType type, String certSn, byte[] data, CallBack<String> callBack) {
        callBack.onError(Errors.publ.sign.error(NOT_AVAILABLE));
    }

    public void changePin(String cardNo, Context context, KeyType type, String certSn, String pin, CallBack<String> callBack) {
        callBack.onError(Errors.publ.failed.error(NOT_AVAILABLE));
    }

    public void canRegisterUser(String cardNo, Context context, CallBack<String> callBack) {
        callBack.onError(Errors.publ.failed.error(NOT_AVAILABLE));
    }
}

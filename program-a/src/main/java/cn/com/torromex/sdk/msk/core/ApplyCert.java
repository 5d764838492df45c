/*
 * Runs an asynchronous certificate application as a chain of callbacks. run picks a BusinessModel
 * for the key type, which generates a key pair and then a CSR; applyCert signs the CSR request and
 * posts it over HTTPS. The server reply must carry code "200" and a SHA1 signature that matches
 * one computed with the app secret. When the reply has certKmcReq1, an enveloped key is imported
 * through decDataByEncCert, guarded by an encrypt/decrypt round trip of a probe value, and then
 * recorded. Otherwise the certificate is recorded directly, and each step's failure goes to the
 * single CallBack as its own ApplyCertErrors entry.
 */
package cn.com.torromex.sdk.msk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.com.torromex.sdk.msk.CallBack;
import cn.com.torromex.sdk.msk.MskApiTool;
import cn.com.torromex.sdk.msk.enums.Errors;
import cn.com.torromex.sdk.msk.enums.HashAlg;
import cn.com.torromex.sdk.msk.enums.KeyType;
import cn.com.torromex.sdk.msk.module.ApplyCertModle;
import cn.com.torromex.sdk.msk.module.CSRReqDataBean;
import cn.com.torromex.sdk.msk.module.CSRReturnDataBean;
import cn.com.torromex.sdk.msk.module.DigitalEnvelope;
import cn.com.torromex.sdk.msk.module.DnInfo;
import cn.com.torromex.sdk.msk.module.ErrorInfo;
import cn.com.torromex.sdk.msk.util.Global;
import cn.com.torromex.sdk.msk.util.LogUtils;
import cn.com.torromex.sdk.msk.util.SccaHttpsClient;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import sansec.saas.mobileshield.sdk.business.define.BusinessModel;
import sansec.saas.mobileshield.sdk.business.listener.BaseListener;
import sansec.saas.mobileshield.sdk.postinfo.define.PostModel;
import sansec.saas.mobileshield.sdk.postinfo.define.PostModelimpl;
import sansec.saas.mobileshield.sdk.postinfo.listener.ILoginReturnListener;

/**
 * <b>进行证书申请的核心类</b>
 */
public class ApplyCert {

    /**
     * Probe value: it is encrypted with the returned sign buffer and must come back unchanged from
     * decDataByEncCert before the enveloped certificate is recorded.
     */
    private static final String testStr = "1";
    /**
     * DN string computed once from DnInfo; it is null when no DnInfo is given and is passed as it
     * stands to both generateKey and generateCSR.
     */
    private final String dn;
    private Context context;
    private String pin;
    private ApplyCertModle applyCertModle;
    private BusinessModel model;
    private PostModel postModel;
    /**
     * The same userFlag is passed to key generation, CSR creation, decryption and certificate
     * recording, so every step acts on the one key it names.
     */
    private String userFlag;
    private KeyType keyType;
    private HashAlg hashAlg;
    /**
     * Sole result sink: it receives true once the certificate is recorded, or the ErrorInfo of the
     * first step that failed.
     */
    private CallBack<Boolean> callBack;

    /**
     * Only stores its arguments and formats the DN; no work starts until run is called.
     */
    public ApplyCert(Context context, String pin, DnInfo dnInfo, ApplyCertModle applyCertModle, String userFlag, KeyType keyType, HashAlg hashAlg, CallBack<Boolean> callBack) {
        this.context = context;
        this.pin = pin;
        this.applyCertModle = applyCertModle;
        this.userFlag = userFlag;
        this.callBack = callBack;
        this.keyType = keyType;
        this.hashAlg = hashAlg;
        dn = dnInfo == null ? null : dnInfo.toDnString();
    }

    /**
     * 申请证书方法，异步回调结果
     */
    public void run() {
        // model must be set before goApply, because every listener below reads it for the next
        // step; each call to run fetches it again.
        model = Global.getModel(keyType, context);
        goApply();
    }

    /**
     * 生成公私钥对
     */
    private void goApply() {
        // Only starts key generation; the flow continues in GenerateKeyListener.onSuccess, so run
        // returns before any result exists.
        model.generateKey(keyType.getLength(), userFlag, pin, dn, new GenerateKeyListener());
    }

    /**
     * <b>验证服务端请求证书后返回的验证信息</b>
     * <p>
     * SHA1(certBase64 + certKmcReq1 + certP7b + certSignBufKmc + appSecret) 与响应中的 signature 比较
     *
     * @return true验证成功  false验证失败
     */
    private boolean verifySignatureBySHA1(CSRReturnDataBean dataBean) throws NoSuchAlgorithmException {
        String certBase64 = dataBean.data.certBase64;
        LogUtils.debug("计算响应的值[certBase64]：" + dataBean.data.certBase64);
        String certKmcReq1 = dataBean.data.certKmcReq1;
        LogUtils.debug("计算响应的值[certKmcReq1]：" + dataBean.data.certKmcReq1);
        String certP7b = dataBean.data.certP7b;
        LogUtils.debug("计算响应的值[certP7b]：" + dataBean.data.certP7b);
        String certSignBufKmc = dataBean.data.certSignBufKmc;
        LogUtils.debug("计算响应的值[certSignBufKmc]：" + dataBean.data.certSignBufKmc);
        String appSecret = MskApiTool.getConfig().getAppSecret();

        // Fields are joined in this fixed order with the app secret last; Java string
        // concatenation turns a null field into the text "null" within the source.
        String signatureSrc = certBase64 + certKmcReq1 + certP7b + certSignBufKmc + appSecret;

        String sign = signatureBySHA1(signatureSrc);
        LogUtils.debug("计算响应的签名值：" + sign);
        LogUtils.debug("响应的签名值：" + dataBean.data.signature);

        String signature = dataBean.data.signature;
        // A missing signature fails the check. Bytes of two hex strings are compared, so the
        // server's value must match letter case as well as digits.
        return signature != null && MessageDigest.isEqual(sign.getBytes(), signature.getBytes());
    }

    private String signatureBySHA1(String signatureSrc) throws NoSuchAlgorithmException {
        // Hashes the platform-charset bytes of the source with SHA-1 and turns the 20-byte digest
        // into a string with Global.bytesToHexString.
        return Global.bytesToHexString(MessageDigest.getInstance("SHA1").digest(signatureSrc.getBytes()));
    }

    private void applyCert(String csr, CallBack<CSRReturnDataBean> callBack) throws NoSuchAlgorithmException {
        CSRReqDataBean csrReqDataBean = new CSRReqDataBean(applyCertModle);
        csrReqDataBean.setCsr(csr);

        //生成签名值
        String sign = csrReqDataBean.getSignatureSource(MskApiTool.getConfig().getAppSecret());
        // The request signature is SHA-1 over the source that CSRReqDataBean builds with the app
        // secret; it goes in the param map beside appId, apart from the fields given by
        // toMapRequest.
        sign = signatureBySHA1(sign);

        //设置参数
        Map<String, String> param = new HashMap<>();
        param.put("appId", MskApiTool.getConfig().getAppId());
        param.put("signature", sign);

        LogUtils.debug("申请证书请求信息:" + csrReqDataBean.toString());

        //发送请求
        SccaHttpsClient<CSRReturnDataBean> client = new SccaHttpsClient<>(MskApiTool.getConfig().getApplyCertUrl(), param, csrReqDataBean.toMapRequest(), CSRReturnDataBean.class, context);

        // The no-argument Handler binds to the Looper of the thread that calls applyCert, so
        // results arrive there and that thread needs a Looper. SUCCESS carries a CSRReturnDataBean
        // and FAILURE an ErrorInfo in msg.obj; other codes are ignored.
        client.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SccaHttpsClient.NET_RESULT_CODE_SUCCESS://证书申请成功
                        callBack.onSuccess((CSRReturnDataBean) msg.obj);
                        break;
                    case SccaHttpsClient.NET_RESULT_CODE_FAILURE://错误
                        callBack.onError((ErrorInfo) msg.obj);
                        break;
                }
            }
        }).start();
    }

    /**
     * First step's listener: on success it requests a CSR for the same key length, slot, PIN and
     * DN, naming the hash by hashAlg's enum name.
     */
    private class GenerateKeyListener extends BaseCertListener {
        @Override
        public ErrorInfo getErrorInfo(String errStr) {
            ErrorInfo errorInfo = Errors.ApplyCertErrors.GenerKey.error(errStr);
            android.util.Log.e(Errors.ApplyCertErrors.class.getName(), errorInfo.getErrorInfo());
            return errorInfo;
        }

        /**
         * 生成公私钥对成功后生成证书请求文件
         */
        @Override
        public void onSuccess(String jsonStr) {
            LogUtils.debug("产生CSRP:" + keyType.getLength() + "    userFlag:" + userFlag + "    dn:" + dn + "  hashAlg:" + hashAlg.name());
            model.generateCSR(keyType.getLength(), userFlag, pin, dn, hashAlg.name(), new GenerateCsrListener());
        }
    }

    /**
     * 生成证书请求文件回调
     * 提交CSR信息到服务端申请证书
     */
    private class GenerateCsrListener extends BaseCertListener {
        @Override
        public ErrorInfo getErrorInfo(String errStr) {
            ErrorInfo errorInfo = Errors.ApplyCertErrors.GenerCsr.error(errStr);
            android.util.Log.e(Errors.ApplyCertErrors.class.getName(), errorInfo.getErrorInfo());
            return errorInfo;
        }

        @Override
        public void onSuccess(String jsonStr) {

            // The jsonStr from generateCSR is sent unchanged as the request's CSR field.
            LogUtils.debug("申请获取证书信息:" + jsonStr);
            try {
                applyCert(jsonStr, new CallBack<CSRReturnDataBean>() {
                    @Override
                    public void onSuccess(final CSRReturnDataBean dataBean) {
                        // Only code "200" counts as success; a null body is reported as caSerCode
                        // with a null message.
                        if (dataBean == null || !"200".equals(dataBean.code)) {
                            ErrorInfo errorInfo = Errors.ApplyCertErrors.caSerCode.error(dataBean == null ? null : dataBean.msg);
                            callBack.onError(errorInfo);
                            android.util.Log.e(Errors.ApplyCertErrors.class.getName(), errorInfo.getErrorInfo());
                            return;
                        }

                        //验证签名值
                        try {
                            // The signature is checked before any field is used, so an unverified
                            // reply never reaches decryption or recording.
                            if (!verifySignatureBySHA1(dataBean)) {
                                ErrorInfo errorInfo = Errors.ApplyCertErrors.verifyResSign.error(dataBean.data.signature);
                                callBack.onError(errorInfo);
                                android.util.Log.e(Errors.ApplyCertErrors.class.getName(), errorInfo.getErrorInfo());
                                return;
                            }
                        } catch (NoSuchAlgorithmException e) {
                            ErrorInfo errorInfo = Errors.ApplyCertErrors.resSign.error(e.getMessage());
                            callBack.onError(errorInfo);
                            android.util.Log.e(Errors.ApplyCertErrors.class.getName(), errorInfo.getErrorInfo(), e);
                            return;
                        }

                        // A non-empty certKmcReq1 means an enveloped key came back: it is parsed
                        // as a DigitalEnvelope and imported with decDataByEncCert. Otherwise only
                        // the certificate is recorded.
                        if (!TextUtils.isEmpty(dataBean.data.certKmcReq1)) {//请求证书成功
                            DigitalEnvelope digitalEnvelope = new DigitalEnvelope(dataBean.data.certKmcReq1);
                            byte[] pKeySignBuf = Base64.decode(dataBean.data.certSignBufKmc, Base64.NO_WRAP);
                            byte[] pKeyEncData;
                            try {
                                // Encrypts the probe with the Base64-decoded certSignBufKmc;
                                // DecDataByEncCert later checks that the decrypted text equals the
                                // probe.
                                pKeyEncData = model.SM2CertEncrypt(testStr.getBytes("UTF-8"), pKeySignBuf);
                            } catch (Exception e) {
                                ErrorInfo errorInfo = Errors.ApplyCertErrors.resSign.error(e.getMessage());
                                callBack.onError(errorInfo);
                                android.util.Log.e(Errors.ApplyCertErrors.class.getName(), errorInfo.getErrorInfo(), e);
                                return;
                            }
                            int alg;
                            int mode;
                            // The alg and mode values depend only on the envelope's cipher name:
                            // "SM4" selects one pair and any other name selects the other.
                            if (digitalEnvelope.getUserCipher().equals("SM4")) {
                                alg = 65;
                                mode = 48;

                            } else {
                                alg = 64;
                                mode = 49;
                            }
                            // Uses the same userFlag and PIN as key generation. The envelope
                            // supplies the seal, the encrypted private key and the IV, and the
                            // reply is kept so it can be recorded once decryption passes.
                            model.decDataByEncCert(
                                    0, userFlag, pin,
                                    pKeyEncData, digitalEnvelope.getUserSeal(), digitalEnvelope.getEncPriKey(),
                                    alg, mode, digitalEnvelope.getUserIV(),
                                    new DecDataByEncCert(dataBean));
                        } else {//直接请求证书成功
                            String certBase64 = dataBean.data.certBase64;
                            // Direct path: records only certBase64, with empty strings for the
                            // sign buffer and KMC request, and passes 1 where the enveloped path
                            // passes 0.
                            new PostModelimpl(context, MskApiTool.getConfig().getCompanyId(), MskApiTool.getConfig().getCompanySecretKey())
                                    .recordCert(userFlag, 256, "SM2", 1, "", certBase64, "", new SaveCertListener());
                        }
                    }

                    // Network and server errors from applyCert's handler are passed on unchanged.
                    @Override
                    public void onError(ErrorInfo info) {
                        callBack.onError(info);
                    }
                });
            } catch (NoSuchAlgorithmException e) {
                // Reached only if SHA-1 is unavailable while the request is signed, before
                // anything is sent.
                ErrorInfo errorInfo = Errors.ApplyCertErrors.reqSign.error(e.getMessage());
                callBack.onError(errorInfo);
                android.util.Log.e(Errors.ApplyCertErrors.class.getName(), errorInfo.getErrorInfo(), e);
            }
        }
    }

    private class DecDataByEncCert extends BaseCertListener {

        /**
         * Reply kept from the CSR step so that its certificate fields can be recorded after
         * decryption succeeds.
         */
        private CSRReturnDataBean response;

        public DecDataByEncCert(CSRReturnDataBean response) {
            this.response = response;
        }

        @Override
        public ErrorInfo getErrorInfo(String errStr) {
            ErrorInfo errorInfo = Errors.ApplyCertErrors.DecDataByEncCert.error(errStr);
            android.util.Log.e(Errors.ApplyCertErrors.class.getName(), errorInfo.getErrorInfo());
            return errorInfo;
        }

        @Override
        public void onSuccess(String base64Str) {
            // The decoded bytes are read as UTF-8; if that throws, encStr stays empty, does not
            // equal the probe and is reported as a failed check.
            byte[] deData = Base64.decode(base64Str, Base64.NO_WRAP);
            String encStr = "";
            try {
                encStr = new String(deData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (encStr.equals(testStr)) {
                String certBase64 = response.data.certBase64;
                String aCSignBufKmc = response.data.certSignBufKmc;
                String aCKmcReq1 = response.data.certKmcReq1;

                // Records the certificate with the sign buffer and KMC request from the reply;
                // completion goes to SaveCertListener.
                new PostModelimpl(context, MskApiTool.getConfig().getCompanyId(), MskApiTool.getConfig().getCompanySecretKey())
                        .recordCert(userFlag, 256, "SM2", 0, aCSignBufKmc, certBase64, aCKmcReq1, new SaveCertListener());
                response = null;
            } else {
                // Passes through getErrorInfo, so it is reported under the DecDataByEncCert error
                // category.
                onError("数据加解密校验失败");
            }
        }
    }

    /**
     * Last step: the no-argument onSuccess from recordCert is what finally reports true to the
     * caller.
     */
    private class SaveCertListener extends BaseCertListener {

        @Override
        public ErrorInfo getErrorInfo(String errStr) {
            ErrorInfo errorInfo = Errors.ApplyCertErrors.SaveCert.error(errStr);
            android.util.Log.e(Errors.ApplyCertErrors.class.getName(), errorInfo.getErrorInfo());
            return errorInfo;
        }

        @Override
        public void onSuccess() {
            callBack.onSuccess(true);
        }
    }


    /**
     * Shared base for every step listener: onError passes the library's error string through the
     * subclass's getErrorInfo, which maps it to that step's category, before handing it to
     * callBack.
     */
    private abstract class BaseCertListener implements BaseListener, ILoginReturnListener {
        @Override
        public void onError(String errStr) {
            callBack.onError(getErrorInfo(errStr));
        }

        public abstract ErrorInfo getErrorInfo(String errStr);

        /**
         * Both onSuccess overloads throw by default. Each subclass overrides only the form its
         * library call uses, so a call to the other form surfaces as a RuntimeException.
         */
        @Override
        public void onSuccess(String jsonStr) {
            throw new RuntimeException("Not Support!");
        }

        @Override
        public void onSuccess() {
            throw new RuntimeException("Not Support!");
        }
    }


}

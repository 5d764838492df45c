/*
 * Runs one JSON POST over HttpURLConnection on its own thread and reports the result to a Handler,
 * in the same Message shape as the plain HTTP client. For https URLs it installs a per-connection
 * TLS setup whose trust manager walks the server chain, requiring each certificate to be signed by
 * the next and the last to be signed by, or equal to, the middleCert.cer asset read through the
 * Context. The handler must be set before start(), or results are dropped.
 */
package cn.com.torromex.sdk.msk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import cn.com.torromex.sdk.msk.CallBack;
import cn.com.torromex.sdk.msk.enums.Errors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SccaHttpsClient<T> extends Thread {

    /**
     * Both values are milliseconds, so connecting and reading each wait up to 7 seconds.
     */
    private static final int SOCKET_TIMEOUT = 7000;
    private static final int CONNECTION_TIMEOUT = 7000;
    int mValue1 = 0;
    int mValue2 = -1;
    public static final int NET_RESULT_CODE_SUCCESS = 200;
    public static final int NET_RESULT_CODE_FAILURE = 300;

    String urlStr;

    Map<String, String> header;

    Map<String, String> data;

    CallBack<T> callBack;
    Class<T> returnType;
    Handler handler;
    /**
     * Only the trust manager uses it, to open middleCert.cer from the app's assets.
     */
    Context context;

    public SccaHttpsClient(String urlStr, Map<String, String> header, Map<String, String> data, Class<T> returnType, Context context) {
        this.urlStr = urlStr;
        this.header = header;
        this.data = data;
        this.returnType = returnType;
        this.context = context;
    }

    public SccaHttpsClient<T> setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    private void sendMessage(int what, int value1, int value2, Object obj) {
        if (handler != null) {
            Message m = new Message();
            m.what = what;
            m.arg1 = value1;
            m.arg2 = value2;
            m.obj = obj;
            handler.sendMessage(m);
        }
    }

    @Override
    public void run() {
        executeHttpPost();
    }

    private void executeHttpPost() {
        LogUtils.debug("开始获取服务器证书");

        HttpURLConnection conn = null;
        StringBuffer sb = new StringBuffer();
        SSLSocketFactory sslSocketFactory = null;
        HostnameVerifier hostnameVerifier = null;
        try {
            // 创建SSLContext
            if (this.urlStr.startsWith("https") || this.urlStr.startsWith("HTTPS")) {
                LogUtils.debug("当前请求地址为https，需要进行认证");
                SSLContext sslContext = SSLContext.getInstance("TLS");
                TrustManager[] tm = {new MyX509TrustManager(context)};
                // Null key managers mean no client certificate is offered; the custom trust
                // manager decides which server chains this context accepts.
                sslContext.init(null, tm, new java.security.SecureRandom());

                // 从上述SSLContext对象中得到SSLSocketFactory对象，只用于本次连接；主机名按系统默认方式校验
                hostnameVerifier = new HostnameVerifier() {
                    public boolean verify(String s, SSLSession sslsession) {
                        LogUtils.debug("验证主机:hostname:" + s + "     sslsession:" + sslsession.getPeerHost());
                        // After logging, host matching is left to the platform's default verifier;
                        // only the chain check is custom.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslsession);
                    }
                };
                sslSocketFactory = sslContext.getSocketFactory();
            }

            //http处理
            URL url = new URL(this.urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // The factory and verifier are set on this connection only, leaving
            // HttpsURLConnection's process-wide defaults unchanged.
            if (sslSocketFactory != null && conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
                ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
            }
            conn.setConnectTimeout(CONNECTION_TIMEOUT);//设置连接超时时间
            conn.setReadTimeout(SOCKET_TIMEOUT);//设置读取超时时间
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();//Gson一定要禁止转义
            String jsonStr = gson.toJson(data);
            LogUtils.debug("请求参数:" + jsonStr);

            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Charset", "utf-8");

            // setRequestProperty replaces, so a caller header named Content-Type or Charset
            // overrides the defaults above; a null map throws and is reported through the catch.
            for (Map.Entry<String, String> entry : header.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }

            conn.setDoInput(true);//设置是否从HttpURLConnection读入
            conn.setDoOutput(true);//设置是否向HttpURLConnection输出

            conn.setRequestMethod("POST");
            // 获取URLConnection对象对应的输出流
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(jsonStr);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));

            // getInputStream has already run and throws for status 400 and up, so those responses
            // reach the catch rather than this code check, which still matters for codes such as
            // 201.
            int responseCode = conn.getResponseCode();            // 获取请求的返回码

            LogUtils.debug("请求返回状态码:" + responseCode);

            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String strResult = sb.toString().trim();

            LogUtils.debug("请求结果:" + strResult);

            // Success needs exactly 200; the trimmed body is parsed into returnType, and a parse
            // error falls to the catch.
            if (responseCode == SccaHttpsClient.NET_RESULT_CODE_SUCCESS) {
                sendMessage(SccaHttpsClient.NET_RESULT_CODE_SUCCESS, mValue1, mValue2, gson.fromJson(strResult, returnType));
            } else {
                sendMessage(SccaHttpsClient.NET_RESULT_CODE_FAILURE, mValue1, mValue2, Errors.ApplyCertErrors.applyCert.error("服务器错误"));
            }

            reader.close();

        } catch (Exception e) {
            // Any exception, including a rejected server chain or a timeout, becomes one failure
            // message carrying its text.
            LogUtils.warn("请求失败:" + e.getMessage(), e);
            sendMessage(SccaHttpsClient.NET_RESULT_CODE_FAILURE, mValue1, mValue2, Errors.ApplyCertErrors.applyCert.error(e.getMessage()));
        }

        // Runs after both success and a caught exception, so the connection is released either
        // way.
        if (conn != null) {
            conn.disconnect();
        }
    }

    class MyX509TrustManager implements X509TrustManager {

        /**
         * Stays null if the X.509 factory cannot be created; generateCertificate then throws and
         * the handshake fails with the missing-asset RuntimeException.
         */
        CertificateFactory cf = null;
        private Context context;

        MyX509TrustManager(Context context) {
            this.context = context;
            try {
                cf = CertificateFactory.getInstance("X.509");
            } catch (CertificateException e) {
                LogUtils.warn("获取证书对象异常:" + e.getMessage(), e);
            }
        }

        public void checkClientTrusted(X509Certificate[] xcs, String string) throws CertificateException {
            LogUtils.debug("checkClientTrusted->authType:" + string);
            LogUtils.debug("客户端证书个数:" + xcs.length);
        }

        public void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException {
            LogUtils.debug("checkServerTrusted->authType:" + string);
            LogUtils.debug("服务器证书个数:" + xcs.length);
            if (xcs.length > 0) {
                Certificate certificate = null;
                try {
                    AssetManager mAssetManager = context.getAssets();
                    // The asset is reopened and parsed on every handshake; any failure to open or
                    // parse it aborts the handshake.
                    InputStream is = mAssetManager.open("middleCert.cer");
                    certificate = cf.generateCertificate(is);
                } catch (Exception e) {
                    LogUtils.warn("获取证书申请证书异常:" + e.getMessage(), e);
                    throw new RuntimeException("请在assets目录下配置middleCert.cer证书");
                }

                // 每张服务器证书都须由链中的下一张签发，直到assets中的middleCert.cer
                for (int i = 0; i < xcs.length; i++) {
                    X509Certificate xc = xcs[i];
                    LogUtils.debug("服务器证书信息:" + xc.getSubjectDN().getName());
                    if (certificate != null) {
                        // Reaching the asset certificate ends the walk, since every certificate
                        // before it was already verified link by link.
                        if (xc.equals(certificate)) {
                            break;
                        }
                        try {
                            // A negative getBasicConstraints() means the next certificate is not a
                            // CA, so it cannot act as issuer.
                            if (i + 1 < xcs.length && xcs[i + 1].getBasicConstraints() < 0) {
                                throw new CertificateException("签发者不是CA证书");
                            }
                            xc.verify((i + 1 < xcs.length ? xcs[i + 1] : certificate).getPublicKey());
                            LogUtils.debug("服务器证书验证通过");
                        } catch (Exception e) {
                            LogUtils.warn("证书验证失败:" + e.getMessage(), e);
                            // Rethrown as RuntimeException, which ends the handshake and surfaces
                            // through executeHttpPost's catch.
                            throw new RuntimeException("证书申请服务器端HTTPS证书验证失败,请检查!");
                        }
                    }
                }
            }
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}

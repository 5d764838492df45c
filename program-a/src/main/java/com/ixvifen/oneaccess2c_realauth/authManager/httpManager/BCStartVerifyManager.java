/*
 * Validates a single sign-on ticket against a fixed backend and routes the user by the real-name
 * status it returns. getIFVerifiedFromBack builds the client and request. The asynchronous
 * response is then parsed on the main thread through a two-level envelope down to a user-info map.
 * An unverified user has their ids and session details saved and the verification starter screen
 * opened, a personal or enterprise user is sent to the success screen, and every other result
 * shows a toast. The shared singleton keeps the context and callback from the latest
 * getIFVerifiedFromBack call, so saveAllInfo, startFirstVeriProcess and askForCallBack need that
 * call to have happened first.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.httpManager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.ixvifen.oneaccess2c_realauth.authManager.model.BCBaseResponse;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCVeriCallBack;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCVeriUserInfo;
import com.ixvifen.oneaccess2c_realauth.authManager.starterPage.BCVerifyStarterActivity;
import com.ixvifen.oneaccess2c_realauth.authManager.succesFailPage.BCVeriSuccessActivity;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCGsonUtils;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCSaveManager;
import com.ixvifen.oneaccess2c_realauth.authManager.util.SSLSocketClient;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BCStartVerifyManager {

    /**
     * Created lazily by getInstance and then reused, so the fields below carry over from one call
     * to the next.
     */
    private static BCStartVerifyManager verifyManager=null;
    private OkHttpClient httpClient;
    private static final String getIFVerifiedUrl="/api/oap/v2/real-name-auth/session-ticket-validate";
    /**
     * Set on each getIFVerifiedFromBack call and read later from the response callback when the
     * domain is saved.
     */
    private String domain1;
    private boolean sslCerVerification;

    private Handler mhandler;
    /**
     * Both are overwritten on every getIFVerifiedFromBack call, and the other public methods use
     * whatever the latest call stored.
     */
    private BCVeriCallBack veriCallBack;
    private Context mcontext;


    public static BCStartVerifyManager getInstance() {
        if (verifyManager ==null){
            verifyManager =new BCStartVerifyManager();
        }
        return verifyManager;
    }

    private BCStartVerifyManager() {
    }

   public void getIFVerifiedFromBack(Context context,String domainName, String ticket, BCVeriCallBack callBack){

        BCUncaughtException.getInstance().setDefaultUnCachExceptionHandler();
       this.veriCallBack=callBack;
       this.mcontext=context;
        // Saved state is cleared first; apart from the SSL flag saved just below, only the
        // UNVERIFIED branch writes values back.
        BCSaveManager.clearAllInfo(mcontext);
       domain1 = "https://auth.example";
       // The URL is the fixed host, then the path constant, then ?sso_ticket= and the ticket as
       // given, so a ticket of abc ends the URL with sso_ticket=abc.
       String tempUrl = domain1 + getIFVerifiedUrl+"?sso_ticket="+ticket;
       sslCerVerification=true;
       BCSaveManager.saveSSLCertific(context,sslCerVerification);

        // True keeps OkHttp's default client, while false builds one with the socket factory and
        // hostname verifier from SSLSocketClient.
        if (sslCerVerification){
            httpClient =new OkHttpClient();
        }else{
            httpClient = new OkHttpClient().newBuilder()
                    .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                    .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                    .build();
        }

       Request request = new Request.Builder()
               .get()
               .url(tempUrl).build();
        // enqueue returns at once and OkHttp runs both callbacks on a background thread, which is
        // why each one posts its UI work to mainHandler.
        httpClient.newCall(request).enqueue(new Callback() {
            Handler mainHandler=new Handler(mcontext.getMainLooper());
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mcontext,"单点登录失败："+e.getLocalizedMessage(),Toast.LENGTH_LONG).show();
                    }
                });

            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, off the main thread, because string() does blocking I/O
                // and a response body can only be consumed once.
                final String res=response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BCGsonUtils gsonUtils=new BCGsonUtils();
                            BCBaseResponse gesResponse=gsonUtils.parseResponse(res);
                            String responseCode=gesResponse.getCode();
                            String responseMsg=gesResponse.getMessage();


                            // The reply is nested: the outer code must be "0", then data.code must
                            // be "0", and then data.data.userInfo holds the user, so {code:"0",
                            // data:{code:"0", data:{userInfo:{...}}}} reaches the status check. A
                            // null outer code throws here and lands in the catch below.
                            if (!responseCode.equals("0")){
                                Toast.makeText(mcontext,"单点登录失败：系统内部错误，请联系管理员 code="+responseCode+","+responseMsg,Toast.LENGTH_LONG).show();
                            }else{
                                Map<String,Object> dateMap= (Map<String, Object>) gesResponse.getData();
                                String data_code,data_mdg;
                                data_code=(String) dateMap.get("code");
                                data_mdg=(String) dateMap.get("message");

                                // A missing, empty or non-zero inner code all end here, and the
                                // toast shows the inner code and message.
                                if (data_code==null ||data_code.equalsIgnoreCase("") || !data_code.equalsIgnoreCase("0")){
                                    Toast.makeText(mcontext,"单点登录失败：系统内部错误，请联系管理员 code="+data_code+","+data_mdg,Toast.LENGTH_LONG).show();
                                }else{
                                    Map<String,Object> keyMap= (Map<String, Object>) dateMap.get("data");
                                    keyMap=(Map<String, Object>) keyMap.get("userInfo");
                                    BCVeriUserInfo veriUserInfo=gsonUtils.mapToObject(keyMap, BCVeriUserInfo.class);

                                    // Both realStatus and id must be non-empty before any routing
                                    // happens.
                                    if (veriUserInfo==null || veriUserInfo.getRealStatus()==null ||
                                            veriUserInfo.getRealStatus().equals("") || veriUserInfo.getId()==null ||
                                            veriUserInfo.getId().equals("")){
                                        Toast.makeText(mcontext,"单点登录失败：系统内部错误，请联系管理员",Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    // UNVERIFIED is matched case-sensitively while the other two
                                    // are not, so "personal" goes to the success page but
                                    // "unverified" falls through to the error toast.
                                    if (veriUserInfo.getRealStatus().equals("UNVERIFIED")){
                                        // Name and id-card number are saved as null here, and the
                                        // SSO ticket, fixed domain and SSL flag are saved
                                        // alongside the user id.
                                        saveAllInfo(veriUserInfo.getId(),null,null,domain1,ticket,sslCerVerification);
                                        startFirstVeriProcess();
                                        return;
                                    }else if (veriUserInfo.getRealStatus().equalsIgnoreCase("PERSONAL") || veriUserInfo.getRealStatus().equalsIgnoreCase("ENTERPRISE")){
                                        // The certificate name and number are passed on as the
                                        // displayed name and id-card number.
                                        jumpToSuccessPage(mcontext,veriUserInfo.getCERTIFICATE_NAME(),veriUserInfo.getCERTIFICATE_NUMBER());
                                        return;
                                    }else {
                                        Toast.makeText(mcontext,"单点登录失败：系统内部错误，请联系管理员",Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("ContentValues","BCStartVerify==onResponse方法！"+e.getMessage());
                            Toast.makeText(mcontext,"单点登录失败："+e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });
   }

   /**
    * _id is the user id and id is the id-card number, and _open_api is stored as the SSL flag. It
    * uses mcontext, so getIFVerifiedFromBack must have run first.
    */
   public void saveAllInfo(String _id, String name, String id, String domain, String ssoTicket, boolean _open_api){
       BCSaveManager.saveIdCardAndPersonName(mcontext,id,name);
       BCSaveManager.saveSSLCertific(mcontext,_open_api);
       BCSaveManager.saveSessionTicket(mcontext,ssoTicket);
       BCSaveManager.saveUserID(mcontext,_id);
       BCSaveManager.saveDomainName(mcontext,domain);
   }

   public  void startFirstVeriProcess(){
       Intent tempIntent=new Intent();
       tempIntent.setClass(mcontext, BCVerifyStarterActivity.class);
       // NEW_TASK is required because mcontext may be a non-Activity context, and Android only
       // starts activities from such a context when this flag is set.
       tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       mcontext.startActivity(tempIntent);
   }

   public void jumpToSuccessPage(Context context,String name, String id){
       Intent tempIntent=new Intent();
       tempIntent.setClass(context, BCVeriSuccessActivity.class);
       // The idCardNO extra carries id and the userName extra carries name.
       tempIntent.putExtra("idCardNO",id);
       tempIntent.putExtra("userName",name);
       tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       context.startActivity(tempIntent);
   }

    public void askForCallBack(boolean isNeedVeri, String msg){
        // Does nothing if no callback has been stored yet.
        if (veriCallBack!=null){
            veriCallBack.onSuccess(isNeedVeri,msg);
        }
    }
}

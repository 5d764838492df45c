package com.belrebex.miniapp;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.com.torromex.sdk.msk.CallBack;
import cn.com.torromex.sdk.msk.enums.CertType;
import cn.com.torromex.sdk.msk.enums.KeyType;
import cn.com.torromex.sdk.msk.enums.PaperType;
import cn.com.torromex.sdk.msk.module.ApplyCertModle;
import cn.com.torromex.sdk.msk.module.DnInfo;
import cn.com.torromex.sdk.msk.module.ErrorInfo;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.Jsons;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.FileShareUtils;
import com.belrebex.minisinglesdk.coreinterface.ActionAnnotation;
import com.belrebex.minisinglesdk.coreinterface.BaseController;
import com.belrebex.minisinglesdk.coreinterface.CallbackHandler;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.qoffice.biz.im.MessageBoxBaasActivity;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.navigation.PositionSendActivity;
import com.belrebex.qoffice.biz.search.VoiceSearchActivity;
import com.belrebex.qoffice.biz.setting.activity.AuthListActivity;
import com.belrebex.qoffice.biz.video.ui.VedioActivity;
import com.belrebex.qoffice.common.ServiceManager;
import io.reactivex.observers.DisposableObserver;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniController extends BaseController {
    Activity mContext;
    WebView mWebview;

    @Override
    @ActionAnnotation(isAsyn = false)
    public void contentLoaded(String callBackId, String data) {
    }


    @ActionAnnotation(isAsyn = false)
    public void getsmallappinfo(String callbackId, String jsonUrl) {
    }


    @Override
    @ActionAnnotation(isAsyn = false)
    public void locate(String callBackId, String data) {
    }


    @ActionAnnotation(isAsyn = false)
    public void menu(String callBackId, String data) {
    }

    @ActionAnnotation(isAsyn = false)
    public void openmessagebox(String callBackId, String data) {
        MessageBoxBaasActivity.startActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void openauthlist(String callBackId, String data) {
        AuthListActivity.startActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void islogin(String callBackId, String data) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin", AccountManager.getInstance().isRealLogin());
        ResponeUtil.callJsNew(mWebview, callBackId, CommonUtils.toJson(map));
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<PositionVo> selectaddress(final String callBackId, String data) {
        PositionSendActivity.startActivityForResult(mContext, 151);
        return (vo) -> {
            if (vo != null) {
                ResponeUtil.callMiniJsNew(mWebview, callBackId, CommonUtils.toJsonExpose(vo));
            } else {
                ResponeUtil.callMiniJsNew(mWebview, callBackId, "[]");
            }
        };
    }

    /**
     * 检测定位权限是否开启
     */
    @ActionAnnotation(isAsyn = false)
    public void checkifhaslocationauthority(String callback, String data) {
        //定位服务是否开启 true 为开启 false 为关闭
        Map<String, Object> map = new HashMap<String, Object>();

        //判断手机权限 定位权限
        if (CommonUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                && CommonUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            map.put("LocationServicesEnabled", true);
        } else {
            map.put("LocationServicesEnabled", false);
        }
        ResponeUtil.callMiniJsNew(mWebview, callback, CommonUtils.toJson(map));
    }

    /**
     * 检测是否登陆浪潮实人认证
     */
    @ActionAnnotation(isAsyn = false)
    public void checkAuthentication(String callback, String data) {
        checkLogin(() -> {
            ServiceManager.getInstance().getLoginManager().checkLZUserState(AccountManager.getInstance().getPhone())
                    .compose(TransformUtils.schedule())
                    .subscribeWith(new DisposableObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            ResponeUtil.callJsNew(mWebview, callback, aBoolean ? "验证成功" : "验证失败");
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        }, callback);

    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<VedioVo> recordvideo(final String callBackId, String data) {
        int time = 0;
        String content = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            time = jsonObject.optInt("time");
            content = jsonObject.optString("content");
        } catch (Exception e) {
        }

        VedioActivity.startFrontActivity(mContext, time, content, 152, new Callback() {
            @Override
            public void call() {
                Map<String, String> map = new HashMap<>();
                map.put("code", "404");
                map.put("message", "用户取消录制");
                ResponeUtil.callJsNew(mWebview, callBackId, Jsons.toJson(map));
            }
        });
        return vo -> {
            if (vo != null) {
                ResponeUtil.callMiniJsNew(mWebview, callBackId, CommonUtils.toJsonExpose(vo));
            } else {
                ResponeUtil.callMiniJsNew(mWebview, callBackId, "[]");
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void openvoicesearch(String callBackId, String data) {
        VoiceSearchActivity.startActivity(mContext);
    }


    /**
     * 参数格式 : {"dp":38}
     */
    @ActionAnnotation(isAsyn = false)
    public void dp2px(String callBackId, String data) {
        Map<String, String> result = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            int dp = jsonObject.optInt("dp");
            int px = CommonUtils.dp2px(dp);
            result.put("px", px + "");
        } catch (Exception e) {
        }
        ResponeUtil.callJsNew(mWebview, callBackId, Jsons.toJson(result));
    }

    @ActionAnnotation(isAsyn = false)
    public void openapplicationsetting(String callBackId, String data) {
        try {
            Intent mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            mIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
            mContext.startActivity(mIntent);
        } catch (Exception e) {
        }
    }


    //-------------实人认证开始-----------------------------
    @ActionAnnotation(isAsyn = false)
    public void certification(String callbackId, String data) {
        checkLogin(() -> AppCommonUtils.SM_Authentication(mContext, false, new LQBaseDialogActivity.OnResultListener() {
            @Override
            public void OnSuccess(String sessionId) {
                Map<String, String> map = new HashMap<>();
                map.put("sessionID", sessionId);
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
            }

            @Override
            public void OnFail(String errorCode, String errorMsg) {
                Map<String, String> map = new HashMap<>();
                map.put("errorCode", errorCode);
                map.put("errorMsg", errorMsg);
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
            }
        }), callbackId);
    }

    //免上传认证
    @ActionAnnotation(isAsyn = false)
    public void noCallbackfacecertification(String callbackId, String data) {
        checkLogin(() -> AppCommonUtils.SM_Authentication(mContext, false, new LQBaseDialogActivity.OnResultListener() {
            @Override
            public void OnSuccess(String sessionId) {
                Map<String, String> map = new HashMap<>();
                map.put("sessionID", sessionId);
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
            }

            @Override
            public void OnFail(String errorCode, String errorMsg) {
                Map<String, String> map = new HashMap<>();
                map.put("errorCode", errorCode);
                map.put("errorMsg", errorMsg);
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
            }
        }), callbackId);
    }

    //上传认证
    @ActionAnnotation(isAsyn = false)
    public void faceCertification(String callbackId, String data) {
        checkLogin(() -> AppCommonUtils.SM_Authentication(mContext, true, new LQBaseDialogActivity.OnResultListener() {
            @Override
            public void OnSuccess(String sessionId) {
                Map<String, String> map = new HashMap<>();
                map.put("sessionID", sessionId);
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
            }

            @Override
            public void OnFail(String errorCode, String errorMsg) {
                Map<String, String> map = new HashMap<>();
                map.put("errorCode", errorCode);
                map.put("errorMsg", errorMsg);
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
            }
        }), callbackId);
    }
    //-------------实人认证结束-----------------------------


    //-------------证书开始-----------------------------
    @ActionAnnotation(isAsyn = false)
    public void SJD_Init(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String companyId = mJsonObj.optString("companyId");
            String companySecret = mJsonObj.optString("companySecret");
            String appId = mJsonObj.optString("appId");
            String appSecret = mJsonObj.optString("appSecret");
            String certApplyUrl = mJsonObj.optString("certApplyUrl");
            AppCommonUtils.SJD_Init(companyId, companySecret, appId, appSecret, certApplyUrl);
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_Regist(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String password = mJsonObj.optString("password");
            String comname = mJsonObj.optString("comname");
            String phone = mJsonObj.optString("phone");
            String email = mJsonObj.optString("email");

            AppCommonUtils.SJD_Regist(userFlag, mContext, password, comname, phone, email, new CallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_GetCert(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");

            AppCommonUtils.SJD_GetCert(userFlag, mContext, new CallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_ApplyCertSM2(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String dnInfoJson = mJsonObj.optString("dnInfoJson");
            String pin = mJsonObj.optString("pin");
            String applyCertModleJson = mJsonObj.optString("applyCertModleJson");
            DnInfo dnInfo = Jsons.fromJson(dnInfoJson, DnInfo.class);
            ApplyCertModle applyCertModle = Jsons.fromJson(applyCertModleJson, ApplyCertModle.class);
            //参数手动全部补齐吧
            applyCertModle.setCertType(CertType.PAIR_CERT);
            applyCertModle.setPaperType(PaperType.ID_CARD);

            AppCommonUtils.SJD_ApplyCertSM2(userFlag, mContext, dnInfo, pin, applyCertModle, new CallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean o) {
                    String msg = "ApplyCertSM2 Success";
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(msg));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_CertEncrypt(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            String certBase64 = mJsonObj.optString("certBase64");
            byte[] byteData = mJsonObj.optString("data").getBytes();
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);
            AppCommonUtils.SJD_CertEncrypt(userFlag, mContext, keyType, certBase64, byteData, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_CertDecode(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            String pin = mJsonObj.optString("pin");
            String base64Data = mJsonObj.optString("base64Data");

            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);
            AppCommonUtils.SJD_CertDecode(userFlag, mContext, keyType, pin, base64Data, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_PriKeyEncrypt(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);
            byte[] byteData = mJsonObj.optString("data").getBytes();
            AppCommonUtils.SJD_PriKeyEncrypt(userFlag, mContext, keyType, byteData, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_PriKeyDecode(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);

            String pin = mJsonObj.optString("pin");
            String base64Pridata = mJsonObj.optString("base64Data");
            AppCommonUtils.SJD_PriKeyDecode(userFlag, mContext, keyType, pin, base64Pridata, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_Sign(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);

            String pin = mJsonObj.optString("pin");

            byte[] byteData = mJsonObj.optString("data").getBytes();
            AppCommonUtils.SJD_Sign(userFlag, mContext, keyType, pin, byteData, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_SignPkcs7(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);

            String pin = mJsonObj.optString("pin");

            byte[] byteData = mJsonObj.optString("data").getBytes();
            AppCommonUtils.SJD_SignPkcs7(userFlag, mContext, keyType, pin, byteData, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_VerifySignPkcs7(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);
            String content = mJsonObj.optString("content");
            String p7SignBase64 = mJsonObj.optString("p7SignBase64");

            byte[] byteData = mJsonObj.optString("data").getBytes();

            AppCommonUtils.SJD_VerifySignPkcs7(mContext, keyType, content, p7SignBase64, new CallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("VerifySignPkcs7 Success"));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_VerifySign(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);

            String signedData = mJsonObj.optString("signedData");

            byte[] byteData = mJsonObj.optString("data").getBytes();
            AppCommonUtils.SJD_VerifySign(userFlag, mContext, keyType, byteData, signedData, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_VerifySerSign(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);

            String signedData = mJsonObj.optString("signedData");


            byte[] byteData = mJsonObj.optString("data").getBytes();
            AppCommonUtils.SJD_VerifySerSign(userFlag, mContext, keyType, byteData, signedData, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_Sign_GB(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);

            String signedData = mJsonObj.optString("signedData");


            byte[] byteData = mJsonObj.optString("data").getBytes();
            AppCommonUtils.SJD_Sign_GB(userFlag, mContext, keyType, signedData, byteData, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_ChangePin(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);

            String pin = mJsonObj.optString("pin");

            String newPin = mJsonObj.optString("newPin");

            AppCommonUtils.SJD_ChangePin(userFlag, mContext, keyType, pin, newPin, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_CanRegisterUser(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            AppCommonUtils.SJD_CanRegisterUser(userFlag, mContext, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    //-------------证书结束-----------------------------


    @ActionAnnotation(isAsyn = false)
    public void BDC_ShareFile(String callbackId, String data) {
        System.out.println("PDF分享开始");
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String base64 = mJsonObj.optString("pdfFileUrl");
            int type = mJsonObj.optInt("fileType");
            FileShareUtils.sharePdfFile(mContext, base64, type);

        } catch (Exception e) {
            ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("false"));
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void jump2OneCodePass(String callBackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int oneCodePassIndex = jsonObject.optInt("oneCodePassIndex");
            MainActivity.startActivity(mContext, true, oneCodePassIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

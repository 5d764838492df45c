package com.belrebex.miniapp;
import android.app.Activity;
import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Jsons;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.LocationManager;
import com.belrebex.core.common.jsbridge.model.ImgParentModel;
import com.belrebex.core.common.jsbridge.model.TextParentVo;
import com.belrebex.core.common.jsbridge.model.WifiInfoVo;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.widget.dialog.FuncIntroDialogV2;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.coreinterface.ActionAnnotation;
import com.belrebex.minisinglesdk.coreinterface.BaseController;
import com.belrebex.minisinglesdk.coreinterface.CallbackHandler;
import com.belrebex.minisinglesdk.coreinterface.MiniAppInterface;
import com.belrebex.minisinglesdk.utils.ClickUtils;
import com.belrebex.minisinglesdk.utils.MiniStackManager;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.homepage.fragment.PortalMiniFragment;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.file.model.FileInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniController extends BaseController {

    WebView mWebview;
    Activity mContext; // 上下文对象
    MiniWebviewFragment mFragment;

    @Override
    @ActionAnnotation(isAsyn=false)
    public void navigateBack(String callBackId, String params) {
        try {
            int delta = 1;
            if (!TextUtils.isEmpty(params)) {
                JSONObject data = new JSONObject(params);
                delta = data.optInt("delta");
            }
            Stack<BaseMiniWebviewFragment> stack = MiniStackManager.mCurrentStack;
            if (delta > 0) {
                while (delta > 0 && stack.size() > 1) {
                    BaseMiniWebviewFragment fragmet = stack.pop();
                    ((MiniAppInterface) mContext).remove(fragmet);
                    delta--;
                }
            }
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn=false)
    public void opennative(String callbackId, String params) {
        if (ClickUtils.isFastDoubleClick())
            return;
        try {
            JSONObject data = new JSONObject(params);
            String appId = data.optString("appid");
            AppCommonUtils.startNative(mContext, appId, null, null, null, 0);
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn=false)
    public void openapp(String callbackId, String params) {
        if (ClickUtils.isFastDoubleClick())
            return;
        try {
            JSONObject data = new JSONObject(params);
            int appid = data.optInt("appId");
            if (appid == 0) {
                appid = data.optInt("appid");
            }
            String navibar = data.optString("navibar");
            String navibarColor = data.optString("navibarColor");
            String param = data.optString("param");
            boolean disableCache = data.optBoolean("disableCache", false);
            boolean isShowHome = data.optBoolean("isShowHome", true);
            StringBuilder paramBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(navibar)) {
                paramBuilder.append("navibar=");
                paramBuilder.append(navibar);
            }
            if (!TextUtils.isEmpty(navibarColor)) {
                if (paramBuilder.length() > 0) {
                    paramBuilder.append("&");
                }
                paramBuilder.append("navibarColor=");
                paramBuilder.append(navibarColor);
            }
            if (!TextUtils.isEmpty(param)) {
                if (paramBuilder.length() > 0) {
                    paramBuilder.append("&");
                }
                paramBuilder.append(param);
            }
            String relativeUrl = data.optString("relativeUrl");
            if (!TextUtils.isEmpty(relativeUrl) || disableCache) {
                AppCommonUtils.startMiniApp(mContext, appid, paramBuilder.toString(), relativeUrl, disableCache, isShowHome);
            } else {
                AppCommonUtils.startApp(mContext, appid, paramBuilder.toString());
            }
        } catch (Exception e) {
        }
    }

    @Override
    @ActionAnnotation(isAsyn=false)
    public void alert(String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            String title = data.optString("title");
            String msg = data.optString("msg");
            CommonDialog dialog = new CommonDialog(mContext);
            dialog.setTitle(title, msg);
            dialog.setNoCancel();
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    @ActionAnnotation(isAsyn=true)
    public void confirm(final String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            String title = data.optString("title");
            String msg = data.optString("msg");
            String okname = data.optString("ok");
            String cancelName = data.optString("cancel");
            int noCancel = data.optInt("nocancel");
            CommonDialog dialog = new CommonDialog(mContext,
              new CommonDialog.onConfirmListener() {

                  @Override
                  public void onConfirm() {
                      ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));
                  }
              });
            if (noCancel == 1) {
                dialog.setNoCancel();
            } else {
                dialog.setCancelListener(new CommonDialog.OnCancelListener() {

                    @Override
                    public void onCancel() {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));
                    }
                });
                if (!TextUtils.isEmpty(cancelName)) {
                    dialog.setCancelText(cancelName);
                }
            }
            dialog.setCancelable(false);
            dialog.setBgClickAble(false);
            dialog.setTitle(title, msg);
            if (!TextUtils.isEmpty(okname)) {
                dialog.setConfirmText(okname);
            }
            dialog.show();
        } catch (Exception e) {
        }
    }

    private static String getSingleString(String str) {
        return "\"" + str + "\"";
    }

    @Override
    @ActionAnnotation(isAsyn=true)
    public void prompt(final String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            String title = data.optString("title");
            String msg = data.optString("msg");
            String placeholder = data.optString("placeholder");
            int textLength = data.optInt("textLength");
            String defaultValue = data.optString("defaultValue");
            final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_text, null);
            final EditText editText = (EditText) view.findViewById(com.belrebex.push.R.id.editText);
            editText.setText(defaultValue);
            editText.setHint(placeholder);
            if(textLength > 0) {
                InputFilter[] filters = {new InputFilter.LengthFilter(textLength)};
                editText.setFilters(filters);
            }
            CommonDialog dialog = new CommonDialog(mContext, () -> {
                String result = editText.getText().toString();
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(result));
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            });
            dialog.setTitle(title, msg);
            dialog.setView(view);
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    @ActionAnnotation(isAsyn=false)
    public void toast(String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            int times = data.optInt("time");
            String msg = data.optString("msg");
            if (times >= 1000) {
                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    @ActionAnnotation(isAsyn=false)
    public void actionsheet(String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            String title = data.optString("title");
            JSONArray array = data.optJSONArray("list");
            Gson gson = new Gson();
            Type tj = new TypeToken<List<TextParentVo>>(){}.getType();
            final List<TextParentVo> textModels = gson.fromJson(array.toString(), tj);
            ListDialog dialog = new ListDialog(mContext, title, textModels);
            dialog.setOnItemListener((parent, view, position, id) -> {
                dialog.dismiss();
                TextParentVo model = textModels.get(position);
                ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(model));
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ActionAnnotation(isAsyn=false)
    public void modal(String callbackId, String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(params);
            String title = data.optString("title");
            String msg = data.optString("msg");
            final String link = data.optString("link");
            String img = data.optString("img");
            FuncIntroDialogV2 dialog = new FuncIntroDialogV2(mContext,
              new FuncIntroDialogV2.LearnMoreListener() {
                  @Override
                  public void onCkicked(View v) {
                      CommonWebViewActivity.startActivity(mContext, link);
                  }
              });
            dialog.setImageUrl(img);
            dialog.setIntroTitle(title);
            dialog.setIntroDescs(msg.split("\\n"));
            if (TextUtils.isEmpty(link)) {
                dialog.setButtonStyle(1);
            } else {
                dialog.setButtonStyle(2);
            }
            dialog.show();
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn=false)
    public void jumpaddressselection(String callbackId, String params) {
        Map<String, String> retMap = new HashMap<>();
        String areaCode = SharePrefsManager.getCommonInstance().getString("select_area_code");
        String areaName = SharePrefsManager.getCommonInstance().getString("select_area_name");
        retMap.put("code", areaCode);
        retMap.put("codeName", areaName);
        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(retMap));
    }

    @ActionAnnotation(isAsyn=false)
    public void showLoading(String callbackId, String params) {
        if (mFragment instanceof PortalMiniFragment) {
            ((PortalMiniFragment)mFragment).showProgress();
        } else if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).showMiniAppLoading(false);
        }
    }

    @ActionAnnotation(isAsyn=false)
    public void hideLoading(String callbackId, String params) {
        if (mFragment instanceof PortalMiniFragment) {
            ((PortalMiniFragment)mFragment).hideProgress();
        } else if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).hideMiniAppLoading();
        }
    }

    @Override
    @ActionAnnotation(isAsyn=false)
    public String setStorage(String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            String key = data.optString("key");
            String value = data.optString("value");
            boolean isGlobal = data.optBoolean("isGlobal");
            if(!TextUtils.isEmpty(key)) {
                com.belrebex.base.core.utils.MiniSharePrefsManager.getInstance().setString(key,value,isGlobal);
            }
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    @ActionAnnotation(isAsyn=false)
    public String removeStorage(String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            String key = data.optString("key");
            boolean isGlobal = data.optBoolean("isGlobal");
            if(!TextUtils.isEmpty(key)) {
                com.belrebex.base.core.utils.MiniSharePrefsManager.getInstance().removeString(key,isGlobal);
            }
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    @ActionAnnotation(isAsyn=false)
    public String getStorage(String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            String key = data.optString("key");
            boolean isGlobal = data.optBoolean("isGlobal");
            String value = "";
            if(!TextUtils.isEmpty(key)) {
                value = "\"" + com.belrebex.base.core.utils.MiniSharePrefsManager.getInstance().getString(key,isGlobal).replace("\"","\\\"") + "\"";
                return value;
            } else {
                Map<String, Object> map = com.belrebex.base.core.utils.MiniSharePrefsManager.getInstance().getAll(isGlobal);
                return Jsons.mapToJson(map);
            }
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    @ActionAnnotation(isAsyn=false)
    public String clearStorage(String callbackId, String params) {
        try {
            boolean isGlobal = false;
            if (!TextUtils.isEmpty(params)) {
                JSONObject data = new JSONObject(params);
                isGlobal = data.optBoolean("isGlobal");
            }
            com.belrebex.base.core.utils.MiniSharePrefsManager.getInstance().clearAll(isGlobal);
        } catch (Exception e) {

        }
        return "";
    }

    @ActionAnnotation(isAsyn=false)
    public void previewimages(String callbackId, String param) {
        try {
            JSONObject data = new JSONObject(param);
            int position = data.optInt("position");
            JSONArray array = data.optJSONArray("urls");
            ArrayList<PictureVo> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String url = array.getString(i);
                PictureVo vo = new PictureVo();
                vo.setPath(url);
                vo.setUrl(url);
                list.add(vo);
            }
            if (position < 0 || position >= list.size()) {
                position = 0;
            }
            ShowImageActivity.startActivity(mContext, list, position, false, true);
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn=true)
    public CallbackHandler<String[]> selectpic(final String callbackId, String data) {
        Uri dataUri = null;
        int selectType = 0;
        int max = 0;
        int needExif = 0;
        int needBase64 = 0;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsobject = new JSONObject(data);
                max = jsobject.optInt("max");
                selectType = jsobject.optInt("selectType");
                needExif = jsobject.optInt("needExif");
                needBase64 = jsobject.optInt("needBase64");
                if (selectType == 1) {
                    File cacheFile = FileUtils.newImageCacheFile(mContext);
                    dataUri = CameraUtils.openCapture(mContext, cacheFile.getPath(),114);
                } else if (selectType == 2) {
                    MultiPictureSelectorActivity.startActivity(mContext, 0, 114, max,false);
                } else {
                    MultiPictureSelectorActivity.startActivity(mContext, 0, 114,max);
                }
            } catch (Exception e) {
            }
        }
        final Uri iconUri = dataUri;
        final boolean getExif = needExif > 0;
        final boolean getBase64 = needBase64 == 1;
        return (paths) -> {
            if (iconUri != null) {
                paths = new String[] {iconUri.getPath()};
            }
            if (paths != null && paths.length > 0) {
                ExifInterface[] exifInterfaces = null;
                if (getExif) {
                    exifInterfaces = new ExifInterface[paths.length];
                    for (int i = 0; i < paths.length; i++) {
                        try {
                            ExifInterface exif = new ExifInterface(paths[i]);
                            exifInterfaces[i] = exif;
                        } catch (Exception e) {
                        }
                    }
                }
                if (getBase64) {
                    AppCommonUtils.handleImageFromWeb(paths, exifInterfaces, new AppCommonUtils.HandleImageFromWebListener() {

                        @Override
                        public void handle(List<String> datas) {
                            ResponeUtil.callJsNew(mWebview, callbackId,CommonUtils.toJson(datas));
                        }
                    });
                } else {
                    List<ImgParentModel> list = new ArrayList<ImgParentModel>();
                    for (String path : paths) {
                        ImgParentModel model = new ImgParentModel();
                        File file = new File(path);
                        model.setName(file.getName());
                        model.setSize("" + file.length());
                        model.setPath(path);
                        list.add(model);
                    }
                    ResponeUtil.callJsNew(mWebview, callbackId,CommonUtils.toJson(list));
                }
            }
        };
    }

    @ActionAnnotation(isAsyn=true)
    public CallbackHandler getlocation(final String callbackId, String params) {
        int category = 0;
        int timeout = 10;
        int accuracy = 100;
        int location = 0;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                category = jsonObject.optInt("category");
                timeout = jsonObject.optInt("timeout");
                accuracy = jsonObject.optInt("accuracy");
                jsonObject.optInt("sdk");
                location = jsonObject.optInt("location");
            } catch (JSONException e) {
            }
        }
        LocationManager manager = new LocationManager(category,accuracy,timeout,location);
        manager.startGetLocation(mContext);
        return locationResult -> {
            if(null != mWebview) {
                ResponeUtil.callJsNew(mWebview, callbackId,CommonUtils.toJson(locationResult));
            }
        };
    }

    @ActionAnnotation(isAsyn=false)
    public void openfile(String callbackId, String arg1) {
        try {
            int hidebar = new JSONObject(arg1).optInt("hidebar");
            FileInfo model = CommonUtils.parseJson(arg1, FileInfo.class);
            if (model == null)
                return;
            if (!TextUtils.isEmpty(model.getPath())) {
                File file = new File(model.getPath());
                if (file.exists()) {
                    DownloadFileActivity.startReader(mContext,
                        model.getPath(), file.getName(),file.length());
                    return;
                }
            }
            if (TextUtils.isEmpty(model.getUrl()) && TextUtils.isEmpty(model.getFileId()) && TextUtils.isEmpty(model.getNid())
                && TextUtils.isEmpty(model.getCode())) {
                return;
            }
            DiskVo fileVo = new DiskVo();
            fileVo.setFileName(model.getFileName());
            fileVo.setUserId(model.getUserId());
            fileVo.setDownloadUrl(model.getUrl());
            if(!TextUtils.isEmpty(model.getNid())) {
                fileVo.setFileId(model.getNid());
            }else {
                fileVo.setFileId(model.getFileId());
            }
            fileVo.setFileSize(model.getFileSize());
            fileVo.setMd5(model.getMd5());
            fileVo.setCode(model.getCode());
            fileVo.setType(model.getType());
            if(!TextUtils.isEmpty(model.getOrgId())) {
                fileVo.setOrgId(model.getOrgId());
            }
            DownloadFileActivity.start(mContext, fileVo, hidebar > 0);
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn=true)
    public void availablewifilist(final String callbackId, String params) {
        NetworkUtils.getWifiList(mContext)
            .subscribe(wifiListOpt -> {
                if(wifiListOpt.isPresent()) {
                    List<ScanResult> wifiList = wifiListOpt.get();
                    List<WifiInfoVo> list = new ArrayList<>();
                    for(ScanResult result : wifiList) {
                        String ssid = result.SSID == null ? "" : result.SSID;
                        String bssid = result.BSSID == null ? "" : result.BSSID;
                        WifiInfoVo vo = new WifiInfoVo(ssid,bssid);
                        vo.setCapabilities(result.capabilities);
                        list.add(vo);
                    }
                    ResponeUtil.callJsNew(mWebview, callbackId,CommonUtils.toJson(list));
                } else {
                    ResponeUtil.callJsNew(mWebview, callbackId,"{}");
                }
            });
    }

    @ActionAnnotation(isAsyn=true)
    public void currentwifi(final String callbackId, String params) {
        NetworkUtils.getConnectionInfo(mContext,true)
            .subscribe(connectInfoOpt -> {
                if(connectInfoOpt.isPresent()) {
                    WifiInfo wifiInfo = connectInfoOpt.get();
                    WifiInfoVo vo = new WifiInfoVo(wifiInfo.getSSID(),wifiInfo.getBSSID());
                    vo.setSignalStrength(wifiInfo.getRssi());
                    String json = CommonUtils.toJson(vo);
                    ResponeUtil.callJsNew(mWebview, callbackId, json);
                } else {
                    ResponeUtil.callJsNew(mWebview, callbackId,"{}");
                }
            });
    }

    @ActionAnnotation(isAsyn=true)
    public void connectwifi(final String callbackId, String params) {
        if(!TextUtils.isEmpty(params)) {
            try {
                JSONObject data = new JSONObject(params);
                String ssid = data.optString("ssid");
                String capabilities = data.optString("capabilities");
                String password = data.optString("password");
                NetworkUtils.connectWifi((AppCompatActivity) mContext,ssid,capabilities,password)
                    .subscribe(isSuccess -> {
                        if(isSuccess) {
                            ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("true"));
                        } else {
                            ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("false"));
                        }
                    });
            } catch (Exception e) {
            }
        }
    }
}

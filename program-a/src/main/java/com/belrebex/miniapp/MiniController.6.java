package com.belrebex.miniapp;
import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.DbHelper;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.qoffice.common.Event;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.component.util.Jsons;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.audio.AudioManagers;
import com.belrebex.core.utils.audio.VoiceConvert;
import com.belrebex.minisinglesdk.api.model.ResultCardBean;
import com.belrebex.minisinglesdk.coreinterface.ActionAnnotation;
import com.belrebex.minisinglesdk.coreinterface.BaseController;
import com.belrebex.minisinglesdk.coreinterface.CallbackHandler;
import com.belrebex.minisinglesdk.model.MiniCardsBean;
import com.belrebex.minisinglesdk.myminipopfunction.DownloadMiniCardHelper;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.qoffice.biz.backlog.BacklogListActivity;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.homepage.activity.HomePortalActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.videoplayer.FullPlayActivity;
import com.belrebex.qoffice.biz.work.data.WorkManagerImp;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.file.model.FileInfo;
import com.belrebex.router.model.MailAttachVo;
import com.belrebex.router.service.MailManagerService;
import com.belrebex.router.service.VcService;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniController extends BaseController {
    WebView mWebview;
    Activity mContext;

    private String audioRecordPath;
    private long audioRecordTime;
    private long audioStartTime;
    private boolean transferToText;

    private String audioPlayPath;

    /**
     * Accepts an optional SQL type name of one or more words, optionally followed by one or two
     * signed integers in parentheses. "VARCHAR(20)", "DECIMAL(10, 2)" and "INTEGER PRIMARY KEY"
     * match, but "TEXT; DROP" does not. The whole type is optional, so an empty type also matches.
     */
    private static final Pattern COLUMN_TYPE_PATTERN = Pattern.compile(
            "\\s*([A-Za-z_][A-Za-z0-9_]*(\\s+[A-Za-z_][A-Za-z0-9_]*)*(\\s*\\(\\s*[+-]?\\d+(\\s*,\\s*[+-]?\\d+)?\\s*\\))?)?\\s*");
    /*录音相关*/
    @Override
    @ActionAnnotation(isAsyn = false)
    public void pauseRecord(final String callbackId, String paraStr) {
        try{
            // The recorded duration is built from the spans between start or resume and pause or
            // stop. For example, recording 0–3000 ms, pausing, then resuming at 5000 and stopping
            // at 7000 gives 3000 + 2000 = 5000 ms.
            audioRecordTime = audioRecordTime + System.currentTimeMillis() - audioStartTime;
            AudioManagers.getInstance().pauseRecord();
        } catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void resumeRecord(final String callbackId, String paraStr) {
        try {
            // Only the start of the new span is reset here. The time already counted stays in
            // audioRecordTime.
            audioStartTime = System.currentTimeMillis();
            AudioManagers.getInstance().resumeRecord();
        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void cancelRecord(final String callbackId, String paraStr) {
        try {
            // Discards the accumulated time, so the next recording starts counting from zero.
            audioRecordTime = 0;
            audioStartTime = System.currentTimeMillis();
            AudioManagers.getInstance().cancelRecord();
        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void stopRecord(final String callbackId, String paraStr) {
        try{
            // The last span is added before the recorder stops, so the reported duration includes
            // it.
            audioRecordTime = audioRecordTime + System.currentTimeMillis() - audioStartTime;
            AudioManagers.getInstance().stopRecord();

        }catch (Exception e){}
        // Every branch answers the page with duration and filePath. Only a successful conversion
        // adds "text".
        if (transferToText){
            VoiceConvert.getInstance().getVoiceContent(audioRecordPath).compose(TransformUtils.schedule())
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            if (!TextUtils.isEmpty(s)){
                                // A trailing full-width comma is turned into a full-width period,
                                // so "你好，" becomes "你好。".
                                if (s.endsWith("，")){
                                    s = s.substring(0,s.length() -1) + "。";
                                }
                            }else {
                                // Empty or null recognition results are sent as an empty string
                                // rather than omitted.
                                s = "";
                            }
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("text",s);
                            hashMap.put("duration",audioRecordTime);
                            hashMap.put("filePath",audioRecordPath);
                            ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(hashMap));
                        }

                        @Override
                        public void onError(Throwable e) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("duration",audioRecordTime);
                            hashMap.put("filePath",audioRecordPath);
                            ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(hashMap));
                        }

                        @Override
                        public void onComplete() {
                            // The flag is cleared only when the conversion stream completes.
                            transferToText = false;
                        }
                    });
        }else {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("duration",audioRecordTime);
            hashMap.put("filePath",audioRecordPath);
            ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(hashMap));
        }
    }

    /*播放相关*/

    @Override
    @ActionAnnotation(isAsyn = false)
    public void playAudio(final String callbackId, String paraStr) {
        try {
            JSONObject jsonObject = new JSONObject(paraStr);
            // The URL is kept so that pauseAudio, resumeAudio and stopAudio act on the same
            // source.
            audioPlayPath = jsonObject.optString("url");
            AudioManagers.getInstance().play(audioPlayPath,null);
        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void playMedia(final String callbackId, String paraStr) {
        try{
            JSONObject jsonObject = new JSONObject(paraStr);
            String url = jsonObject.optString("url");
            String title = jsonObject.optString("title");
            FullPlayActivity.startActivity(mContext,url,title);
        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void pauseAudio(final String callbackId, String paraStr) {
        try{
            AudioManagers.getInstance().pause(audioPlayPath);

        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void resumeAudio(final String callbackId, String paraStr) {
        try{
            AudioManagers.getInstance().resume(audioPlayPath);

        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void stopAudio(final String callbackId, String paraStr) {
        try {
            AudioManagers.getInstance().stop(audioPlayPath);

        }catch (Exception e){}

    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void makePhoneCall(final String callbackId, String paraStr) {
        try {
            JSONObject jsonObject = new JSONObject(paraStr);
            // A missing "dialNumber" is passed on as an empty string.
            String number = jsonObject.optString("dialNumber");
            AppCommonUtils.doPhoneCall(mContext,number,true);
        }catch (Exception e){

        }
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void writeMail(final String callbackId, String paraStr) {
        List<String> to = new ArrayList<>();
        List<String> cc = new ArrayList<>();
        List<String> bcc = new ArrayList<>();
        String subject = "";
        String content = "";
        List<MailAttachVo> attachment = new ArrayList<>();
        try {
            // A parse failure keeps whatever fields were read before it, and defaults for the
            // rest. The mail screen still opens.
            JSONObject jsonObject = new JSONObject(paraStr);
            JSONArray arrayTo = jsonObject.optJSONArray("to");
            if (arrayTo != null){
                to = CommonUtils.parseJson(arrayTo.toString(),new TypeToken<ArrayList<String>>(){});
            }
            JSONArray arrayCc = jsonObject.optJSONArray("cc");
            if (arrayCc != null){
                cc = CommonUtils.parseJson(arrayCc.toString(),new TypeToken<ArrayList<String>>(){});
            }
            JSONArray arrayBcc = jsonObject.optJSONArray("bcc");
            if (arrayBcc != null){
                bcc = CommonUtils.parseJson(arrayBcc.toString(),new TypeToken<ArrayList<String>>(){});
            }
            subject = jsonObject.optString("subject");
            content = jsonObject.optString("content");
            JSONArray jsonArray = jsonObject.optJSONArray("attachment");
            if (jsonArray != null){
                attachment = CommonUtils.parseJson(jsonArray.toString(),new TypeToken<ArrayList<MailAttachVo>>(){});
            }
        }catch (Exception e){

        }

        MailManagerService mailService = Router.getService(MailManagerService.class, "mail");
        // Without a registered "mail" service the call does nothing.
        if (mailService!=null){
            mailService.writeMail(mContext,to,cc,bcc,subject,content,attachment);
        }
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void log(final String callbackId, String paraStr) {
        try{
            JSONObject jsonObject = new JSONObject(paraStr);
            String s = jsonObject.optString("content");
            String type = jsonObject.optString("type");
            // each level also logs at the levels below it
            switch (type){
                case "e":
                    LogUtil.e("mini_app",s);
                case "w":
                    LogUtil.w("mini_app",s);
                case "d":
                    LogUtil.d("mini_app",s);
                    break;
            }
            LogUtil.i("mini_app",s);
        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void logToServer(final String callbackId, String paraStr) {
        try{
            JSONObject jsonObject = new JSONObject(paraStr);
            String mid = jsonObject.optString("mid");
            String eid = jsonObject.optString("eid");
            String gid = jsonObject.optString("gid");
            Event event = new Event("",mid,eid);
            event.setFourth(gid);
            DataClick.onEvent(event);
        }catch (Exception e){}
    }

    final FileInfo getFileInfo(String filePath) {
        FileInfo fileInfo = new FileInfo();
        File file = new File(filePath);
        fileInfo.setPath(filePath);
        // File.length() returns 0 for a path that does not exist, so a missing file yields size 0,
        // not an error.
        fileInfo.setFileSize(file.length());
        fileInfo.setFileName(file.getName());
        fileInfo.setFileType(FileUtils.getExtensionName(filePath));
        fileInfo.setType(0);
        return fileInfo;
    }


    @Override
    @ActionAnnotation(isAsyn = false)
    public void starttrail(String callbackId, String paraStr) {
        // The activity is marked as requesting permissions before the dialog appears. The mark is
        // cleared in the result callback whether or not permission was granted.
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        new RxPermissions(mContext)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).setIsRequestPermission(false);
                    }
                    // When permission is denied, the page gets no callback at all.
                    if (granted) {
                        try{
                            JSONObject jsonObject = new JSONObject(paraStr);
                            // The value is read as a close type, not a time span. A missing value
                            // reads as 0 and is accepted.
                            int type = jsonObject.optInt("duration");
                            // Only 0 to 8 inclusive is stored. Anything else is rejected without
                            // starting the service.
                            if (type >= 0 && type <= 8) {
                                // The close type is saved before the service is started.
                                SharePrefsManager.getInstance().putInt("trailclosetype", type);
                                Intent intent = new Intent(mContext, TrailService.class);
                                intent.putExtra("from", "MiniController");
                                mContext.startService(intent);
                                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("success"));
                            } else {
                                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("Invalid duration"));
                            }
                        }catch (Exception e){}


                    }
                });


    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void stoptrail(String callbackId, String paraStr) {
        Intent intent = new Intent(mContext, TrailService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. Stopping therefore always
        // goes through a live instance.
        mContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                TrailService boundService = ((TrailService.LocalBinder) service).getService();
                boundService.stopTrail();
                // The binding is released right after stopping, so this connection is used once.
                mContext.unbindService(this);
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("success"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("stop failed"));
            }
        }, Context.BIND_AUTO_CREATE);
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String> commenttool(String callbackId, String paraStr) {
        // A null parse result falls back to a 1000-character limit with no extra functions.
        CommentObject commentObject = Jsons.fromJson(paraStr, CommentObject.class);
        if (commentObject == null) {
            commentObject = new CommentObject();
            commentObject.setTextLimited(1000);
            commentObject.setFunctions(new ArrayList<>());
        }
        // 138 is the request code. The result comes back later through the handler returned below.
        AddCommentActivity.startActivity(mContext, commentObject, 138);
        return paramStr -> {
            // This is a static flag on ResponeUtil, so it also affects calls made by other
            // controllers until something sets it again.
            ResponeUtil.shouldEscapes = false;
            ResponeUtil.callJsNew(mWebview, callbackId, paramStr);
        };
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void showexceptiontip(String callbackId, String paraStr) {
        try {
            JSONObject jsonObject = new JSONObject(paraStr);
            String msg = jsonObject.optString("msg");
            if (mContext instanceof MiniAppActivity){
                ((MiniAppActivity)mContext).showError(msg);
            }
        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void openpending(String callbackId, String paraStr) {
        // 1001 is the request code used for the pending-list screen.
        BacklogListActivity.startActivity(mContext,1001);
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void opensearch(String callbackId, String paraStr) {
        // The tab stays 0 when the parameters are missing or malformed.
        int tab = 0;
        try {
            JSONObject jsonObject = new JSONObject(paraStr);
            tab = jsonObject.optInt("tab");
        }catch (Exception e){
            e.getMessage();
        }
        SearchActivity.startActivity(mContext,tab);
    }

    @Override
    @ActionAnnotation(isAsyn = true)
    public void uploadimg(String callbackId, String paraStr) {
        try {
            JSONObject jsonObject = new JSONObject(paraStr);
            String base64 = jsonObject.optString("base64");
            // An empty payload returns without any callback to the page.
            if (TextUtils.isEmpty(base64)) {
                return;
            }
            byte[] decode = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            final File file = FileUtils.newImageCacheFile(mContext);
            if (ImageUtils.writeBitmap(file.getPath(), bitmap, 100)) {
                // The upload is started from the main thread. The page is answered only on
                // success, with the uploaded path.
                Handlers.postMain(new Runnable() {
                    @Override
                    public void run() {
                        ServiceManager.getInstance().getFileManager().upload(file.getPath(), false, new DefaultCallback<String>(mContext) {
                            @Override
                            public void onException(int errCode, String errMsg) {
                                super.onException(errCode, errMsg);
                                if (mContext != null && mContext instanceof AppBaseActivity) {
                                    ((AppBaseActivity) mContext).hideProgressDialog();
                                }
                            }

                            @Override
                            protected void onDataSuccess(String path) {
                                if (mContext != null && mContext instanceof AppBaseActivity) {
                                    ((AppBaseActivity) mContext).hideProgressDialog();
                                }
                                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(path));
                            }

                            @Override
                            public void onProgress(Object t, int progress) {

                            }
                        });

                    }
                });

            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    @ActionAnnotation(isAsyn = true)
    public void shareimg(String callbackId, String paraStr) {
        ((AppBaseActivity) mContext).showProgressDialog("正在压缩图片");
        // Base64 decoding and writing the image run on a background task. Dialog and UI work is
        // posted back to the main thread.
        AsyncTask.start(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(paraStr);
                    String base64 = jsonObject.optString("base64");
                    if (TextUtils.isEmpty(base64)) {
                        ((AppBaseActivity) mContext).hideProgressDialog();
                        return;
                    }
                    byte[] decode = Base64.decode(base64, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    final File file = FileUtils.newImageCacheFile(mContext);
                    if (ImageUtils.writeBitmap(file.getPath(), bitmap, 100)) {
                        Handlers.postMain(new Runnable() {
                            @Override
                            public void run() {
                                ((AppBaseActivity) mContext).hideProgressDialog();
                                ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                                PictureVo pictureVo = new PictureVo();
                                // Width and height come from the decoded bitmap, not from the file
                                // written to disk.
                                pictureVo.setWidth(bitmap.getWidth());
                                pictureVo.setHeight(bitmap.getHeight());
                                pictureVo.setIsOrigin(true);
                                pictureVo.setOriginPath(file.getAbsolutePath());
                                forwardMessageVo.setPicture(pictureVo);
                                // Type 2 marks the forwarded message as a picture.
                                forwardMessageVo.setType(2);
                                SelectChatActivity.startActivity(mContext, forwardMessageVo);
                            }
                        });
                    } else {
                        Handlers.postMain(new Runnable() {
                            @Override
                            public void run() {
                                ((AppBaseActivity) mContext).hideProgressDialog();
                                ToastUtil.show(mContext, "图片处理失败");
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((AppBaseActivity) mContext).hideProgressDialog();
                    ToastUtil.show(mContext, "图片处理失败");
                }
            }
        });

    }

    @Override
    @ActionAnnotation(isAsyn = true)
    public void getpendingtasknum(String callbackId, String paraStr) {
        // The count is delivered as an Integer. A failure is reported through callAppJs with code
        // 100 and empty data.
        WorkManagerImp.getInstance().getBacklogNum().compose(TransformUtils.<Integer>schedule()).subscribeWith(new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                ResponeUtil.callJsNew(mWebview, callbackId, integer);
            }

            @Override
            public void onError(Throwable e) {
                ResponeUtil.callAppJs(mWebview, 100, callbackId, "");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @ActionAnnotation(isAsyn = false)
    public void openvc(String callbackId, String paraStr) {
        try {
            JSONObject json = new JSONObject(paraStr);
            String deviceCode = json.optString("DEVICE_CODE");
            VcService vcService = Router.getService(VcService.class, "vc");
            if(vcService != null) {
                // The whole parameter string is passed along with the device code.
                vcService.openMonitor(deviceCode, paraStr);
            }
        } catch (Exception e) {
        }
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void openportal(String callbackId, String paraStr) {
        if(!TextUtils.isEmpty(paraStr)) {
            try {
                JSONObject json = new JSONObject(paraStr);
                // portalId and appName are required. If either is missing, a JSONException is
                // thrown and nothing opens.
                long portalId = json.getLong("portalId");
                String appName = json.getString("appName");
                String splash = null;
                // splash is optional and stays null when absent.
                try {
                    splash = json.getString("splash");
                } catch (Exception e) {
                }
                HomePortalActivity.startActivity(mContext, portalId, appName, splash);
            } catch (JSONException e) {

            }
        }
    }

    @Override
    @ActionAnnotation(isAsyn = true)
    public void sourceCheck(String callbackId, String paraStr) {
        try {
            if (!TextUtils.isEmpty(paraStr)) {
                MiniCardsBean miniCardsBean = Jsons.fromJson(paraStr, MiniCardsBean.class);
                ArrayList<String> list = miniCardsBean.ids;
                ResultCardBean bean = new ResultCardBean();
                bean.mWebView = mWebview;
                bean.callbackId = callbackId;
                // The answer to the page is sent later by the helper through the WebView and
                // callback id in the bean.
                DownloadMiniCardHelper.questDownloadCards(mContext, list, bean);
            }
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void createTable(String callbackId, String paraStr) {
        try {
            if(!TextUtils.isEmpty(paraStr)) {
                JSONObject json = new JSONObject(paraStr);
                String tableName = json.optString("tableName");
                // getJSONArray throws when "columnList" is absent, which sends the -1 error
                // callback instead of running any SQL.
                JSONArray columnList = json.getJSONArray("columnList");
                StringBuilder builder = new StringBuilder();
                // quoted identifiers escape embedded quotes by doubling them
                builder.append("CREATE TABLE IF NOT EXISTS " + "\"" + tableName.replace("\"", "\"\"") + "\" (");

                if(columnList != null && columnList.length() > 0) {
                    int length = columnList.length();
                    for(int i = 0; i < length; i++) {
                        JSONObject jsonObject = columnList.optJSONObject(i);
                        String column = jsonObject.optString("column");
                        String type = jsonObject.optString("type");
                        // The type is the one part inserted without quoting, so it must pass the
                        // pattern before it is appended. Any mismatch aborts the whole statement
                        // through the catch below.
                        if (!COLUMN_TYPE_PATTERN.matcher(type).matches()) {
                            throw new IllegalArgumentException("Invalid column type: " + type);
                        }
                        builder.append("\"");
                        builder.append(column.replace("\"", "\"\""));
                        builder.append("\" ");
                        builder.append(type);
                        // The closing parenthesis and semicolon are added only after the last
                        // column, so the statement is closed inside the loop.
                        if(i == length -1) { // 最后一个元素
                            builder.append(");");
                        } else {
                            builder.append(",");
                        }
                    }
                }
                String sql = builder.toString();
                DbHelper.getInstance().getDaoMaster().getDatabase().execSQL(sql);
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("success"));
            }
        } catch (Exception e) {
            // Every failure, from JSON parsing, type validation or execSQL, reaches the page with
            // code -1 and the exception message.
            ResponeUtil.callAppJs(mWebview, -1, callbackId, getSingleString(e.getMessage()));
        }
    }

    public void createTable() {
        DbHelper.getInstance().getDaoMaster().getDatabase().execSQL("");
    }

}

package com.belrebex.core.common.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.qoffice.common.Event;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Jsons;
import com.belrebex.component.util.Md5Util;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventUpdateCardData;
import com.belrebex.core.eventbus.EventUpdateWork;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.core.utils.audio.AudioCallBack;
import com.belrebex.core.utils.audio.AudioManagers;
import com.belrebex.core.utils.audio.VoiceConvert;
import com.belrebex.qoffice.biz.backlog.BacklogListActivity;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.open.team.data.OpenTeamManager;
import com.belrebex.qoffice.biz.open.team.data.TeamApiWrapper;
import com.belrebex.qoffice.biz.sign.AutoSignManager;
import com.belrebex.qoffice.biz.videoplayer.FullPlayActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.file.model.FileInfo;
import com.belrebex.router.model.MailAttachVo;
import com.belrebex.router.service.MailManagerService;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchemaController extends BaseController {

    Activity mContext;

    ProxyWebview mWebview;

    private String audioRecordPath;
    private String audioPlayPath;
    private long audioStartTime;
    private long audioRecordTime;
    private boolean transferToText;

    @ActionAnnotation(isAsyn = false)
    public void switchfullautosign(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            boolean isOpen = object.optBoolean("isopen");
            LogUtil.print("AutoSignManager", "!!!! switchfullautosign isOpen \uff1a " + isOpen);
            if (isOpen) {
                long orgId = object.optLong("orgid", 0);
                SharePrefsManager.getInstance().putLong("back_auto_sign_org_id", orgId);
                if (orgId != 0) {
                    AutoSignManager.getInstance()
                            .getDaysUserDuty(orgId)
                            .compose(TransformUtils.completableTaskSchedule())
                            .subscribe();
                }
            } else {
                AutoSignManager.getInstance().cancelAlarm();
                SharePrefsManager.getInstance().putLong("back_auto_sign_org_id", 0L);
            }
        } catch (JSONException e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> addibeacon(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            long orgId = object.optLong("orgId");
            new DefaultUriRequest(mContext, "/ibeacon/add").start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value -> ResponeUtil.callJsNew(mWebview, callBackName, "{}");
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> ibeacondetail(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            long id = object.optLong("id");
            long orgId = object.optLong("orgId");
            new DefaultUriRequest(mContext, "/ibeacon/detail").start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value -> ResponeUtil.callJsNew(mWebview, callBackName, "{}");
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String> commenttool(String callBackName, String argument) {
        CommentObject object = Jsons.fromJson(argument, CommentObject.class);
        AddCommentActivity.startActivity(mContext, object, 138);
        return result -> {
            ResponeUtil.shouldEscapes = false;
            ResponeUtil.callJsNew(mWebview, callBackName, result);
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void updatecardcenter(String callBackName, String argument) {
        EventUpdateWork eventUpdateWork = new EventUpdateWork();
        EventBus.getDefault().post(eventUpdateWork);
    }

    @ActionAnnotation(isAsyn = false)
    public void callclientupdatecard(String callBackName, String argument) {
        try {
            JSONObject json = new JSONObject(argument);
            int cardType = json.optInt("cardType");
            EventUpdateCardData data = new EventUpdateCardData(cardType);
            EventBus.getDefault().post(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void horizontalScreen(String callBackName, String argument) {
        int orientation = mContext.getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void getAppInfo(String callBackName, String argument) {
        Map<String, String> data = new HashMap<>();
        data.put("version", "1.2.1");
        data.put("name", mContext.getResources().getString(sansec.saas.R.string.app_name));
        data.put("language", "zh-CN");
        data.put("fontSize", "default");
        ResponeUtil.callJsNew(mWebview, callBackName, CommonUtils.toJson(data));
    }

    @ActionAnnotation(isAsyn = false)
    public void getAppVersion(String callBackName, String argument) {
        Map<String, String> data = new HashMap<>();
        data.put("version", "1.2.1");
        ResponeUtil.callJsNew(mWebview, callBackName, CommonUtils.toJson(data));
    }

    @ActionAnnotation(isAsyn = false)
    public void getUserInfo(String callBackName, String argument) {
        try {
            JSONObject jsonObject = new JSONObject(argument);
            String uid = jsonObject.optString("uid");
            String orgId = jsonObject.optString("orgId");
            UserVo user = DatabaseManager.getInstance().getContactManager().queryFirstUser(Long.valueOf(orgId), Long.valueOf(uid));
            Map<String, String> data = new HashMap<>();
            data.put("uid", uid);
            data.put("userName", user.getName());
            data.put("mobile", user.getMobile());
            ResponeUtil.callJsNew(mWebview, callBackName, CommonUtils.toJson(data));
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void startRecord(String callBackName, String argument) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && mContext.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ResponeUtil.callAppJs(mWebview, -1, callBackName, getSingleString("\u6ca1\u6709\u5f55\u97f3\u6743\u9650"));

            if (mContext instanceof AppBaseActivity) {
                ((AppBaseActivity) mContext).setIsRequestPermission(true);
            }

            new RxPermissions(mContext)
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(granted -> {
                        if (mContext instanceof AppBaseActivity) {
                            ((AppBaseActivity) mContext).setIsRequestPermission(false);
                        }
                    });

            return;
        }

        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }

        new RxPermissions(mContext)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).setIsRequestPermission(false);
                    }
                    if (!granted) {
                        return;
                    }

                    int defaultDuration = 60000;
                    int defaultSampleRate = 16000;
                    String defaultFormat = "pcm";
                    String defaultBitRate = "16bit";
                    int defaultChannel = 1;
                    try {
                        JSONObject object = new JSONObject(argument);
                        transferToText = object.optBoolean("transferToText");
                        defaultDuration = object.optInt("duration");
                        defaultSampleRate = object.optInt("sampleRate");
                        defaultFormat = object.optString("format");
                        defaultBitRate = object.optString("encodeBitRate");
                        defaultChannel = object.optInt("numberOfChannels");
                    } catch (Exception ignored) {
                    }

                    CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
                    profile.audioSampleRate = defaultSampleRate;
                    if (TextUtils.equals("wav", defaultFormat)) {
                        profile.fileFormat = MediaRecorder.OutputFormat.DEFAULT;
                    } else if (TextUtils.equals("mp3", defaultFormat)) {
                        profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
                    } else {
                        profile.fileFormat = MediaRecorder.OutputFormat.AMR_NB;
                    }
                    if (TextUtils.equals("8bit", defaultBitRate)) {
                        profile.audioBitRate = 8;
                    } else {
                        profile.audioBitRate = 16;
                    }
                    profile.audioChannels = defaultChannel;
                    profile.duration = defaultDuration;
                    AudioManagers.getInstance().setAudioProfile(profile);

                    audioRecordTime = 0L;
                    audioStartTime = System.currentTimeMillis();
                    audioRecordPath = AudioManagers.getInstance().record(new AudioCallBack() {
                        @Override
                        public void onComplete(int second) {
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    });

                });
    }

    @ActionAnnotation(isAsyn = false)
    public void pauseRecord(String callBackName, String argument) {
        try {
            audioRecordTime += System.currentTimeMillis() - audioStartTime;
            AudioManagers.getInstance().pauseRecord();
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void resumeRecord(String callBackName, String argument) {
        try {
            audioStartTime = System.currentTimeMillis();

            AudioManagers.getInstance().resumeRecord();
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void cancelRecord(String callBackName, String argument) {
        try {
            audioRecordTime = 0L;
            audioStartTime = System.currentTimeMillis();
            AudioManagers.getInstance().cancelRecord();
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void stopRecord(String callBackName, String argument) {
        try {
            audioRecordTime += System.currentTimeMillis() - audioStartTime;
            AudioManagers.getInstance().stopRecord();
        } catch (Exception ignored) {
        }
        if (transferToText) {
            VoiceConvert.getInstance().getVoiceContent(audioRecordPath)
                    .compose(TransformUtils.schedule())
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            String result;
                            if (!TextUtils.isEmpty(s)) {
                                //Replace a trailing full-width comma with a full stop
                                if (s.endsWith("\uFF0C")) {
                                    s = s.substring(0, s.length() - 1) + "\u3002";
                                }
                                result = s;
                            } else {
                                result = "";
                            }

                            HashMap<String, Object> data = new HashMap<>();
                            data.put("text", result);
                            data.put("duration", audioRecordTime);
                            data.put("filePath", audioRecordPath);
                            ResponeUtil.callJsNew(mWebview, callBackName, CommonUtils.toJson(data));
                        }

                        @Override
                        public void onError(Throwable e) {
                            HashMap<String, Object> data = new HashMap<>();
                            data.put("duration", audioRecordTime);
                            data.put("filePath", audioRecordPath);
                            ResponeUtil.callJsNew(mWebview, callBackName, CommonUtils.toJson(data));
                        }

                        @Override
                        public void onComplete() {
                            transferToText = false;
                        }
                    });
        } else {
            HashMap<String, Object> data = new HashMap<>();
            data.put("duration", audioRecordTime);
            data.put("filePath", audioRecordPath);
            ResponeUtil.callJsNew(mWebview, callBackName, CommonUtils.toJson(data));
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void playAudio(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            audioPlayPath = object.optString("url");
            AudioManagers.getInstance().play(audioPlayPath, null);
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void playMedia(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            String url = object.optString("url");
            String name = object.optString("title");
            FullPlayActivity.startActivity(mContext, url, name);
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void pauseAudio(String callBackName, String argument) {
        try {
            AudioManagers.getInstance().pause(audioPlayPath);
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void resumeAudio(String callBackName, String argument) {
        try {
            AudioManagers.getInstance().resume(audioPlayPath);
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void stopAudio(String callBackName, String argument) {
        try {
            AudioManagers.getInstance().stop(audioPlayPath);
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void makePhoneCall(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            String phone = object.optString("dialNumber");
            AppCommonUtils.doPhoneCall(mContext, phone, true);
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void writeMail(String callBackName, String argument) {
        List<String> to = new ArrayList<>();
        List<String> cc = new ArrayList<>();
        List<String> bcc = new ArrayList<>();
        String subject = "";
        String content = "";
        List<MailAttachVo> attachments = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(argument);
            JSONArray toJson = object.optJSONArray("to");
            if (toJson != null) {
                to = CommonUtils.parseJson(toJson.toString(), new TypeToken<ArrayList<String>>() {
                });
            }
            JSONArray ccJson = object.optJSONArray("cc");
            if (ccJson != null) {
                cc = CommonUtils.parseJson(ccJson.toString(), new TypeToken<ArrayList<String>>() {
                });
            }
            JSONArray bccJson = object.optJSONArray("bcc");
            if (bccJson != null) {
                bcc = CommonUtils.parseJson(bccJson.toString(), new TypeToken<ArrayList<String>>() {
                });
            }
            subject = object.optString("subject");
            content = object.optString("content");
            JSONArray attachJson = object.optJSONArray("attachment");
            if (attachJson != null) {
                attachments = CommonUtils.parseJson(attachJson.toString(), new TypeToken<ArrayList<MailAttachVo>>() {
                });
            }
        } catch (Exception ignored) {
        }

        MailManagerService mailManagerService = Router.getService(MailManagerService.class, "mail");
        if (mailManagerService != null) {
            mailManagerService.writeMail(mContext, to, cc, bcc, subject, content, attachments);
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void log(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            String content = object.optString("content");
            String type = object.optString("type");

            switch (type) {
                case "e":
                    LogUtil.e("mini_app", content);
                    break;
                case "w":
                    LogUtil.w("mini_app", content);
                    break;
                case "d":
                    LogUtil.d("mini_app", content);
                    break;
                default:
                    break;
            }
            LogUtil.i("mini_app", content);
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openpending(String callBackName, String argument) {
        BacklogListActivity.startActivity(mContext, 1001);
    }

    @ActionAnnotation(isAsyn = true)
    public void logToServer(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            String mid = object.optString("mid");
            String eid = object.optString("eid");
            String gid = object.optString("gid");
            Event event = new Event("", mid, eid);
            event.setFourth(gid);
            DataClick.onEvent(event);
        } catch (Exception ignored) {
        }
    }

    private void showCancelTeamDialog(String callBackName, long teamId) {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setConfirmListener(() -> {
            showConfirmCancelDialog(callBackName, teamId);
            dialog.dismiss();
        });
        dialog.setDismissDisable(true);
        dialog.setTitle(mContext.getString(R.string.cancel_team_dialog_title),
                mContext.getString(R.string.cancel_team_dialog_content));
        dialog.show();
    }

    private void showConfirmCancelDialog(String callBackName, long teamId) {
        LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(com.belrebex.push.R.layout.dialog_edittext_layout, null);
        final EditText et = ll.findViewById(com.belrebex.push.R.id.editText);
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setConfirmListener(() -> {
            String password = et.getText().toString();
            if (TextUtils.isEmpty(password)) {
                return;
            }

            new OpenTeamManager(TeamApiWrapper.getInstance())
                    .cancelTeam(teamId, Md5Util.getStringMD5(password))
                    .compose(TransformUtils.schedule())
                    .subscribe(o -> {

                        ToastUtil.show(mContext, mContext.getString(R.string.cancel_team_success));
                        ResponeUtil.callJsNew(mWebview, callBackName, "{}");

                        EventOrgLoaded eventOrgLoaded = new EventOrgLoaded();
                        eventOrgLoaded.orgList = ServiceManager.getInstance().getContactManager().getOrgStruct();
                        EventBus.getDefault().post(eventOrgLoaded);
                        dialog.dismiss();

                        if (mContext instanceof Activity) {
                            if (!mContext.isFinishing()) {
                                mContext.finish();
                            }
                        }
                    }, throwable -> ErrorCodeUtil.handleCommon(throwable, (errorCode, errorMessage) -> {
                        ToastUtil.show(mContext, errorMessage);
                        ResponeUtil.callJsNew(mWebview, callBackName, "{}");
                    }));


        });
        dialog.setDismissDisable(true);
        dialog.setTitle("", mContext.getString(R.string.cancel_team_confirm_content));
        et.setHint(R.string.cancel_team_confirm_hint);
        dialog.setView(ll);
        dialog.show();
    }

    private FileInfo getFileInfo(String filePath) {
        FileInfo info = new FileInfo();
        File file = new File(filePath);
        info.setFileSize(file.length());
        info.setFileName(file.getName());
        info.setFileType(FileUtils.getExtensionName(filePath));
        return info;
    }

    private static String getSingleString(String str) {
        return "\"" + str + "\"";
    }
}

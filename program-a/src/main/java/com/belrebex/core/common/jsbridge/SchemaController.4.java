package com.belrebex.core.common.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.FileUtil;
import com.belrebex.base.core.widget.timepicker.StringPickerDialog;
import com.belrebex.base.core.widget.timepicker.StringThreePickerDialog;
import com.belrebex.base.core.widget.timepicker.StringTwoPickerDialog;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.Jsons;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.BaseWebviewFragment;
import com.belrebex.core.common.RootWebViewFragment;
import com.belrebex.core.common.jsbridge.model.CompanyVo;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.utils.PictureUtil;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.announcement.AnnouncementActivity;
import com.belrebex.qoffice.biz.camera.CameraMarkUtils;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.trail.presenter.record.TrailRecordActivity;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.widget.CascadeActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchemaController extends BaseController {

    Activity mContext;
    ProxyWebview mWebview;

    /**
     * 客户定制数据源（单列，双列，三列）
     * expample:{
     * "type":"custom",
     * "level":2,
     * "dialogTitle":"三列",
     * "datatype":1，
     * "selected":["猜","猜"],//默认选中项
     * "idata":[['全部','不全部'],	//第一列
     * ['猜','不猜']],		//第二列
     * }
     *
     * @param callbackId
     * @param jsonStr
     * @return void
     */
    @ActionAnnotation(isAsyn = true)
    public void customdataselect(final String callbackId, String jsonStr) {
        // An empty request shows no dialog, and the callback is never invoked.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String dialogTitle = jsonObject.optString("dialogTitle");
            int level = jsonObject.optInt("level");
            int dataType = jsonObject.optInt("datatype");
            String mainColor = jsonObject.optString("mainColor");
            JSONArray jsonArray = jsonObject.optJSONArray("selected");
            String str1 = "";
            String str2 = "";
            String str3 = "";

            // Missing selected entries become "", so each picker gets a default value for every
            // column. For example ["A"] gives str1="A", str2="" and str3="".
            if (jsonArray != null) {
                List<String> selected = CommonUtils.parseJson(jsonArray.toString(), new TypeToken<List<String>>() {
                });

                str1 = selected != null && selected.size() >= 1 ? selected.get(0) : "";
                str2 = selected != null && selected.size() >= 2 ? selected.get(1) : "";
                str3 = selected != null && selected.size() >= 3 ? selected.get(2) : "";

            }

            // datatype 为 0 时读取 "data" 级联数据，否则读取 "idata" 按列数据
            if (dataType == 0) {
                // A missing "data" key makes optJSONArray return null, so toString throws. The
                // exception is caught and no dialog appears.
                List<CascadeVo> data = CommonUtils.parseJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<CascadeVo>>() {
                });

                switch (level) {
                    case 1:
                        // Each dialog is shown before the title and main color are applied. Keep
                        // that order when adding levels, because the setters are called on an
                        // already visible dialog.
                        final StringPickerDialog onePickerDialog = new StringPickerDialog(mContext, CascadeVo.transformCascadeText(data), str1
                                , item -> selectResponse(callbackId, item));
                        onePickerDialog.show();
                        onePickerDialog.setTitle(dialogTitle);
                        onePickerDialog.setMainColor(mainColor);
                        break;
                    case 2:
                        final StringTwoPickerDialog twoPickerDialog = new StringTwoPickerDialog(mContext, data, str1, str2
                                , (first, second) -> selectResponse(callbackId, first, second));
                        twoPickerDialog.show();
                        twoPickerDialog.setTitle(dialogTitle);
                        twoPickerDialog.setMainColor(mainColor);
                        break;
                    case 3:
                        final StringThreePickerDialog threePickerDialog = new StringThreePickerDialog(mContext, data, str1, str2,
                                str3, (first, second, third) -> selectResponse(callbackId, first, second, third));
                        threePickerDialog.show();
                        threePickerDialog.setTitle(dialogTitle);
                        threePickerDialog.setMainColor(mainColor);
                        break;
                    // A level outside 1 to 3 shows nothing and leaves the callback unanswered.
                    default:
                        break;
                }
            } else {
                // Missing columns become empty lists, so for example level 3 with two columns
                // passes an empty third list instead of failing.
                List<List<String>> data = CommonUtils.parseJson(jsonObject.optJSONArray("idata").toString(),
                        new TypeToken<List<List<String>>>() {
                        });

                List<String> data1 = data != null && data.size() >= 1 ? data.get(0) : new ArrayList<>();
                List<String> data2 = data != null && data.size() >= 2 ? data.get(1) : new ArrayList<>();
                List<String> data3 = data != null && data.size() >= 3 ? data.get(2) : new ArrayList<>();

                switch (level) {
                    case 1:
                        final StringPickerDialog onePickerDialog = new StringPickerDialog(mContext, data1, str1
                                , item -> selectResponse(callbackId, item));
                        onePickerDialog.show();
                        onePickerDialog.setTitle(dialogTitle);
                        onePickerDialog.setMainColor(mainColor);
                        break;
                    case 2:
                        final StringTwoPickerDialog twoPickerDialog = new StringTwoPickerDialog(mContext, data1, data2, str1, str2
                                , (first, second) -> selectResponse(callbackId, first, second));
                        twoPickerDialog.show();
                        twoPickerDialog.setTitle(dialogTitle);
                        twoPickerDialog.setMainColor(mainColor);
                        break;
                    case 3:
                        final StringThreePickerDialog threePickerDialog = new StringThreePickerDialog(mContext, data1, data2, data3, str1, str2,
                                str3, (first, second, third) -> selectResponse(callbackId, first, second, third));
                        threePickerDialog.show();
                        threePickerDialog.setTitle(dialogTitle);
                        threePickerDialog.setMainColor(mainColor);
                        break;
                    // As with cascade data, an unsupported level is silently ignored.
                    default:
                        break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cascade数据源
     *
     * @param callbackId
     * @param jsonStr    example:{"type":"cascade","selected":["项目","路由"],"data":[[{"项目":"A","路由":"A"},{"项目":"B","路由":"A"}],[{"路由":"A"},{"路由":"B"}]
     *                   ],"btns":["确定","取消"],"callback":"method.callback1","pins":[]}
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<List<String>> cascadedataselect(final String callbackId, String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.optJSONArray("selected");
            List<String> selected = jsonArray != null ? (CommonUtils.parseJson(jsonArray.toString(), new TypeToken<List<String>>() {
            })) : null;
            // A missing "data" key makes optJSONArray return null, so toString throws. The catch
            // then returns null and no page opens.
            List<CascadeVo> data = CommonUtils.parseJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<CascadeVo>>() {
            });

            // The returned handler only runs if the result for request code 136 is routed back to
            // it, so this code must match where that result is delivered.
            CascadeActivity.startActivity(mContext, data, selected, 136);

            return strings -> ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(strings));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 发聊天消息
     *
     * @param callbackId
     * @param jsonStr    example:{"type":1,"id":"100001","name":"苹果机","message":{"type":1,"content":"就是这个吗","extra":""}}
     * @return void
     */
    @ActionAnnotation(isAsyn = false)
    public void chat(final String callbackId, String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int type = jsonObject.optInt("type");
            final String id = jsonObject.optString("id");
            final String name = jsonObject.optString("name");
            int isBida = jsonObject.optInt("isBida");
            JSONObject tempMessage = jsonObject.optJSONObject("message");
            // With no id, the person selector opens with request code 369 instead of a chat.
            if (TextUtils.isEmpty(id)) {
                SelectPersonActivity.startCommonActivity(mContext, 8, 1, 1000, 2, 369);
                return;
            }
            // For type 3, the open account detail is needed before the chat opens. When it is not
            // found locally, it is fetched, and the chat opens only if the fetch returns at least
            // one account.
            if (type == 3) {
                OpenAccountVo openAccount = ServiceManager.getInstance().getOpenAccountManager().getDetail(id);
                if (openAccount == null) {
                    ArrayList<String> cids = new ArrayList<String>();
                    cids.add(id);
                    ServiceManager.getInstance().getOpenAccountManager().getServiceAccount(cids, new ApiCallback<List<OpenAccountVo>>() {

                        @Override
                        public void onDataReceived(List<OpenAccountVo> result) {
                            if (result != null && result.size() > 0) {
                                OpenAccountVo openAccountVo = result.get(0);
                                ChatDetailActivity.startActivity(mContext, id, name, type, openAccountVo);
                            }
                        }

                        // A fetch failure is ignored, so the chat simply never opens.
                        @Override
                        public void onException(int errNo, String errorMsg) {

                        }

                        @Override
                        public void onProgress(Object current, int total) {

                        }

                    });

                } else {
                    ChatDetailActivity.startActivity(mContext, id, name, type, openAccount);
                }


            } else {
                // This id opens the announcement page instead of a chat, whatever the other fields
                // hold.
                if ("10108".equals(id)) {
                    AnnouncementActivity.startActivity(mContext);
                } else if (tempMessage != null) {
                    int messageType = tempMessage.optInt("type");
                    String content = tempMessage.optString("content");
                    JSONObject extra = tempMessage.optJSONObject("extra");
                    ForwardMessageVo vo = new ForwardMessageVo();
                    vo.initExtra(messageType, content, extra != null ? extra.toString() : "", false);
                    ChatDetailActivity.startActivity(mContext, id, name, type, vo, true);
                } else {
                    // The bida variant is used only when isBida is exactly 1. It also needs eid
                    // and gid, which default to "" when absent.
                    if (isBida == 1) {
                        String eid = jsonObject.optString("eid");
                        String gid = jsonObject.optString("gid");
                        ChatDetailActivity.startActivityForBida(mContext, id, name, type, false, true, eid, gid);
                    } else {
                        ChatDetailActivity.startActivity(mContext, id, name, type, false);
                    }

                }

            }
        } catch (Exception e) {

        }
    }


    /**
     * H5打开公司组
     */
    @ActionAnnotation(isAsyn = true)
    public void selectcorp(final String callbackId, String question) {
        CompanyVo vo = null;
        try {
            if (!TextUtils.isEmpty(question)) {
                vo = new Gson().fromJson(question, CompanyVo.class);
            }

            List<OrganizationVo> list = ServiceManager.getInstance().getContactManager().getMyOrg();
            // With no organizations, no dialog appears and the callback is never answered.
            if (list == null || list.size() <= 0) {
                return;
            }

            // companyList and stringList are filled in the same order, so the clicked row position
            // indexes both.
            final List<CompanyVo> companyList = new ArrayList<>();
            List<String> stringList = new ArrayList<>();
            for (OrganizationVo vo1 : list) {
                CompanyVo vo2 = new CompanyVo();
                vo2.setOrgId(vo1.id);
                vo2.setOrgName(vo1.name);
                companyList.add(vo2);
                stringList.add(vo1.name);
            }

            final ListDialog listDialog = new ListDialog(mContext, stringList);
            if (vo != null) {
                listDialog.setCurrentString(vo.getOrgName());

            }
            listDialog.setOnItemListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    listDialog.dismiss();
                    CompanyVo vo = companyList.get(pos);
                    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(vo));
                }
            });
            listDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 拍摄照片，回调返回 Base64 编码的图片
     *
     * @param callbackId
     * @param json       水印信息，可为空
     * @return void
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> photo(final String callbackId, String json) {
        Uri uri = null;
        if (!TextUtils.isEmpty(json)) {
            // A watermark capture is used only when the info parses and has a non-empty list.
            // Invalid JSON falls back to a plain capture.
            try {
                WaterInfo waterInfo = Jsons.fromJson(json, WaterInfo.class);
                if (waterInfo != null) {
                    if (waterInfo.getList() != null && waterInfo.getList().size() > 0) {
                        uri = CameraMarkUtils.openCaptureWithWater(mContext, waterInfo, FileUtil.newCameraPath(), 115);
                    }
                }

            } catch (Exception ignored) {
            }
        }
        // The fallback covers both an absent watermark and a watermark capture that returned no
        // uri.
        if (uri == null) {
            File file = FileUtils.newImageCacheFile(mContext);
            uri = CameraUtils.openCapture(mContext, file.getPath(), 115);
        }
        final Uri finalUri = uri;

        return new CallbackHandler<Void>() {

            @Override
            public void onCallback(Void result) {
                if (finalUri != null) {
                    // The capture is recorded first, then compressed and rotated into a thumbnail
                    // file, and that thumbnail file's bytes are what get encoded.
                    CommonUtils.saveToDb(ApplicationContext.getInstance(), finalUri.getPath());
                    PictureVo vo = PictureUtil.compressAndRotateToBitmapThumbFile(mContext, finalUri);
                    if (vo != null) {
                        byte[] ag = FileUtils.getFileBytes(new File(vo.getPath()).getAbsolutePath());
                        // If any step yields null, no reply is sent.
                        if (ag != null) {
                            String result1 = Base64.encodeToString(ag, Base64.NO_WRAP);
                            ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(result1));
                        }
                    }
                }
            }
        };


    }

    /**
     * 拍摄照片并上传 建议H5异步调用
     * 回调返回 url=上传后的地址
     *
     * @param callbackId
     * @param json       水印信息，可为空
     * @return void
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> photo2(final String callbackId, String json) {
        Uri uri = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                WaterInfo waterInfo = Jsons.fromJson(json, WaterInfo.class);
                if (waterInfo != null) {
                    if (waterInfo.getList() != null && waterInfo.getList().size() > 0) {
                        uri = CameraMarkUtils.openCaptureWithWater(mContext, waterInfo, FileUtil.newCameraPath(), 135);
                    }
                }

            } catch (Exception ignored) {
            }
        }
        if (uri == null) {
            File file = FileUtils.newImageCacheFile(mContext);
            uri = CameraUtils.openCapture(mContext, file.getPath(), 135);
        }
        final Uri finalUri = uri;

        return new CallbackHandler<Void>() {

            @Override
            public void onCallback(Void result) {
                if (finalUri != null) {

                    // The progress dialog is only available when the context is an
                    // AppBaseActivity. Other activities upload without it.
                    if (mContext != null && mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).showProgressDialog("正在上传...");
                    }
                    // Compression runs off the main thread, and the upload is then posted back to
                    // the main thread.
                    AsyncTask.start(new Runnable() {

                        @Override
                        public void run() {
                            CommonUtils.saveToDb(ApplicationContext.getInstance(), finalUri.getPath());
                            final PictureVo vo = PictureUtil.compressAndRotateToBitmapThumbFile(mContext, finalUri);

                            if (vo != null) {
                                Handlers.postMain(new Runnable() {

                                    @Override
                                    public void run() {

                                        ServiceManager.getInstance().getFileManager().upload(vo.getPath(), false, new DefaultCallback<String>(mContext) {
                                            @Override
                                            public void onException(int status, String errorMsg) {
                                                // The progress dialog is hidden on failure as well
                                                // as on success. No reply reaches the page on
                                                // failure.
                                                super.onException(status, errorMsg);
                                                if (mContext != null && mContext instanceof AppBaseActivity) {
                                                    ((AppBaseActivity) mContext).hideProgressDialog();
                                                }
                                            }

                                            @Override
                                            public void onProgress(Object arg0, int arg1) {

                                            }

                                            @Override
                                            protected void onDataSuccess(String result) {
                                                if (mContext != null && mContext instanceof AppBaseActivity) {
                                                    ((AppBaseActivity) mContext).hideProgressDialog();
                                                }

                                                // A map with the single key "url" is serialized, so
                                                // the reply looks like {"url":"..."}.
                                                Map<String, String> map = new TreeMap<String, String>();
                                                map.put("url", result);
                                                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });

                }
            }
        };
    }

    /**
     * 调用js
     *
     * @param funcName
     * @param questionString
     * @return void
     */
    @ActionAnnotation(isAsyn = false)
    public void calljs(String funcName, String questionString) {
        // Calls the named function on this same webview with the given argument.
        ResponeUtil.callParentJs(mWebview, funcName, questionString);
    }

    /**
     * 调用上级页面的js
     *
     * @param funcName
     * @param questionString
     * @return void
     */
    @ActionAnnotation(isAsyn = false)
    public void callparentjs(String funcName, String questionString) {
        // The stack's last entry is the current page and the one before it is the previous page,
        // so at least two entries are required. With one page, nothing happens.
        if (BaseWebviewFragment.mStack.size() > 1) {
            RootWebViewFragment fragment = RootWebViewFragment.mStack.get(BaseWebviewFragment.mStack.size() - 2);
            if (fragment != null) {
                ResponeUtil.callParentJs(fragment.getProxyWebview(), funcName, questionString);
            }
        }
    }


    /**
     * 通知客户端工作台数据已更新
     *
     * @param
     * @param json
     * @return void
     */
    @ActionAnnotation(isAsyn = false)
    public void callclientupdate(String str, String json) {
        // Only the iconId and orgId fields are read. Missing ones default to 0 before the event is
        // posted. Malformed JSON posts no event.
        try {
            JSONObject jsonObject = new JSONObject(json);
            int iconId = jsonObject.optInt("iconId");
            long orgId = jsonObject.optLong("orgId");
            EventBus.getDefault().post(new EventWorkDataChanged(iconId, orgId));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param obj
     * @param jsonString
     * @Description 预览图片
     */
    @ActionAnnotation(isAsyn = false)
    public void previewimages(String obj, String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            // Each URL serves as both path and url of its picture.
            int position = json.optInt("position");
            JSONArray picUrlsArr = json.optJSONArray("urls");

            ArrayList<PictureVo> urls = new ArrayList<PictureVo>();
            // A missing "urls" array throws, and the catch means nothing opens.
            for (int i = 0; i < picUrlsArr.length(); i++) {
                String url = picUrlsArr.getString(i);
                PictureVo vo = new PictureVo();
                vo.setPath(url);
                vo.setUrl(url);
                urls.add(vo);
            }
            // An out-of-range position, for example 5 with three images, falls back to the first
            // image.
            if ((position < 0) || (position >= urls.size())) {
                position = 0;
            }
            ShowImageActivity.startActivity(mContext, urls, position, false, true);
        } catch (Exception e) {
        }
    }

    /**
     * H5调起发消息窗口
     */
    @ActionAnnotation(isAsyn = false)
    public void sendmsg(String obj, String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            int type = json.optInt("type");
            String msg = json.optString("message");
            String extData = json.optString("extdata");
            ForwardMessageVo vo = new ForwardMessageVo();
            vo.initExtra(type, msg, extData, false);
            String cid = json.optString("cid");
            int cidType = json.optInt("cidType");
            String cName = json.optString("name");
            // A direct chat opens only with a non-empty cid and a positive cidType. Otherwise the
            // user picks a chat to forward to.
            if (!TextUtils.isEmpty(cid) && cidType > 0) {
                ChatDetailActivity.startActivity(mContext, cid, cName, cidType, vo, false);
            } else {
                SelectChatActivity.startActivity(mContext, vo, true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * H5调起创建提醒窗口
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Boolean> schedule(String callbackId, String jsonString) {
        // A parse failure still returns the handler, even though the editor was not opened.
        try {
            JSONObject json = new JSONObject(jsonString);
            String content = json.optString("content");
            long time = json.optLong("time");
            int remindtype = json.optInt("remindtype");
            TeamRemindVo vo = new TeamRemindVo();
            vo.setContent(content);
            vo.setRemindType(remindtype);
            vo.setRemindTime(time);
            CreateOrEditNewRemindActivity.startCreateActivityFromH5(mContext, vo, 118);
        } catch (Exception e) {
        }

        return built -> {
            if (built != null && built) {
                ResponeUtil.callJsNew(mWebview, callbackId, "{\"built\":1}");
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{\"built\":0}");
            }
        };

    }

    /**
     * 跳转计步器
     */
    @ActionAnnotation(isAsyn = false)
    public void pedometer(String type, String myJson) {
        try {
            final JSONObject json = new JSONObject(myJson);
            String pageIndex = json.optString("pageIndex");
            // A missing leaderboardTimestamp reads as 0 and is replaced by the current time, so it
            // leads to the main page.
            String fromUid = json.optString("fromUid", "");
            long rankDate = json.optLong("leaderboardTimestamp");
            if (rankDate == 0) {
                rankDate = System.currentTimeMillis();
            }

            // A timestamp from today or later opens the main page. An earlier one opens the
            // single-day rank for that timestamp.
            if (rankDate >= TimeUtils.getToday()) {
                new DefaultUriRequest(mContext, "/pedometer/main")
                        .putExtra("pageIndex", pageIndex)
                        .putExtra("fromUid", fromUid)
                        .start();
            } else {
                new DefaultUriRequest(mContext, "/pedometer/singleRank")
                        .putExtra("rankDate", rankDate)
                        .putExtra("pageIndex", pageIndex)
                        .putExtra("fromUid", fromUid)
                        .start();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 工作轨迹
     */
    @ActionAnnotation(isAsyn = false)
    public void workingtrack(String command, String jsonStr) {
        try {
            final JSONObject json = new JSONObject(jsonStr);
            // Type 0 opens the record list, type 1 opens a record's detail, and any other value,
            // including a missing field, opens the trail page.
            int type = json.optInt("type");
            if (type == 0) {
                TrailRecordActivity.startActivity(mContext);
            } else if (type == 1) {
                long contailId = json.optLong("contailId");
                RecordDetailActivity.startActivity(mContext, contailId, 0);
            } else {
                TrailActivity.startActivity(mContext);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 个人二维码  同：获取个人二维码
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String> gettdcode(final String callbackId, String json) {
        // Opens the QR code page with request code 132. The handler wraps the returned string with
        // getSingleString before replying.
        QrcodeActivity.startActivity(mContext, 132);
        return new CallbackHandler<String>() {

            @Override
            public void onCallback(String result) {

                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(result));
            }
        };
    }


}

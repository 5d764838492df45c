package com.belrebex.core.common.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.base.core.share.TencentManager;
import com.belrebex.base.core.share.WeixinManager;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.dialog.ShareDialog;
import com.belrebex.base.qoffice.common.Event;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CommandUtils;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.jsbridge.model.TextVo;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.widget.dialog.FuncIntroDialogV2;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity;
import com.belrebex.qoffice.biz.clouddisk.sharefilelist.ShareFileListActivity;
import com.belrebex.qoffice.biz.collection.CollectionsListActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.RoomAdminManagerActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomManagerActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomUtils;
import com.belrebex.qoffice.biz.setting.activity.FeedbackActivity;
import com.belrebex.qoffice.biz.sign.AutoSignManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.uban.Constants;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchemaController extends BaseController {

    ProxyWebview mWebview;

    Activity mContext;

    @ActionAnnotation(isAsyn = false)
    public void managemeetingroom(final String call, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                long orgId = object.optLong("orgid");
                int status = RoomUtils.getRoomAdminStatus(orgId);
                if (status == 2 || status == 3) {
                    RoomManagerActivity.start(mContext, orgId);
                } else {
                    RoomAdminManagerActivity.startActivity(mContext, orgId);
                }
            } catch (Exception e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void feedback(final String call, final String json) {
        checkLogin(() -> FeedbackActivity.startActivity(SchemaController.this.mContext), call);
    }

    @ActionAnnotation(isAsyn = false)
    public void collection(final String call, final String json) {
        CollectionsListActivity.startActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void outershare(final String call, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                int type = object.getInt("type");
                String title = object.optString("title");
                String desc = object.optString("desc");
                String url = object.optString("link");
                String icon = object.optString("pic");
                String action = object.optString("action");
                int contentType = object.optInt("contentType");
                String gid = object.optString("gid");
                String eid = object.optString("eid");

                if (TextUtils.isEmpty(url) && mWebview != null) {
                    url = mWebview.getUrl();
                }

                switch (type) {
                    case 1: {

                        if (contentType == 0) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, false, title, desc, icon, url);
                        } else if (contentType == 1) {
                            Bitmap bitmap = ImageUtils.base642Bitmap(icon);
                            WeixinManager.getInstance().shareImage(mContext, false, bitmap);
                        }

                    }
                    break;
                    case 2: {
                        if (contentType == 0) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, true, title, desc, icon, url);
                        } else {
                            Bitmap bitmap = ImageUtils.base642Bitmap(icon);
                            WeixinManager.getInstance().shareImage(mContext, true, bitmap);
                        }

                    }
                    break;
                    case 3: {
                        if (contentType == 0) {
                            ForwardMessageVo forwardMessageVo1 = new ForwardMessageVo();
                            forwardMessageVo1.setType(10);
                            forwardMessageVo1.setContent(title);
                            AssistantVo assistantVo1 = new AssistantVo();
                            assistantVo1.setUrl(url);
                            assistantVo1.setContent(desc);
                            assistantVo1.setImage(icon);
                            assistantVo1.setAction(action);
                            forwardMessageVo1.setAssistant(assistantVo1);
                            if (!TextUtils.isEmpty(eid) && !TextUtils.isEmpty(gid)) {
                                SelectChatActivity.startActivity(mContext, forwardMessageVo1, true, eid, gid);
                            } else {
                                SelectChatActivity.startActivity(mContext, forwardMessageVo1, true);
                            }
                        } else if (contentType == 1) {
                            //分享图片，写入缓存图片
                            Bitmap bitmap = ImageUtils.base642Bitmap(icon);
                            PictureVo pictureVo = new PictureVo();
                            pictureVo.setWidth(bitmap.getWidth());
                            pictureVo.setHeight(bitmap.getHeight());
                            File file = new File(FileUtils.getImageCachePath(mContext), UUID.randomUUID() + ".jpg");
                            if (ImageUtils.writeBitmap(file.getAbsolutePath(), bitmap, 100)) {
                                pictureVo.setPath(file.getAbsolutePath());
                            }
                            ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                            forwardMessageVo.setPicture(pictureVo);
                            forwardMessageVo.setType(2);
                            SelectChatActivity.startActivity(mContext, forwardMessageVo);
                        }
                    }
                    break;
                    case 4: {
                        if (contentType == 0) {
                            TencentManager.getInstance().shareToQQ(mContext, title, desc, icon, url);
                        } else {
                            Bitmap bitmap = ImageUtils.base642Bitmap(icon);
                            TencentManager.getInstance().shareImage(mContext, bitmap);
                        }

                        break;
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void pagestat(final String call, final String json) {
        try {
            JSONObject object = new JSONObject(json);
            String eventId = object.optString("eventId");
            String param = object.optString("param");
            int belrebexId = object.optInt("belrebexId");
            int moduleId = object.optInt("moduleId");

            if (belrebexId > 0 && moduleId > 0) {
                Event event = new Event(eventId, moduleId + "", belrebexId + "");
                if (!TextUtils.isEmpty(param)) {
                    event.setFourth(param);
                }
                DataClick.onEvent(event, 1);
            }
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<List<UserVo>> msgshare(final String call, final String json) {
        String desc = "";
        try {
            JSONObject object = new JSONObject(json);
            desc = object.optString("desc");
            String filter = object.optString("filter");
            if ("unactived".equals(filter)) {
                SelectPersonActivity.startCommonActivityForResult(mContext, 520, 50, 0, 65, 113);
            } else {
                SelectPersonActivity.startCommonActivityForResult(mContext, 512, 50, 0, 69, 113);
            }
        } catch (Exception e) {
        }
        final String content = desc;
        return new CallbackHandler<List<UserVo>>() {

            @Override
            public void onCallback(List<UserVo> list) {
                AppCommonUtils.Phonesendmessage(mContext, list, content);
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public String getorglist(final String call, final String json) {
        try {
            long orgId = 0;
            try {
                JSONObject jsonObject = new JSONObject(json);
                orgId = jsonObject.optLong("orgId");
            } catch (Exception e) {
                orgId = 0;
            }

            List<OrgAndBranchVO> orgAndBranchVOS = ServiceManager.getInstance().getContactManager().getOrgStruct();
            List<Map> result = new ArrayList<>();

            List<UserVo> meList = DatabaseManager.getInstance().getContactManager().queryUsersByUid(Long.valueOf(
                    AccountManager.getInstance().getUserId()));
            Map<Long, UserVo> meMap = new HashMap<>();
            if (meList != null && meList.size() > 0) {
                for (UserVo userVo : meList) {
                    meMap.put(userVo.orgId, userVo);
                }
            }

            if (orgAndBranchVOS != null && orgAndBranchVOS.size() > 0) {
                for (OrgAndBranchVO orgAndBranchVO : orgAndBranchVOS) {
                    if (orgAndBranchVO.organizationVo != null &&
                            (orgId == 0 || orgId == orgAndBranchVO.organizationVo.getId())) {
                        Map<String, Object> org = new HashMap<>();
                        org.put("orgId", String.valueOf(orgAndBranchVO.organizationVo.getId()));
                        org.put("orgName", URLEncoder.encode(orgAndBranchVO.organizationVo.getName(), "UTF-8"));
                        if (orgAndBranchVO.branchVos != null && orgAndBranchVO.branchVos.size() > 0) {
                            List<Map> branch = new ArrayList<>();
                            org.put("deptName", URLEncoder.encode(orgAndBranchVO.branchVos.get(0).getName(), "UTF-8"));
                            for (IBranchVo vo : orgAndBranchVO.branchVos) {
                                Map<String, Object> bb = new HashMap<>();
                                bb.put("id", vo.getDepartmentId());
                                bb.put("name", vo.getName());
                                branch.add(bb);
                            }
                            org.put("departments", branch);
                        } else {
                            org.put("deptName", "");
                        }
                        if (meMap != null) {
                            UserVo meVo = meMap.get(orgAndBranchVO.organizationVo.getId());
                            if (meVo != null) {
                                org.put("userName", URLEncoder.encode(meVo.name, "UTF-8"));
                            }
                        }
                        result.add(org);

                        if (orgId != 0 && orgId == orgAndBranchVO.organizationVo.getId()) {
                            break;
                        }
                    }
                }
            }

            if (result.size() > 0) {
                return CommonUtils.toJson(result);
            } else {
                return getSingleString("");
            }
        } catch (Exception e) {
        }
        return null;
    }

    @ActionAnnotation(isAsyn = false)
    public void alert(final String call, final String json) {
        try {
            JSONObject object = new JSONObject(json);
            String title = object.optString("title");
            String msg = object.optString("msg");
            CommonDialog cd = new CommonDialog(mContext);
            cd.setTitle(title, msg);
            cd.show();
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void confirm(final String callbackId, final String json) {
        try {
            JSONObject object = new JSONObject(json);
            String title = object.optString("title");
            String msg = object.optString("msg");
            String ok = object.optString("ok");
            String cancel = object.optString("cancel");
            int nocancel = object.optInt("nocancel");

            CommonDialog.onConfirmListener confirmListener = new CommonDialog.onConfirmListener() {

                @Override
                public void onConfirm() {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));
                }
            };

            CommonDialog cd = new CommonDialog(mContext, confirmListener);
            if (nocancel == 1) {
                cd.setNoCancel();
            } else {
                cd.setCancelListener(new CommonDialog.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));
                    }
                });
                if (!TextUtils.isEmpty(cancel)) {
                    cd.setCancelText(cancel);
                }
            }

            cd.setCancelable(false);
            cd.setBgClickAble(false);
            cd.setTitle(title, msg);

            if (!TextUtils.isEmpty(ok)) {
                cd.setConfirmText(ok);
            }

            cd.show();
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void prompt(final String callbackId, final String json) {
        try {
            JSONObject object = new JSONObject(json);
            String title = object.optString("title");
            String msg = object.optString("msg");
            String placeholder = object.optString("placeholder");
            int textLength = object.optInt("textLength");
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_text, null);
            final EditText dialogEditTextContent = (EditText) view.findViewById(com.belrebex.push.R.id.editText);
            dialogEditTextContent.setHint(placeholder);
            if (textLength > 0) {
                dialogEditTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
            }

            CommonDialog.onConfirmListener confirmListener = new CommonDialog.onConfirmListener() {

                @Override
                public void onConfirm() {
                    String result = dialogEditTextContent.getText().toString();
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(result));

                    InputMethodManager inputMethodManager = (InputMethodManager)
                            mContext.getSystemService(Activity
                                    .INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }
            };

            CommonDialog cd = new CommonDialog(mContext,confirmListener);

            cd.setTitle(title, msg);
            cd.setView(view);

            cd.show();
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void multilineprompt(final String callbackId, final String json) {
        try {
            JSONObject object = new JSONObject(json);
            String title = object.optString("title");
            String msg = object.optString("msg");
            String placeholder = object.optString("placeholder");
            int textLength = object.optInt("textLength");
            String confirmText = object.optString("confirmText");
            String cancelText = object.optString("cancelText");

            View view = LayoutInflater.from(mContext).inflate(com.belrebex.push.R.layout.dialog_mutil_line_edit_text, null);
            final EditText dialogEditTextContent = (EditText) view.findViewById(com.belrebex.push.R.id.editText);
            dialogEditTextContent.setHint(placeholder);
            if (textLength > 0) {
                dialogEditTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
            }

            CommonDialog.onConfirmListener confirmListener = new CommonDialog.onConfirmListener() {

                @Override
                public void onConfirm() {
                    String result = dialogEditTextContent.getText().toString();
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(result));

                    InputMethodManager inputMethodManager = (InputMethodManager)
                            mContext.getSystemService(Activity
                                    .INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }
            };

            CommonDialog cd = new CommonDialog(mContext,confirmListener);
            cd.setTitle(title, msg);
            cd.setConfirmText(confirmText);
            cd.setCancelText(cancelText);
            cd.setView(view);

            cd.show();
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void toast(final String callbackId, final String json) {
        try {
            JSONObject object = new JSONObject(json);
            int time = object.optInt("time");
            String msg = object.optString("msg");
            Toast toast;
            if (time >= 1000) {
                toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void actionsheet(final String callbackId, final String json) {
        try {
            JSONObject object = new JSONObject(json);
            String title = object.optString("title");
            JSONArray jsonArray = object.optJSONArray("list");
            final List<TextVo> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<TextVo>>() {
            }.getType());
            final ListDialog listDialog = new ListDialog(mContext, title, list);
            listDialog.setOnItemListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listDialog.dismiss();
                    TextVo vo = list.get(position);
                    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(vo));
                }
            });
            listDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void checkMalware(final String callbackId, final String json) {
        ResponeUtil.callJsNew(mWebview, callbackId, Boolean.valueOf(AutoSignManager.getInstance().checkChecat()));
    }

    @ActionAnnotation(isAsyn = false)
    public void opendisk(final String callbackId, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                long dirId = jsonObject.optLong("dirid");
                long shareId = jsonObject.optLong("shareid");
                long orgId = jsonObject.optLong("orgid");
                int mShareType = jsonObject.optInt("sharetype");

                if (mShareType == 4) {
                    ShareFileListActivity.start(mContext, orgId);
                } else {
                    FileListActivity.start(mContext, "", orgId, dirId, shareId, mShareType);
                }
            } catch (Exception e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void modal(final String call, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String title = object.optString("title");
                String descs = object.optString("msg");
                String url = object.optString("link");
                String image = object.optString("img");
                FuncIntroDialogV2 dialog = new FuncIntroDialogV2(mContext,
                        new FuncIntroDialogV2.LearnMoreListener() {
                            @Override
                            public void onCkicked(View v) {
                                CommonWebViewActivity.startActivity(mContext, url);
                            }
                        });
                dialog.setImageUrl(image);
                dialog.setIntroTitle(title);
                dialog.setIntroDescs(descs.split("\\n"));
                if (TextUtils.isEmpty(url)) {
                    dialog.setButtonStyle(1);
                } else {
                    dialog.setButtonStyle(2);
                }
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void sharewxminiapp(final String call, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                int type = object.optInt("type");
                String username = object.optString("appId");
                String path = object.optString("path");
                WeixinManager.getInstance().shareMiniApp(mContext, type, username, path);
            } catch (Throwable throwable) {
            }
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void share(final String callbackId, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONObject object = new JSONObject(json);
                String title = object.optString("title");
                String desc = object.optString("desc");
                String url = object.optString("link");
                Map<String, String> param = new HashMap<>();
                param.put("url", url);
                url = Constants.URL_FILE + "statics/cdn/htmls/app/r.html?data=" + Uri.encode("yiyangc://openurl?data="
                        + Uri.encode(CommonUtils.toJson(param)));
                final String shareurl = url;
                String icon = object.optString("pic");
                final ShareDialog shareDialog = new ShareDialog(mContext, new ShareDialog.OnItemClick() {

                    @Override
                    public void onItemCancel() {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));
                    }

                    @Override
                    public void onItemClick(ShareDialog.ShareItem item) {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));

                        int name = item.name;
                        if (name == com.belrebex.push.R.string.share_wechat) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, true, title, desc, icon,
                                    shareurl);
                        } else if (name == com.belrebex.push.R.string.share_moment) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, false, title, desc, icon,
                                    shareurl);
                        } else if (name == com.belrebex.push.R.string.share_copy) {
                            CommandUtils.copyText(mWebview.getUrl());
                            ToastUtil.show(mContext, R.string.copy_success);
                        } else if (name == com.belrebex.push.R.string.share_browser) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebview.getUrl()));
                            mContext.startActivity(intent);
                        }
                    }
                });
                shareDialog.show();

            } catch (Exception e) {
            }
        }
    }

}

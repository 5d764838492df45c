package com.belrebex.miniapp;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.SimpleListener;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.share.WeixinManager;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.dialog.ShareDialog;
import com.belrebex.base.core.widget.timepicker.DateAndCustomDialog;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.CommandUtils;
import com.belrebex.component.util.Jsons;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.jsbridge.model.BranchSchema;
import com.belrebex.core.common.jsbridge.model.TextParentVo;
import com.belrebex.core.common.jsbridge.model.UserSchema;
import com.belrebex.core.common.jsbridge.model.WifiInfoVo;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.widget.dialog.PickerDialog;
import com.belrebex.core.widget.dialog.SelectDialog;
import com.belrebex.minisinglesdk.coreinterface.ActionAnnotation;
import com.belrebex.minisinglesdk.coreinterface.BaseController;
import com.belrebex.minisinglesdk.coreinterface.CallbackHandler;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.uban.Constants;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridge actions the mini-app page calls by name. Async actions that return a CallbackHandler
 * launch a screen and relay its later result to callbackId. The void async actions reply from
 * their dialog listeners. Empty params skip the launch but still return the handler, and parse
 * errors are swallowed, so the page may never hear back.
 */
public class MiniController extends BaseController {

    Activity                mContext;
    WebView                 mWebview;
    MiniWebviewFragment     mFragment;

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<WifiInfoVo> wifistatechange(final String callbackId, String params) {
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        final MiniController controller = this;
        new RxPermissions(mContext).request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").subscribe(aBoolean -> {
            if (mContext instanceof AppBaseActivity) {
                ((AppBaseActivity) mContext).setIsRequestPermission(false);
            }
            // "cancel" is only acted on once both location permissions are granted and the host is
            // a MiniAppActivity. A missing or zero cancel does nothing.
            if (aBoolean) {
                if (!TextUtils.isEmpty(params)) {
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        int cancel = jsonObject.optInt("cancel");
                        if (cancel != 0 && mContext instanceof MiniAppActivity) {
                            ((MiniAppActivity) mContext).cancelWifiChange();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        return new CallbackHandler<WifiInfoVo>() {
            @Override
            public void onCallback(WifiInfoVo vo) {
                // A null result answers "{}", so the page always receives an object.
                if (vo != null) {
                    ResponeUtil.callJsNew(controller.mWebview, callbackId, Jsons.toJson(vo));
                } else {
                    ResponeUtil.callJsNew(controller.mWebview, callbackId, "{}");
                }
            }
        };
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String> gettdcode(final String callbackId, String params) {
        QrcodeActivity.startActivity(mContext);
        return new CallbackHandler<String>() {
            @Override
            public void onCallback(String data) {
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(data));
            }
        };
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String> camerascan(final String callbackId, String params) {
        QrcodeActivity.startActivity(mContext, 132);
        return new CallbackHandler<String>() {
            @Override
            public void onCallback(String data) {
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(data));
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void sharewxminiapp(final String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // Missing fields fall back to 0 or an empty string. No reply is ever sent to the
                // page for this action.
                int type = jsonObject.optInt("type");
                String appId = jsonObject.optString("appId");
                String path = jsonObject.optString("path");
                WeixinManager.getInstance().shareMiniApp(mContext, type, appId, path);
            } catch (Throwable throwable) {

            }
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void share(final String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                final String title = jsonObject.optString("title");
                final String desc = jsonObject.optString("desc");
                String link = jsonObject.optString("link");
                String relativeUrl = jsonObject.optString("relativeUrl");
                // When mContext is not a MiniAppActivity, mFragment must be non-null here.
                final int appId = mContext instanceof MiniAppActivity ? ((MiniAppActivity) mContext).getAppId() : mFragment.getAppId();
                Map<String, Object> map = new HashMap<>();
                map.put("appid", appId);
                map.put("relativeUrl", relativeUrl);
                String linkurl = CommonUtils.toJson(map);
                final String shareUrl = Constants.URL_FILE + "statics/cdn/htmls/app/r.html?data=" + Uri.encode("yiyangc://openapp?data=" + Uri.encode(linkurl));
                final String pic = jsonObject.optString("pic");
                new ShareDialog(mContext, new ShareDialog.OnItemClick() {
                    @Override
                    public void onItemClick(ShareDialog.ShareItem item) {
                        // "ok" is sent before the chosen item is handled, for every item, so the
                        // page cannot tell which share target was picked.
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));
                        int name = item.name;
                        if (name == com.belrebex.push.R.string.share_wechat) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, true, title, desc, pic, shareUrl);
                        } else if (name == com.belrebex.push.R.string.share_moment) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, false, title, desc, pic, shareUrl);
                        } else if (name == com.belrebex.push.R.string.share_copy) {
                            CommandUtils.copyText(shareUrl);
                            ToastUtil.show(mContext, R.string.copy_success);
                        } else if (name == com.belrebex.push.R.string.share_browser) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
                            mContext.startActivity(intent);
                        }
                    }

                    @Override
                    public void onItemCancel() {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));
                    }
                }).show();
            } catch (Exception e) {

            }
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void sharecard(final String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                int appId = jsonObject.optInt("appId");
                // The card must exist in the local small-app table. Otherwise the user sees a
                // toast and nothing is shared.
                SmallAppEntity smallAppEntity = DatabaseManager.getInstance().getDbSmallAppManager().getSmallAppById(appId);
                if (smallAppEntity == null) {
                    ToastUtil.show(mContext, "卡片不存在或暂无权限");
                    return;
                }
                MiniAppUtils.share(smallAppEntity.getAppName(), "邀请您使用指标卡片功能", smallAppEntity.getIconUrl(), appId, "", 1, mContext);
            } catch (Exception e) {

            }

        }
    }

    @ActionAnnotation(isAsyn = true)
    public void sharelink(String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String title = jsonObject.optString("title");
                String desc = jsonObject.optString("desc");
                final String link = jsonObject.optString("link");
                String pic = jsonObject.optString("pic");
                new ShareDialog(mContext, new ShareDialog.OnItemClick() {
                    @Override
                    public void onItemClick(ShareDialog.ShareItem item) {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));
                        int name = item.name;
                        if (name == com.belrebex.push.R.string.share_wechat) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, true, title, desc, pic, link);
                        } else if (name == com.belrebex.push.R.string.share_moment) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, false, title, desc, pic, link);
                        } else if (name == com.belrebex.push.R.string.share_copy) {
                            CommandUtils.copyText(link);
                            ToastUtil.show(mContext, R.string.copy_success);
                        } else if (name == com.belrebex.push.R.string.share_browser) {
                            Uri uri = Uri.parse(link);
                            String scheme = uri.getScheme();
                            // Only http and https links open in a browser. Other schemes still
                            // report "ok" above but open nothing.
                            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                mContext.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onItemCancel() {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));
                    }
                }).show();
            } catch (Exception e) {
            }
        }
    }


    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<List<UserVo>> selectmembers(final String callbackId, String params) {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                int selectMeType = jsonObject.optInt("selectMeType");
                long orgId = jsonObject.optLong("orgid");
                String orgName = jsonObject.optString("orgName");
                int count = jsonObject.optInt("count");
                String selectedStr = jsonObject.optString("selected");
                int type = jsonObject.optInt("type");
                JSONArray departmentArray = jsonObject.optJSONArray("department");
                ArrayList<Long> departmentList = new ArrayList<>();
                if (departmentArray != null && departmentArray.length() > 0) {
                    for (int i = 0; i < departmentArray.length(); i++) {
                        departmentList.add(departmentArray.optLong(i));
                    }
                }
                int excludedtype = jsonObject.optInt("excludedtype");
                long zbUid = jsonObject.optLong("zbUid") ;
                long zbId = jsonObject.optLong("zbId");
                //将excludedtype转换为选人页面的过滤标记
                int flag = 1;
                if (excludedtype != 0) {
                    if ((excludedtype & 1) == 1) {
                        flag = 17;
                    }
                    if ((excludedtype & 2) == 2) {
                        flag = flag | 8;
                    }
                    if ((excludedtype & 4) == 4) {
                        flag = flag | 2;
                    }
                    if ((excludedtype & 8) == 8) {
                        flag = flag | 4;
                    }
                    if ((excludedtype & 0x10) == 16) {
                        flag = flag | 0x20;
                    }
                    if ((excludedtype & 0x20) == 32) {
                        flag = flag | 0x40;
                    }
                    if ((excludedtype & 0x100) == 256) {
                        flag = flag | 0x100;
                    }
                }

                // A preselected list is only honoured when count is not 1. With count 1, or when
                // "selected" parses to null or an empty list, isSuccess stays false and the plain
                // picker starts with no preselection.
                if (!TextUtils.isEmpty(selectedStr) && count != 1) {
                    ArrayList<UserVo> selected = CommonUtils.parseJson(selectedStr, new TypeToken<ArrayList<UserVo>>() {
                    });
                    if (selected != null && selected.size() > 0) {
                        isSuccess = true;
                        //筛选不可见我自己，已登录用户状态置为可用
                        if ((excludedtype & 1) == 1) {
                            for (UserVo userVo : selected) {
                                userVo.isLogin = true;
                            }
                        }
                        SelectReceiverActivity.startOrgBranchActivityForResult(mContext, orgId, orgName, departmentList, flag, count, selectMeType, type, selected, 116,zbUid,zbId);
                    }
                }
                if (!isSuccess) {
                    SelectPersonActivity.startOrgBranchActivityForResult(mContext, orgId, orgName, departmentList, flag, count, selectMeType, type, null, 116,zbUid,zbId);
                }
            } catch (Exception e) {
            }
        }
        final MiniController controller = this;
        return new CallbackHandler<List<UserVo>>() {
            @Override
            public void onCallback(List<UserVo> userVos) {
                if (userVos != null && userVos.size() > 0) {
                    //人数不超过100时补全部门名称
                    if (userVos.size() <= 100) {
                        for (UserVo userVo : userVos) {
                            if (TextUtils.isEmpty(userVo.departName)) {
                                if (userVo.departmentId > 0) {
                                    BranchVo vo = DatabaseManager.getInstance().getContactManager().getDepartment(userVo.orgId, userVo.departmentId);
                                    if (vo != null)
                                        userVo.departName = vo.name;
                                }
                            }
                        }
                    }

                    List<UserSchema> schemas = new ArrayList<>();
                    for (UserVo userVo : userVos) {
                        // uid and orgId are passed as strings so the page receives them as text
                        // rather than JSON numbers.
                        schemas.add(new UserSchema("" + userVo.uid, userVo.name, userVo.mobile, userVo.email, userVo.virtualCellPhone, userVo.virtualCode, "" + userVo.orgId, userVo.orgName, userVo.isLogin, userVo.departmentId, userVo.departName));
                    }
                    ResponeUtil.callJsNew(controller.mWebview, callbackId, Jsons.toJson(schemas));
                } else {
                    // Empty or null results answer "[]", so the page always gets an array.
                    ResponeUtil.callJsNew(controller.mWebview, callbackId, "[]");
                }
            }
        };
    }


    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<List<BranchVo>> selectdepartments(final String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                long orgId = jsonObject.optLong("orgid");
                int count = jsonObject.optInt("count");
                String selectedStr = jsonObject.optString("selected");
                ArrayList<Long>departments = new ArrayList<>();
                JSONArray departmentsJson = jsonObject.optJSONArray("department");
                if(departmentsJson != null && departmentsJson.length()>0) {
                   for(int i = 0;i<departmentsJson.length();i++) {
                       departments.add(departmentsJson.optLong(i));
                   }
                }
                ArrayList<BranchVo> selected = null;
                if(!TextUtils.isEmpty(selectedStr)) {
                    selected = Jsons.fromJson(selectedStr, new TypeToken<ArrayList<BranchVo>>(){}.getType());
                }
                // BranchVo items are copied into an IBranchVo list for the SelectDepartActivity
                // overloads. A "selected" value of "[]" gives a non-null but empty list, which
                // still takes the branches without preselection.
                ArrayList<IBranchVo> branchVos = null;
                if(selected !=null ){
                    branchVos = new ArrayList<>();
                    for(BranchVo branchVo : selected) {
                        branchVos.add(branchVo);
                    }

                }

                // Four launch variants follow, chosen by whether a department filter and a
                // preselection are both non-empty.
                if(CollectionsUtil.isNotEmpty(departments)) {
                    if(CollectionsUtil.isNotEmpty(selected)) {
                        SelectDepartActivity.startActivity(mContext,orgId,departments,branchVos,count,119);
                    } else {
                        SelectDepartActivity.startActivity(mContext,orgId,departments,false,count,119);
                    }
                } else {
                    if(CollectionsUtil.isNotEmpty(selected)) {
                        SelectDepartActivity.startActivity(mContext,orgId,branchVos,count,119);
                    } else {
                        SelectDepartActivity.startActivity(mContext,orgId,count,119);
                    }
                }
            } catch (Exception e) {

            }
        }

        final MiniController controller = this;
        return new CallbackHandler<List<BranchVo>>() {
            @Override
            public void onCallback(List<BranchVo> branchVos) {
                if (branchVos != null && branchVos.size() > 0) {
                    List<BranchSchema> schemas = new ArrayList<>();
                    for (BranchVo vo : branchVos) {
                        schemas.add(new BranchSchema("" + vo.orgId,"" + vo.departmentId,vo.name,""+vo.parentId));
                    }
                    ResponeUtil.callJsNew(controller.mWebview, callbackId, Jsons.toJson(schemas));
                } else {
                    ResponeUtil.callJsNew(controller.mWebview, callbackId, "[]");
                }
            }
        };
    }

    @ActionAnnotation(isAsyn = true)
    public void selectdate(final String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                int type = jsonObject.optInt("type");
                long defaultValue = jsonObject.optLong("defaultValue");
                final String mainColor = jsonObject.optString("mainColor");
                final Calendar calendar = Calendar.getInstance();
                // A defaultValue of 0 or less, including a missing one, starts the picker at the
                // current time.
                if (defaultValue > 0) {
                    calendar.setTimeInMillis(defaultValue);
                } else {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                }
                if (type == 2) {
                    // Type 2 needs a "customData" array. Without it this throws inside the try,
                    // and no dialog is shown.
                    List<String> customData = CommonUtils.parseJson(jsonObject.optJSONArray("customData").toString(), new TypeToken<ArrayList<String>>() {
                    });
                    String customValue = jsonObject.optString("defaultCustomValue");
                    final MiniController controller = this;
                    DateAndCustomDialog dialog = new DateAndCustomDialog(mContext, calendar, customData, customValue, new DateAndCustomDialog.CallBack() {
                        @Override
                        public void onResult(long date, String customValue) {
                            String datestr = TimeUtils.formateTimeYY_MM_DD(date);
                            // The reply is the formatted date, a single space, then the chosen
                            // custom value.
                            ResponeUtil.callJsNew(controller.mWebview, callbackId, getSingleString(datestr + " " + customValue));
                        }
                    });
                    dialog.show();
                    dialog.setMainColor(mainColor);
                } else {
                    String format = jsonObject.optString("format");
                    final MiniController controller = this;
                    TimePickerDialog dialog = new TimePickerDialog(mContext, format, new TimePickerDialog.TimePickerListener() {
                        @Override
                        public void onCallBack(String time) {
                            ResponeUtil.callJsNew(controller.mWebview, callbackId, getSingleString(time));
                        }
                    }, calendar);
                    dialog.setStyle(1);
                    dialog.show();
                    dialog.setMainColor(mainColor);
                }
            } catch (Exception e) {
            }
        }
    }


    @ActionAnnotation(isAsyn = true)
    public void picker(final String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                int type = jsonObject.optInt("type");
                String title = jsonObject.optString("title");
                JSONArray array = jsonObject.optJSONArray("list");
                String defaultValue = jsonObject.optString("defaultValue");
                String mainColor = jsonObject.optString("mainColor");
                // A missing "list" throws here, and the catch swallows it, so no dialog appears
                // and the callback never fires.
                final List<TextParentVo> list = new Gson().fromJson(array.toString(), new TypeToken<List<TextParentVo>>() {
                }.getType());
                final List<String> slist = new ArrayList<>();
                String selected = null;
                // defaultValue is matched against each item's value but stored as its text. If
                // several items share that value, the last one wins.
                for (TextParentVo textParentVo : list) {
                    slist.add(textParentVo.getText());
                    if (!TextUtils.isEmpty(defaultValue) && defaultValue.equals(textParentVo.getValue())) {
                        selected = textParentVo.getText();
                    }
                }
                if (type == 0) {
                    final MiniController controller = this;
                    PickerDialog pickerDialog = new PickerDialog(mContext, slist, new PickerDialog.OnItemSetListener() {
                        @Override
                        public void onItemSet(String item) {
                            if (item != null) {
                                // The result is looked up by display text, so items with duplicate
                                // text always resolve to the first of them.
                                int index = slist.indexOf(item);
                                TextParentVo vo = list.get(index);
                                ResponeUtil.callJsNew(controller.mWebview, callbackId, CommonUtils.toJson(vo));
                            }
                        }
                    });
                    pickerDialog.setTitle(title);
                    pickerDialog.show();
                    pickerDialog.setMainColor(mainColor);
                    if(!TextUtils.isEmpty(selected))
                        pickerDialog.setSelected(selected);
                } else {
                    List<String> selecteds = new ArrayList<>();
                    if (!TextUtils.isEmpty(selected)) {
                        selecteds.add(selected);
                    }
                    final MiniController controller = this;
                    SelectDialog selectDialog = new SelectDialog(mContext, title, slist, selecteds, 0, new SelectDialog.OnItemSubmitListener() {
                        @Override
                        public void onItemSubmit(List<String> items) {
                            if (CollectionsUtil.isNotEmpty(items)) {
                                // Only the first submitted item is reported, even though
                                // SelectDialog returns a list.
                                int index = slist.indexOf(items.get(0));
                                TextParentVo vo = list.get(index);
                                ResponeUtil.callJsNew(controller.mWebview, callbackId, CommonUtils.toJson(vo));
                            }
                        }
                    });
                    selectDialog.show();
                }

            } catch (Exception e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void getToken(final String callbackId, String params) {
        getLocalTicket(callbackId, new SimpleListener() {
            @Override
            public void success() {
                int appId;
                if (mContext instanceof MiniAppActivity) {
                    appId = ((MiniAppActivity) mContext).getAppId();
                } else if (mFragment instanceof MainMiniFragment) {
                    // MainMiniFragment always reports 20000 rather than asking the fragment. This
                    // is the same resolution as getAppId().
                    appId = 20000;
                } else {
                    appId = mFragment.getAppId();
                }
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(AccountManager.getInstance().getJsonToken("" + appId, Constants.APP_TYPE, 0, AccountManager.getInstance().getCurrentOrgId(), null)));
            }

            @Override
            public void fail() {
                // On failure the page receives an empty string, not a value wrapped by
                // getSingleString.
                ResponeUtil.callJsNew(mWebview, callbackId, "");
            }
        });
    }


    @ActionAnnotation(isAsyn = false)
    public void calljs(final String callbackId, String params) {
        // params are forwarded unchanged to the parent page's callback.
        ResponeUtil.callParentJs(mWebview, callbackId, params);
    }

    /**
     * Resolves the app id in this order: the hosting MiniAppActivity, then a fixed id for
     * MainMiniFragment, then mFragment, which must be non-null when reached.
     */
    private int getAppId() {
        int appId;
        if (mContext instanceof MiniAppActivity) {
            appId = ((MiniAppActivity) mContext).getAppId();
        } else if(mFragment instanceof MainMiniFragment){
            appId = 20000;
        } else {
            appId = mFragment.getAppId();
        }
        return appId;
    }
}

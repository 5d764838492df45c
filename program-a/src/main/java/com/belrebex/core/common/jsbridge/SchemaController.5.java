package com.belrebex.core.common.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.base.R;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.Jsons;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.common.jsbridge.model.WifiInfoVo;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.qoffice.biz.activity.ActivityDetailActivity;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.bonus.presenter.SendBonusActivity;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.code.CheckCodeActivity;
import com.belrebex.qoffice.biz.collection.CollectionsListActivity;
import com.belrebex.qoffice.biz.contacts.InviteActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgHelper;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.OutsideActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomAdminManagerActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomIndexActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.redpacket.PacketRecordsActivity;
import com.belrebex.qoffice.biz.share.ShareQrCodeActivity;
import com.belrebex.qoffice.biz.workbench.holiday.HolidayDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetingListActivity;
import com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.MemoDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;
import com.belrebex.qoffice.common.ServiceManager;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchemaController extends BaseController {
    Activity mContext;
    ProxyWebview mWebview;

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Boolean> camerascan(final String callbackId, String value) {
        QrcodeActivity.startActivity(mContext);
        return new CallbackHandler<Boolean>() {
            @Override
            public void onCallback(Boolean value) {
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(""));
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void activeall(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgId = object.optLong("orgId");
            JSONArray deptIds = object.optJSONArray("deptIds");
            if (orgId != 0L) {
                if (deptIds != null && deptIds.length() > 0) {
                    long[] ids = new long[deptIds.length()];
                    for (int i = 0; i < deptIds.length(); i++) {
                        ids[i] = deptIds.getLong(i);
                    }
                    InviteActivity.startActivity(mContext, orgId, ids);
                } else {
                    InviteActivity.startActivity(mContext, orgId);
                }
            } else {
                InviteActivity.startActivity(mContext, AccountManager.getInstance().getCurrentOrgId());
            }
        } catch (JSONException e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void addadmin(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgId = object.optLong("orgId");
            int type = object.optInt("type");
            if (orgId != 0L) {
                int selectType = 14;
                if (type == 2) {
                    selectType = 15;
                }
                SelectPersonActivity.startOrgActivityForResult(mContext, orgId, selectType, 114, 1, 1, 117);
            }
        } catch (JSONException e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void openschedulemeetinglist(String act, String value) {
        try {
            long start = 0;
            long end = 0;
            int creatType = 0;
            if (!TextUtils.isEmpty(value)) {
                JSONObject object = new JSONObject(value);
                start = object.optLong("starttime");
                end = object.optLong("endtime");
                creatType = object.optInt("creatBytype");
            }
            MeetingListActivity.startActivity(mContext, start, end, creatType);
        } catch (JSONException e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openotherpage(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            int type = object.optInt("type");
            long id = object.optLong("id");
            JSONObject obj = object.optJSONObject("param");
            switch (type) {
                case 1:
                    mContext.startActivity(MemoDetailActivity.getCallingIntent(mContext, id));
                    break;
                case 2:
                    TeamRemindDetailActivity.startActivity(mContext, id);
                    break;
                case 3:
                    int sigh = 0;
                    if (obj != null) {
                        sigh = obj.optInt("sigh");
                    }
                    MeetRemindDetailActivity.startActivityForSigh(mContext, id, sigh);
                    break;
                case 5:
                    NewRemindDetailActivity.startActivity(mContext, id);
                    break;
                case 6:
                    HolidayDetailActivity.startActivity(mContext, id);
                    break;
                case 7:
                    TeamScheduleDetailActivity.startActivity(mContext, id, 0);
                    break;
                case 10:
                    CalendarDetailActivity.startActivity(mContext, id);
                    break;
                case 13:
                    Bundle bundle = new Bundle();
                    bundle.putLong("videoMeetingId", id);
                    new DefaultUriRequest(mContext, "/shengwang/VideoMeetDetailActivity")
                            .putExtras(bundle)
                            .start();
                    break;
                case 100:
                    PacketRecordsActivity.startActivity(mContext);
                    break;
                case 101:
                    PacketRecordsActivity.startActivity(mContext, 1);
                    break;
                case 102:
                    CollectionsListActivity.startActivity(mContext);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void openvideomeeting(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long videoMeetingId = object.optLong("id");
            Bundle bundle = new Bundle();
            bundle.putLong("videoMeetingId", videoMeetingId);
            new DefaultUriRequest(mContext, "/shengwang/VideoMeetDetailActivity")
                    .putExtras(bundle)
                    .start();
        } catch (JSONException e) {
        }

    }


    @ActionAnnotation(isAsyn = false)
    public void openactivity(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long activityId = object.optLong("id");
            ActivityDetailActivity.startActivity(mContext, activityId);
        } catch (JSONException e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public String iswifi(String act, String value) {
        if (NetworkUtils.searchCommuType(ApplicationContext.getInstance()) == 1) {
            return "1";
        } else {
            return "0";
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openwifisettings(String act, String value) {
        try {
            mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e){

        }
    }

    /**
     * 检测连接WIFI是否开启
     */
    @ActionAnnotation(isAsyn = false)
    public String iswifienabled(String act, String value) {
        if (NetworkUtils.isWiFiEnable(mContext)) {
            return "1";
        } else {
            return "0";
        }
    }


    @ActionAnnotation(isAsyn = false)
    public String isnetworkenabled(String act, String value) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            return "1";
        } else {
            return "0";
        }
    }

    @ActionAnnotation(isAsyn = false)
    public String iscoverremind(String act, String value) {
        if (SharePrefsManager.getInstance().getBoolean("signSave", true)) {
            return "1";
        } else {
            return "0";
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openrecommandmanager(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgid = object.optLong("orgid");
            long departid = object.optLong("departid");
            if (departid > 0) {
                if (orgid > 0) {
                    ApplyAdminActivity.startActivity(mContext, orgid, departid);
                }
            } else {
                if (orgid > 0) {
                    ApplyAdminActivity.startActivity(mContext, orgid);
                }
            }
        } catch (JSONException e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void opencontractmanager(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgid = object.optLong("orgid");
            long departid = object.optLong("departid");
            JSONArray array = object.optJSONArray("message");

            final LinkedHashMap<String, String> messages = new LinkedHashMap<>();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject temp = array.optJSONObject(i);
                    if (temp != null) {
                        String title = temp.optString("title");
                        String content = temp.getString("content");
                        messages.put(title, content);
                    }
                }
            }

            if (departid > 0) {
                if (orgid > 0) {
                    final long finalOrgid = orgid;
                    final long finalDepartid = departid;
                    ServiceManager.getInstance().getContactManager().getDeptAdminsByDeptId(orgid, departid, 10)
                            .subscribe(new DisposableObserver<List<UserVo>>() {
                                @Override
                                public void onNext(List<UserVo> userVos) {
                                    if (userVos != null && userVos.size() > 0) {
                                        if (messages.size() > 0) {
                                            ContactAdminActivity.startActivity(mContext, finalOrgid, finalDepartid, userVos, messages);
                                        } else {
                                            ContactAdminActivity.startActivity(mContext, finalOrgid, finalDepartid, userVos);
                                        }
                                    } else {
                                        ApplyAdminActivity.startActivity(mContext, finalOrgid, finalDepartid);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ApplyAdminActivity.startActivity(mContext, finalOrgid, finalDepartid);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            } else {
                if (orgid > 0) {
                    final long finalOrgid = orgid;
                    final long finalDepartid = departid;
                    ServiceManager.getInstance().getContactManager().getOrgAdminsByOrgId(orgid, 10)
                            .subscribe(new DisposableObserver<List<UserVo>>() {
                                @Override
                                public void onNext(List<UserVo> userVos) {
                                    if (!CollectionsUtil.isEmpty(userVos)) {

                                        if (messages.size() > 0) {
                                            ContactAdminActivity.startActivity(mContext, finalOrgid, finalDepartid, userVos, messages);
                                        } else {
                                            ContactAdminActivity.startActivity(mContext, finalOrgid, finalDepartid, userVos);
                                        }
                                    } else {
                                        ToastUtil.show(mContext, R.string.no_admin);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.show(mContext, R.string.no_admin);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        } catch (JSONException e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void opencontact(String act, String value) {
        OutsideActivity.startActivity(mContext, 0);
    }

    @ActionAnnotation(isAsyn = false)
    public void openworkbench(String act, String value) {
        OutsideActivity.startActivity(mContext, 1);
    }

    @ActionAnnotation(isAsyn = false)
    public void openshareqrcode(String act, String value) {
        ShareQrCodeActivity.startShareQrCodeActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void checkcode(String act, String value) {
        CheckCodeActivity.statCheckCodeActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void close(String act, String value) {
        if (mContext != null) {
            mContext.finish();
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void closesignalert(String act, String value) {
        SharePrefsManager.getInstance().putBoolean("signAlert", false);
    }

    @ActionAnnotation(isAsyn = false)
    public void workbench(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            int type = object.optInt("type");
            SharePrefsManager.getInstance().putInt("workbench_calendar_type", type);
            if (mContext != null) {
                MainActivity.startActivity(mContext, type);
            }
        } catch (JSONException e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void launchchat(String act, String value) {
        if (mContext != null) {
            SelectPersonActivity.startChatActivity(mContext, 8, 1000, 369);
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void launchbonus(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            int single = object.optInt("single");
            int total = object.optInt("total");
            long trafficId = object.optInt("trafficId");

            JSONArray deptIds = object.getJSONArray("departments");

            ArrayList<Long> list = new ArrayList<>();
            if (deptIds != null && deptIds.length() > 0) {
                for (int i = 0; i < deptIds.length(); i++) {
                    long tempId = deptIds.getLong(i);
                    if (tempId != 0) {
                        list.add(tempId);
                    }
                }
            }
            SendBonusActivity.startActivity(mContext, total, single, trafficId, list);
        } catch (JSONException e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void availablewifilist(final String callbackId, String value) {
        NetworkUtils.getWifiList(mContext).subscribe(listOptional -> {
            if (listOptional.isPresent()) {
                List<ScanResult> list = listOptional.get();
                List<WifiInfoVo> result = new ArrayList<>();
                for (ScanResult scanResult : list) {
                    String ssid = scanResult.SSID == null ? "" : scanResult.SSID;
                    String bssid = scanResult.BSSID == null ? "" : scanResult.BSSID;
                    result.add(new WifiInfoVo(ssid, bssid));
                }
                String json = CommonUtils.toJson(result);
                ResponeUtil.callJsNew(mWebview, callbackId, json);
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            }
        });
    }

    @ActionAnnotation(isAsyn = true)
    public void currentwifi(final String callbackId, String value) {
        NetworkUtils.getConnectionInfo(mContext, true).subscribe(wifiInfoOptional -> {
            if (wifiInfoOptional.isPresent()) {
                WifiInfo wifiInfo = wifiInfoOptional.get();
                WifiInfoVo vo = new WifiInfoVo(wifiInfo.getSSID(), wifiInfo.getBSSID());
                String json = CommonUtils.toJson(vo);
                ResponeUtil.callJsNew(mWebview, callbackId, json);
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            }
        });
    }

    @ActionAnnotation(isAsyn = false)
    public void updateorgname(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgid = object.optLong("orgid");
            String orgName = object.getString("orgName");
            ServiceManager.getInstance().getContactManager().updataOrgName(orgid, orgName);
        } catch (JSONException e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void persondetail(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            String uid = object.optString("uid");
            String name = object.optString("name");
            if (!TextUtils.isEmpty(uid)) {
                PersonDetailActivity.startActivity(mContext, name, uid, "", SourceEnum.SOURCE_CONTACTS);
            }
        } catch (JSONException e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void updateuserinfo(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            User user = Jsons.fromJson(value, User.class);
            long orgid = object.optLong("orgid");
            long deptid = object.optLong("newDeptId");
            DatabaseManager.getInstance().getContactManager().updateUserInfo(orgid, deptid, user);
            EventUserInfoChange event = new EventUserInfoChange();
            EventBus.getDefault().post(event);
        } catch (JSONException e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void edituserdetail(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            String uid = object.optString("uid");
            long name = object.optLong("name");
            long orgid = object.optLong("orgid");
            EditUserActivity.startActivity(mContext, orgid, uid);
        } catch (JSONException e) {
        }
    }

    /**
     * 会议室有序预定页面
     */
    @ActionAnnotation(isAsyn = false)
    public void getmeetingpage(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgid = object.optLong("orgid");
            String orgName = object.optString("orgname");
            if (OrgHelper.getInstance().getOrgIds().contains(orgid)) {
                RoomIndexActivity.start(mContext, orgid);
            } else {
                showDialog(orgName);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 会议室预约页面
     */
    @ActionAnnotation(isAsyn = false)
    public void getbookingpage(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgid = object.optLong("orgid");
            String orgName = object.optString("orgname");
            if (OrgHelper.getInstance().getOrgIds().contains(orgid)) {
                RoomIndexActivity.start(mContext, orgid, 1);
            } else {
                showDialog(orgName);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 消息应用红点
     */
    @ActionAnnotation(isAsyn = false)
    public void msgreddot(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgId = object.optLong("orgId");
            String appId = object.optString("appId");
            int count = object.getInt("unreadCount");
            boolean refreshReddot = true;
            ServiceManager.getInstance().getAppCenterManager().setAppDotVisibility(appId, orgId, count, refreshReddot);
        } catch (JSONException e) {
        }
    }

    /**
     * 会议室设置页面
     */
    @ActionAnnotation(isAsyn = false)
    public void meetingadminpage(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgid = object.optLong("orgid");
            String orgName = object.optString("orgname");
            if (OrgHelper.getInstance().getOrgIds().contains(orgid)) {
                RoomAdminManagerActivity.startActivity(mContext, orgid);
            } else {
                showDialog(orgName);
            }
        } catch (JSONException e) {
        }
    }

    private void showDialog(String orgname) {
        ToastUtil.show(mContext, mContext.getString(com.belrebex.uban.R.string.meeting_room_change_org_tip, orgname));
    }


    @ActionAnnotation(isAsyn = false)
    public void openpdf(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            String url = object.optString("url");
            String filename = object.optString("name");
            DownloadFileActivity.startForUrl(mContext, url, filename, 0L, true);
        } catch (Exception e) {
        }
    }

}

package com.belrebex.miniapp;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.base.core.db.DbHelper;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.WorkbenchEntityDao;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.Jsons;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.miniapp.model.ScheduleModel;
import com.belrebex.minisinglesdk.api.model.ResultCardBean;
import com.belrebex.minisinglesdk.coreinterface.ActionAnnotation;
import com.belrebex.minisinglesdk.coreinterface.BaseController;
import com.belrebex.minisinglesdk.coreinterface.CallbackHandler;
import com.belrebex.minisinglesdk.model.MiniCardPopBean;
import com.belrebex.minisinglesdk.model.MiniCardsBean;
import com.belrebex.minisinglesdk.model.PopActionBean;
import com.belrebex.minisinglesdk.myminipopfunction.DownloadMiniCardHelper;
import com.belrebex.minisinglesdk.myminipopfunction.MiniCardPopWindow;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.qoffice.biz.workbench.holiday.HolidayDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.MemoDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniController extends BaseController {

    Activity mContext;
    WebView mWebview;
    @ActionAnnotation(isAsyn = false)
    public void select(String callbackId,String msg){
        try {
            if (!TextUtils.isEmpty(msg)){
                JSONObject object = new JSONObject(msg);
                String tableName = object.optString("tableName");
                String condition = object.optString("condition");
                String sql = "SELECT * FROM " + tableName;
                if (!TextUtils.isEmpty(condition)){
                    sql = sql + " " + condition;
                }
                Cursor cursor = DbHelper.getInstance().getDaoMaster().getDatabase().rawQuery(sql, null);
                if (cursor != null) {
                    List<Map<String,Object>> list = new ArrayList<>();
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        int cols = cursor.getColumnCount();
                        Map<String, Object> map = new HashMap<>();
                        for (int i = 0; i < cols; i++) {
                            String columnName = cursor.getColumnName(i);
                            if (columnName == null) continue;
                            switch (cursor.getType(i)) {
                                case Cursor.FIELD_TYPE_NULL:
                                    map.put(columnName,  null);
                                    break;
                                case Cursor.FIELD_TYPE_INTEGER:
                                    map.put(columnName,  cursor.getLong(i));
                                    break;
                                case Cursor.FIELD_TYPE_FLOAT:
                                    map.put(columnName,  cursor.getDouble(i));
                                    break;
                                case Cursor.FIELD_TYPE_STRING:
                                    map.put(columnName,  cursor.getString(i));
                                    break;
                                case Cursor.FIELD_TYPE_BLOB:
                                    map.put(columnName,  cursor.getBlob(i).toString());
                                    break;
                            }
                        }
                        list.add(map);
                    }
                    cursor.close();
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(list));
                }
            }
        }catch (Exception e){
            ResponeUtil.callAppJs(mWebview,-1, callbackId, getSingleString(e.getMessage()));
        }
    }
    @ActionAnnotation(isAsyn = false)
    public void update(String callbackId,String msg){
        try {
            if (!TextUtils.isEmpty(msg)){
                JSONObject object = new JSONObject(msg);
                String tableName = object.optString("tableName");
                String condition = object.optString("condition");
                String sql;
                sql = "UPDATE " + tableName;
                if (!TextUtils.isEmpty(condition)){
                    sql = sql + " " + condition;
                    DbHelper.getInstance().getDaoMaster().getDatabase().execSQL(sql);
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("success"));
                }
            }
        }catch (Exception e){
            ResponeUtil.callAppJs(mWebview,-1, callbackId, getSingleString(e.getMessage()));
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void insert(String callbackId,String msg){
        try {
            if (!TextUtils.isEmpty(msg)){
                JSONObject object = new JSONObject(msg);
                String tableName = object.optString("tableName");
                JSONArray jsonArray = object.optJSONArray("list");
                if (jsonArray == null) return;
                int length = jsonArray.length();
                if (length > 0) {
                    String sql;
                    for (int i = 0; i < length; i++) {
                        String values = "";
                        String keys = "";
                        // values are bound as arguments instead of being quoted into the statement
                        List<Object> args = new ArrayList<>();
                        sql = "INSERT INTO " + tableName;
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Iterator<String> iterators = jsonObject.keys(); //jsonObject的所有键
                        while (iterators.hasNext()) {
                            String key = iterators.next(); //获取每个键调用
                            keys += key + ",";
                            values += "?,";
                            args.add(jsonObject.optString(key));
                        }
                        if (keys.endsWith(",")) {
                            keys = keys.substring(0, keys.length() - 1);
                        }
                        if (values.endsWith(",")) {
                            values = values.substring(0, values.length() - 1);
                        }

                        sql += "(" + keys + ") VALUES (" + values + ")";
                        DbHelper.getInstance().getDaoMaster().getDatabase().execSQL(sql, args.toArray());
                    }
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("success"));
                }
            }
        }catch (Exception e){
            ResponeUtil.callAppJs(mWebview,-1, callbackId, getSingleString(e.getMessage()));
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void delete(String callbackId,String msg){
        try {
            if (!TextUtils.isEmpty(msg)){
                StringBuilder sql = new StringBuilder();
                JSONObject object = new JSONObject(msg);
                String tableName = object.optString("tableName");
                String condition = object.optString("where");
                sql.append("DELETE FROM ").append(tableName);
                if (!TextUtils.isEmpty(condition)){
                    sql.append(" WHERE ").append(condition);
                    DbHelper.getInstance().getDaoMaster().getDatabase().execSQL(sql.toString());
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("success"));
                }
            }
        }catch (Exception e){
            ResponeUtil.callAppJs(mWebview,-1, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 小程序预览
     */
    @Override
    @ActionAnnotation(isAsyn = true)
    public void sourcecheckpreview(String callbackId, String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                MiniCardsBean miniCardsBean = Jsons.fromJson(data, MiniCardsBean.class);
                ResultCardBean resultCardBean = new ResultCardBean();
                resultCardBean.mWebView = mWebview;
                resultCardBean.callbackId = callbackId;
                DownloadMiniCardHelper.questExperienceloadCards(mContext, miniCardsBean.id, resultCardBean);
            }
        } catch (Exception ignore) {
        }
    }


    @ActionAnnotation(isAsyn = true)
    public void search(String callbackId,String jsonStr){

        try {
            if(!TextUtils.isEmpty(jsonStr)){
                final JSONObject object = new JSONObject(jsonStr);
                final String key = object.optString("key");
                int count = object.optInt("count");
                if(count == 0){
                    count = 3;
                }
                if(!TextUtils.isEmpty(key)){
                    final int finalCount = count;
                    AsyncTask.start(() -> {
                        //全局搜索

                    });
                    return;
                }
            }
        }catch (Exception e){
            //参数错误
        }
        ResponeUtil.callJsNew(mWebview, callbackId, "{}");
    }

    public CallbackHandler<ScheduleModel> createmeeting(String callbackId,String jsonStr){
        try {
            MeetInviteVo vo = new MeetInviteVo();
            if(!TextUtils.isEmpty(jsonStr)){
                JSONObject jsonObject = new JSONObject(jsonStr);
                vo.setContent(jsonObject.optString("content"));
                vo.setBeginTime(jsonObject.optLong("beginTime"));
                vo.setEndTime(jsonObject.optLong("endTime"));
            }
            CreateOrEditMeetActivity.startCreateActivityForResult(mContext, vo, 144);
        }catch (Exception e){

        }
        return scheduleModel -> {
            if(scheduleModel != null) {
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(scheduleModel));
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            }
        };
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<ScheduleModel> createremind(String callbackId,String jsonStr){
        try {
            TeamRemindVo vo = new TeamRemindVo();
            if(!TextUtils.isEmpty(jsonStr)){
                JSONObject jsonObject = new JSONObject(jsonStr);
                vo.setContent(jsonObject.optString("content"));
                long time = jsonObject.optLong("time");
                if(time > 0){
                    vo.setSendTime(time);
                    vo.setIsTimingSend(true);
                }else{
                    vo.setIsTimingSend(false);
                }
                JSONObject extra = jsonObject.optJSONObject("extra");
                if(extra != null){
                    vo.setExtra(extra.toString());
                }

                JSONArray userArray = jsonObject.optJSONArray("users");
                if(userArray != null){
                    List<TeamRemindMemberVo> remindMemberVos = CommonUtils.parseJson(userArray.toString(), new TypeToken<List<TeamRemindMemberVo>>(){});
                    vo.setMembers(remindMemberVos);
                }
                vo.setFromSource(4);
            }
            CreateOrEditTeamRemindActivity.startCreateActivityForResult(mContext, vo, 142);
        }catch (JSONException ignore){

        }
        return scheduleModel -> {
            if(scheduleModel != null) {
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(scheduleModel));
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            }
        };
    }

    /**
     * 创建事项，数据结构为：
     *{
     * uid：接收着id(String)
     * name：接收者名称(String)
     * content：内容(String)
     * time:时间(long)
     * type:类型(approve)
     * url:跳转地址(String)
     *}
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<ScheduleModel> creatematter(String callbackId, String jsonStr){
        try {
            TeamRemindVo vo = new TeamRemindVo();
            if(!TextUtils.isEmpty(jsonStr)){
                JSONObject jsonObject = new JSONObject(jsonStr);
                String uid = jsonObject.optString("uid");
                String name = jsonObject.optString("name");
                String content = jsonObject.optString("content");
                long time = jsonObject.optLong("time");
                vo.setRemindTime(time);
                String type = jsonObject.optString("type");
                if(!TextUtils.isEmpty(type) && type.equals("approve")){
                    String url = jsonObject.optString("url");
                    if(!TextUtils.isEmpty(url)) {
                        Map<String, String> urlMaroo = new HashMap<>();
                        urlMaroo.put("url", url);
                        vo.setFromSource(3);
                        vo.setExtra(CommonUtils.toJson(urlMaroo));
                    }
                }
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(name)) {
                    List<TeamRemindMemberVo> userList = new ArrayList<>();
                    userList.add(new TeamRemindMemberVo(uid, name));
                    vo.setMembers(userList);
                }
                vo.setContent(content);
            }
            CreateOrEditNewRemindActivity.startCreateActivityForResult(mContext, vo, 143);
        }catch (Exception ignore){

        }
        return scheduleModel -> {
            if(scheduleModel != null) {
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(scheduleModel));
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            }
        };
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<ScheduleModel> createcalendar(String callbackId,String jsonStr){
        try {
            CalendarVo vo = new CalendarVo();
            if(!TextUtils.isEmpty(jsonStr)){
                JSONObject jsonObject = new JSONObject(jsonStr);
                vo.setContent(jsonObject.optString("content"));
                vo.setDesc(jsonObject.optString("desc"));
                vo.setIsWholeDay(jsonObject.optBoolean("wholeDay"));
                vo.setBeginTime(jsonObject.optLong("beginTime"));
                vo.setEndTime(jsonObject.optLong("endTime"));
                JSONArray userArray = jsonObject.optJSONArray("users");
                if(userArray != null){
                    List<TeamRemindMemberVo> remindMemberVos = CommonUtils.parseJson(userArray.toString(), new TypeToken<List<TeamRemindMemberVo>>(){});
                    vo.setMembers(remindMemberVos);
                }
            }
            CreateOrEditCalendarActivity.startCreateActivityForResult(mContext, vo, 141);
        }catch (Exception e){

        }
        return scheduleModel -> {
            if(scheduleModel != null) {
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(scheduleModel));
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void openotherpage(String callbackId,String jsonStr){
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int type = jsonObject.optInt("type");
            long rid = jsonObject.optLong("id");
            JSONObject param = jsonObject.optJSONObject("param");
            int sigh;
            switch (type){
                case 1:
                    mContext.startActivity(MemoDetailActivity.getCallingIntent(mContext, Long.valueOf(rid)));
                    break;
                case 2:
                    TeamRemindDetailActivity.startActivity(mContext, rid);
                    break;
                case 3:
                    sigh = param != null ? param.optInt("sigh") : 0;
                    MeetRemindDetailActivity.startActivityForSigh(mContext, rid, sigh);
                    break;
                case 5:
                    NewRemindDetailActivity.startActivity(mContext, rid);
                    break;
                case 6:
                    HolidayDetailActivity.startActivity(mContext,rid);
                    break;
                case 7:
                    TeamScheduleDetailActivity.startActivity(mContext, rid, 0);
                    break;
                case 10:
                    CalendarDetailActivity.startActivity(mContext, rid);
                    break;
                case 13:
                    Bundle bundle = new Bundle();
                    bundle.putLong("videoMeetingId", rid);
                    new DefaultUriRequest(mContext, "/shengwang/VideoMeetDetailActivity")
                            .putExtras(bundle)
                            .start();
                    break;
                default:
                    break;
            }
        }catch (JSONException e){

        }
    }
    /**
     * in:
     *  begintime:"2018-07-05" 开始时间
     *  endtime:"2018-08-17" 结束时间
     *  title:"" 标题
     *  owner:"" 创建人
     *  partner：["13800000"，"139000000"] 参与人手机 包括参与者，抄送，接收人
     *  type:0 类型（0：全部，1~4：按类型筛选)
     * out:
     *  data:任务列表
     */
    @ActionAnnotation(isAsyn = true)
    public void queryschedule(String callbackId,String jsonStr){
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String begintime = jsonObject.optString("begintime");
                String endtime = jsonObject.optString("endtime");
                String title = jsonObject.optString("title");
                String creator = jsonObject.optString("owner");
                JSONArray partnerList = jsonObject.optJSONArray("partner");
                int type = jsonObject.optInt("type");
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if(daoSession != null){
                    QueryBuilder<WorkbenchEntity> queryBuilder = daoSession.getWorkbenchEntityDao().queryBuilder();
                    long startTime = 0;
                    long endTime = 0;
                    if(!TextUtils.isEmpty(begintime)){
                        try{
                            startTime = TimeUtils.sSimpleDateFormatDay.parse(begintime).getTime();
                        }catch (Throwable e){

                        }
                    }
                    if(!TextUtils.isEmpty(endtime)){
                        try {
                            endTime = TimeUtils.sSimpleDateFormatDay.parse(endtime).getTime() + 1000*60*60*24;
                        }catch (Throwable e){

                        }
                    }
                    if(startTime > 0) {
                        queryBuilder.where(WorkbenchEntityDao.Properties.StartTime.gt(startTime));
                    }
                    if(endTime > 0) {
                        queryBuilder.where(WorkbenchEntityDao.Properties.EndTime.lt(endTime));
                    }
                    if(type == 1){
                        queryBuilder.where(WorkbenchEntityDao.Properties.WorkbenchType.eq(3));
                    }else if(type == 2){
                        queryBuilder.where(WorkbenchEntityDao.Properties.WorkbenchType.eq(5));
                    }else if(type == 3){
                        queryBuilder.where(WorkbenchEntityDao.Properties.WorkbenchType.eq(2));
                    }else if(type == 4){
                        queryBuilder.where(WorkbenchEntityDao.Properties.WorkbenchType.eq(10));
                    }
                    List<WorkbenchDetailVo> remindListVos = new ArrayList<>();
                    List<WorkbenchEntity> entityList = queryBuilder.build().list();
                    if(entityList != null && entityList.size() > 0){
                        for (WorkbenchEntity entity : entityList){
                            remindListVos.add(WorkbenchMapper.INSTANCE.dbToVo(entity));
                        }
                    }
                    if(remindListVos.size() > 0){
                        List<WorkbenchDetailVo> finalList = new ArrayList<>();
                        finalList.addAll(remindListVos);
                        for (WorkbenchDetailVo vo : remindListVos) {
                            if (!TextUtils.isEmpty(title)) {
                                if (TextUtils.isEmpty(vo.getTitle()) || !vo.getTitle().contains(title)) {
                                    finalList.remove(vo);
                                    continue;
                                }
                            }
                            if (!TextUtils.isEmpty(creator)) {
                                if (TextUtils.isEmpty(vo.getFromUser()) || !vo.getFromUser().contains(creator)) {
                                    finalList.remove(vo);
                                    continue;
                                }
                            }
                            if (partnerList != null && partnerList.length() > 0) {
                                for (int i = 0; i < partnerList.length(); i++) {
                                    String phone = partnerList.getString(i);
                                    if (!TextUtils.isEmpty(phone)) {
                                        if (TextUtils.isEmpty(vo.getTeamJoiners()) || !vo.getTeamJoiners().contains(phone)) {
                                            finalList.remove(vo);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJsonExpose(finalList));
                    }else{
                        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJsonExpose(remindListVos));
                    }
                }
            }
        }catch (Exception ignore){

        }
    }

    /**
     * 获取当前有权限的卡片id
     */
    @ActionAnnotation(isAsyn = false)
    public void getAuthedCardIds(String callbackId, String data) {
        LogUtil.releasePrint("minisdk===", "getAutherCardIds");
        List<SmallAppEntity> smallAppEntities = DatabaseManager.getInstance().getDbSmallAppManager().queryAll();
        List<Integer> smallAppIdList = new ArrayList<>();
        if (!CollectionsUtil.isEmpty(smallAppEntities)) {
            for (SmallAppEntity smallAppEntity : smallAppEntities) {
                smallAppIdList.add(Integer.valueOf(smallAppEntity.getAppId()));
            }
        }
        ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(smallAppIdList));
        LogUtil.releasePrint("minisdk===", "getAutherCardIds_end===" + Jsons.toJson(smallAppIdList));
    }

    /**
     * 显示底部对话框
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void showBottomModal(String callbackId, String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String title = jsonObject.optString("title");
                JSONArray jsonArray = jsonObject.optJSONArray("items");
                MiniCardPopBean miniCardPopBean = new MiniCardPopBean();
                miniCardPopBean.title = title;
                ArrayList<PopActionBean> items = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject itemObj = (JSONObject) jsonArray.get(index);
                        PopActionBean item = new PopActionBean();
                        item.label = itemObj.optString("label");
                        item.icon = itemObj.optString("icon");
                        item.base64 = itemObj.optString("base64");
                        TextUtils.isEmpty(item.base64);

                        items.add(item);
                    }
                }
                miniCardPopBean.items = items;

                MiniCardPopWindow pop = MiniCardPopWindow.newInstance(mContext, miniCardPopBean, true);
                pop.setOnItemClickLister(new MiniCardPopWindow.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(int position) {
                        try {
                            ResponeUtil.callJsNew(mWebview, callbackId, jsonArray.getJSONObject(position).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                pop.showAtBottom(mContext.getWindow().getDecorView(), "");
            }
        } catch (Exception igone) {
        }
    }
}

/*
 * Wraps blocking calls to the dictionary and portal service clients in RxJava Observables, and
 * matches a dictionary area code against the "area" entries in each app group's JSON config.
 * fieldList and getGroups each make one client call after a connectivity check. Each emits the
 * filled list when the call returns 0, or an AceException carrying the returned code. hasAreaCode
 * looks up the group for a given code. getCurrentArea zips the "areacode" dictionary with the
 * groups, picks a group id and writes the chosen id, name and code to shared preferences. Both
 * matching paths read a config object with an "area" array whose items carry "key" and "label".
 */
package com.belrebex.qoffice.biz.homepage.data;

import android.text.TextUtils;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.protocol.portal.AppGroup;
import com.belrebex.protocol.portal.AppPortalServiceClient;
import com.belrebex.protocol.sysdictionary.AreaItemData;
import com.belrebex.protocol.sysdictionary.BaasDictionaryFieldDTO;
import com.belrebex.protocol.sysdictionary.SysDictionaryClient;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.json.JSONObject;

public class SelectAreaManager extends BaseManager {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static SelectAreaManager instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each constructing one.
     */
    public static SelectAreaManager getInstance() {
        if (instance == null)
            synchronized (SelectAreaManager.class) {
                if (instance == null)
                    instance = new SelectAreaManager();
            }
        return instance;
    }

    /**
     * Emits the dictionary fields for dicCode, mapped to AreaItemData by AreaDataMapper, then
     * completes. Nothing is emitted here when isThereInternetConnection returns false; what
     * reaches the emitter in that case is left to that method.
     */
    public Observable<ArrayList<AreaItemData>> fieldList(String dicCode) {
        return Observable.create(e -> {
            if (isThereInternetConnection(e)) {
                ArrayList<BaasDictionaryFieldDTO> arr = new ArrayList<>();
                // The client fills arr in place and returns a status code, where 0 means success.
                int result = SysDictionaryClient.get().fieldList(dicCode, arr);
                if (result != 0) {
                    e.onError(new AceException(result));
                } else {
                    e.onNext(AreaDataMapper.INSTANCE.ace2AreaItemDataList(arr));
                    e.onComplete();
                }
            }
        });
    }

    /**
     * Fetches the app groups for the current org; the literal 2 is passed unchanged as the
     * client's first argument. Result-code handling matches fieldList.
     */
    public Observable<ArrayList<AppGroup>> getGroups() {
        return Observable.create(e -> {
            if (isThereInternetConnection(e)) {
                ArrayList<AppGroup> listAppGroup = new ArrayList<>();
                int result = AppPortalServiceClient.get().getGroups(2, AccountManager.getInstance().getCurrentOrgId(), listAppGroup);
                if (result != 0) {
                    e.onError(new AceException(result));
                } else {
                    e.onNext(listAppGroup);
                    e.onComplete();
                }
            }
        });
    }

    /**
     * Emits the first group whose config "area" array has an item whose "key" equals areaCode,
     * checking groups and items in list order. With no match it emits a new AppGroup from the
     * no-arg constructor rather than an error, so callers must inspect the result's fields. A
     * config that is not valid JSON throws JSONException inside map and ends the stream with an
     * error.
     */
    public Observable<AppGroup> hasAreaCode(String areaCode) {
        return getGroups().compose(TransformUtils.schedule()).map(new Function<ArrayList<AppGroup>, AppGroup>() {
            @Override
            public AppGroup apply(@NonNull ArrayList<AppGroup> appGroups) throws Exception {
                for (AppGroup newAppGroup : appGroups) {
                    if (!TextUtils.isEmpty(newAppGroup.getConfig())) {
                        JSONObject jsonObject = new JSONObject(newAppGroup.getConfig());
                        // A group config without an "area" array is skipped.
                        if(jsonObject.optJSONArray("area") != null && jsonObject.getJSONArray("area").length() > 0){
                            for (int i = 0; i < jsonObject.getJSONArray("area").length(); i++) {
                                // Each array item is turned back into a string and parsed again as
                                // an object; optString returns an empty string when "key" is
                                // absent.
                                String config = jsonObject.getJSONArray("area").get(i).toString();
                                if (!TextUtils.isEmpty(config)) {
                                    JSONObject jsonObjectGroup = new JSONObject(config);
                                    String key = jsonObjectGroup.optString("key");
                                    //  找到了相同的areaCode
                                    if (key.equals(areaCode)) {
                                        return newAppGroup;
                                    }
                                }
                            }
                        }
                    }

                }
                return new AppGroup();
            }
        });
    }

    /**
     * Chooses the current group id from the "areacode" dictionary and the group list, and persists
     * the choice. zip waits for one emission from each source, so an error from either fails the
     * result.
     */
    public Observable<Long> getCurrentArea(){
        return Observable.zip(fieldList("areacode").compose(TransformUtils.schedule()), getGroups().compose(TransformUtils.schedule()), new BiFunction<ArrayList<AreaItemData>, ArrayList<AppGroup>, Long>() {
            @Override
            public Long apply(@NonNull ArrayList<AreaItemData> areaItemData, @NonNull ArrayList<AppGroup> appGroup) throws Exception {
                // Only the first dictionary entry is treated as the current area; its code is
                // searched for across all groups in list order.
                if(!CollectionsUtil.isEmpty(areaItemData)){
                    String currentAreaCode = areaItemData.get(0).getDicCoding();
                    String currentName = areaItemData.get(0).getName();
                    for (AppGroup newAppGroup : appGroup) {
                        if (!TextUtils.isEmpty(newAppGroup.getConfig())) {
                            JSONObject jsonObject = new JSONObject(newAppGroup.getConfig());
                            if(jsonObject.optJSONArray("area") != null && jsonObject.getJSONArray("area").length() > 0){
                                for (int i = 0; i < jsonObject.getJSONArray("area").length(); i++) {
                                    String config = jsonObject.getJSONArray("area").get(i).toString();
                                    if (!TextUtils.isEmpty(config)) {
                                        JSONObject jsonObjectGroup = new JSONObject(config);
                                        String key = jsonObjectGroup.optString("key");
                                        //  找到了相同的areaCode
                                        if (key.equals(currentAreaCode)) {
                                            // The group id, dictionary name and code are all saved
                                            // before returning, so the three "select_area_*" keys
                                            // describe the same area.
                                            SharePrefsManager.getCommonInstance().putLong("select_area_groupId", newAppGroup.getGroupId());
                                            SharePrefsManager.getCommonInstance().putString("select_area_name", currentName);
                                            SharePrefsManager.getCommonInstance().putString("select_area_code", currentAreaCode);
                                            return newAppGroup.getGroupId();
                                        }
                                    }
                                }
                            }
                        }
        
                    }
                }
                // Fallback when the dictionary is empty or no config lists its code. Example: code
                // "X" appears in no config and the groups are [A, B]. A's id is stored and
                // returned; if A's config has an area array, its first item's "label" becomes the
                // stored name and the stored code is set to empty.
                if(!CollectionsUtil.isEmpty(appGroup)){
                    SharePrefsManager.getCommonInstance().putLong("select_area_groupId", appGroup.get(0).getGroupId());
                    // This parse has no emptiness check on the config, so an empty config string
                    // makes the constructor throw and fails the stream.
                    JSONObject jsonObject = new JSONObject(appGroup.get(0).getConfig());
    
                    if(jsonObject.optJSONArray("area") != null && jsonObject.getJSONArray("area").length() > 0){
                        String config = jsonObject.getJSONArray("area").get(0).toString();
                        
                        JSONObject jsonObjectGroup = new JSONObject(config);
                        String label = jsonObjectGroup.optString("label");
                        SharePrefsManager.getCommonInstance().putString("select_area_name", label);
                        //  无有效的地区代码
                        SharePrefsManager.getCommonInstance().putString("select_area_code", "");
                    }
                    return appGroup.get(0).getGroupId();
                }
                
                // Reached only when the group list is empty; in that case the preferences are left
                // unchanged.
                return -1L;
            }
        });
    }
}

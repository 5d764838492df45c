package app.contact.remote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.quaralia.contact.bean.UserDetailBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.component.ComponentAction;
import app.component.manager.ComponentManager;
import app.address.api.AddressRequests;
import app.contact.db.ContactDao;
import contact.sync.ContactSyncManager;
import app.core.network.callback.ResponseCallback;
import app.common.ConfigStore;
import app.crypto.CryptoUtil;
import app.common2.StringUtils;
import d.j.g.client.ClientManager;
import app.net.observer.BaseObserver;
import d.j.g.client.net.LoadingTransformers;
import app.service2.ServiceLocator;
import com.quaralia.core.rxjava.bean.BaseData;
import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录相关
 */
public class ContactService extends ComponentAction {
    /**
     * Entry point for every contact action: reads all known keys from params up front (absent keys
     * stay null), then dispatches on "method", compared case-insensitively. An unknown or null
     * method ends in dataError.
     */
    @Override
    public void invoke(final Context context, Map<String, String> params, final ResponseCallback<JsonObject> callback) {
        // Created lazily because the detail handlers use gson to map responses into UserDetailBean
        // for ContactDao.
        if (gson == null) {
            // Built once per service instance and reused by every later invoke; the detail
            // handlers read this field later, from inside their asynchronous success callbacks.
            gson = new Gson();
        }
        // When checkNotNull fails, nothing is dispatched, so the caller hears only whatever
        // checkNotNull itself reports.
        if (checkNotNull(params, callback)) {
            // The dispatch below calls equalsIgnoreCase on each literal with method as the
            // argument, so a null method compares false in every branch instead of throwing.
            String method = params.get("method");
            String userguid = params.get("userguid");
            // Used by the OU lookups and by both second-OU switch branches; the dimension list
            // branch reads parentouguid instead.
            String ouguid = params.get("ouguid");
            // getGroupList and getGroupMembers reduce type to a public-or-personal flag, while
            // addMyGroup and getGroupListV8 pass the string on unchanged.
            String type = params.get("type");
            // Only the searchContactsWithKeyword branch replaces a null keyword with an empty
            // string; the group member and dimension search branches receive it as read.
            String keyword = params.get("keyword");
            String groupguid = params.get("groupguid");
            String groupname = params.get("groupname");
            // One key serves several branches: it is the member id for the group add and delete
            // calls and the target for the star add and delete calls.
            String objectguid = params.get("objectguid");
            String picContentType = params.get("piccontenttype");
            String picContent = params.get("piccontent");
            // In updatePersonalPhoto a non-empty picpath wins over piccontent, and the file at
            // that path is uploaded instead.
            String picPath = params.get("picpath");
            String isSynAll = params.get("issynall");
            String key = params.get("key");
            String value = params.get("value");
            String oldpwd = params.get("oldpwd");
            String newpwd = params.get("newpwd");
            String currentpageindex = params.get("currentpageindex");
            String pagesize = params.get("pagesize");
            // Besides its use as a sequence id, this value is handed to getUserDetailDimension in
            // its selectactiveguid slot.
            String sequenceid = params.get("sequenceid");
            String encrypttype = params.get("encrypttype");
            String dimensionguid = params.get("dimensionguid");
            String parentouguid = params.get("parentouguid");
            // Read from the key "selectactivegroupguid" and used only by addOrDelUserToGroup,
            // where it becomes the selectlist argument.
            String selectactiveguid = params.get("selectactivegroupguid");
            String grouporder = params.get("grouporder");
            String defaultouguid = params.get("defaultouguid");
            // Goes to the star list, the dimension calls, the condition search and the user-info
            // calls; in the dimension and search handlers the receiving parameter is named
            // isGetConcurrentPost.
            String photourl_optimize = params.get("photourl_optimize");
            // The REST base URL is re-read on every call, so a changed business URL takes effect
            // on the next action without recreating this object.
            baseUrl = ServiceLocator.getService(ICommonInfoProvider.class).getBusinessRestUrl();
            // For example, a base URL of "api/rest" is stored as "api/rest/" and "api/rest/" is
            // kept as it is; a null URL skips the append and is still passed on below.
            if (baseUrl != null && !baseUrl.endsWith("/")) {
                baseUrl += "/";
            }
            // Must run before any AddressRequests call below, since the client reads its base URL
            // from these app params.
            ClientManager.getInstance().getAppParams().setBaseUrl(baseUrl);
            // cachedParams is reused between calls and emptied here rather than replaced. Nothing
            // else in this class reads it.
            if (cachedParams == null) {
                // Only the first invoke on an instance creates the object; later invokes take the
                // else branch and empty the existing one.
                cachedParams = new JsonObject();
            } else {
                // keySet comes from the object's own member map, so each removal below shrinks
                // this same set and the loop stops once it is empty.
                Set<String> keySet = cachedParams.keySet();
                // Each pass builds a fresh iterator and removes the first key it finds, until the
                // key set is empty.
                while (keySet.iterator().hasNext()) {
                    // Each iterator is used for a single next() and then dropped, so none is ever
                    // advanced after the set it walks has changed.
                    cachedParams.remove(keySet.iterator().next());
                }
            }
            //获取同一机构内所有人员
            if ("getAllUserListWithOUGuid".equalsIgnoreCase(method)) {
                // Only ouguid is taken from params; the paging keys are ignored because
                // loadAllUsersByOu always asks for page 1 with size -1.
                loadAllUsersByOu(ouguid, callback);
            } else if ("getOUAndUserList".equalsIgnoreCase(method)) {
                // This is the v7 list; getOUAndUserListV8 further down is its v8 counterpart, and
                // both apply the same userlist sequence swap.
                getOuAndUserList(ouguid, callback);
            } else if ("getParentOUList".equalsIgnoreCase(method)) {
                // Only ouguid is read here; getParentOuList answers a blank guid itself, without a
                // network call.
                getParentOuList(ouguid, callback);
            } else if ("searchContactsWithKeyword".equalsIgnoreCase(method)) {
                // A null keyword becomes "" so the search request always carries a keyword value.
                searchContacts(keyword == null ? "" : keyword, currentpageindex, pagesize, callback);
            } else if ("getContactDetailInfo".equalsIgnoreCase(method)) {
                // Both identifiers are passed in; inside getContactDetail a non-null sequenceid
                // decides which request is made, and userguid is then not sent.
                getContactDetail(userguid, sequenceid, callback);
            } else if ("getUserDetailWithSequenceid".equalsIgnoreCase(method)) {
                // Unlike the contact detail branch, only sequenceid is accepted here, and a failed
                // lookup reaches the caller with code 0.
                getUserDetailBySequenceId(sequenceid, callback);
            } else if ("getPersonalDetailInfo".equalsIgnoreCase(method)) {
                // Takes nothing from params; on success the record is written to ContactDao and
                // the cached photo URL may be updated.
                getPersonalDetail(callback);
            } else if ("getUserInfoList".equalsIgnoreCase(method)) {
                // Forwards userguid and sequenceid together in one request, whereas
                // getContactDetail sends only one of them.
                getUserInfoList(userguid, sequenceid, callback);
            } else if ("getOUInfo".equalsIgnoreCase(method)) {
                // Passes the raw ouguid; on success the caller receives only the ouinfo
                // sub-object.
                getOuInfo(ouguid, callback);
            } else if ("editPwd".equalsIgnoreCase(method)) {
                // The only password branch that receives the Context, which the SM2 route needs in
                // order to call the sm provider through ComponentManager.
                editPwd(context, oldpwd, newpwd, encrypttype, callback);
            } else if ("getGroupList".equalsIgnoreCase(method)) {
                // The v7 group list: only the exact string "public" selects public groups, while
                // the getgrouplist_v8 branch sends type unchanged.
                getGroupList(type, callback);
            } else if ("addMyGroup".equalsIgnoreCase(method)) {
                // groupname and type are both sent without any null check.
                addMyGroup(groupname, type, callback);
            } else if ("editMyGroup".equalsIgnoreCase(method)) {
                // The name comes first and the guid second, matching the parameter order of
                // editMyGroup.
                editMyGroup(groupname, groupguid, callback);
            } else if ("deleteMyGroup".equalsIgnoreCase(method)) {
                // deleteMyGroup rejects a null groupguid before any request is made.
                deleteMyGroup(groupguid, callback);
            } else if ("getGroupMemberList".equalsIgnoreCase(method)) {
                // Pages through the members of one group; missing paging values fall back to page
                // 1 and size -1 inside getGroupMembers.
                getGroupMembers(type, groupguid, keyword, currentpageindex, pagesize, callback);
            } else if ("addMyGroupMember".equalsIgnoreCase(method)) {
                // objectguid is passed as the members to add; only groupguid is validated.
                addMyGroupMember(groupguid, objectguid, callback);
            } else if ("deleteMyGroupMember".equalsIgnoreCase(method)) {
                // Uses the same two keys as the add branch, but forwards the member id to the
                // delete request.
                deleteMyGroupMember(groupguid, objectguid, callback);
            } else if ("getUserInfo".equalsIgnoreCase(method)) {
                // The older action name for user info; it and getuserinfo_v8 both end in the same
                // getUserInfo3 call.
                getUserInfo3(photourl_optimize, callback);
            } else if ("updatePersonalPhoto".equalsIgnoreCase(method)) {
                // All three picture keys are passed through, and updatePersonalPhoto decides
                // between a file upload and an inline content edit.
                updatePersonalPhoto(picContentType, picContent, picPath, callback);
            } else if ("editPersonalInfo".equalsIgnoreCase(method)) {
                // key and value go to editPersonalInfoV7 as read, with no null check.
                editPersonalInfo(key, value, callback);
            } else if ("editPersonalPwd".equalsIgnoreCase(method)) {
                // Always encrypts both passwords with CryptoUtil, unlike editPwd, where
                // encrypttype can select plain text or SM2.
                editPersonalPwd(oldpwd, newpwd, callback);
            } else if ("synOrganization".equalsIgnoreCase(method)) {
                // Needs the Context, which is handed on to the sync manager's startSync.
                syncOrganization(context, isSynAll, callback);
            } else if ("starUserList".equalsIgnoreCase(method)) {
                // The paging values are passed on as strings here, not converted to ints as in
                // searchContacts.
                getStarUserList(currentpageindex, pagesize, photourl_optimize, callback);
            } else if ("starUserAdd".equalsIgnoreCase(method)) {
                // objectguid is the only key used; the starUserDelete branch below reads the same
                // key.
                addStarUser(objectguid, callback);
            } else if ("starUserDelete".equalsIgnoreCase(method)) {
                deleteStarUser(objectguid, callback);
            } else if ("searchOuAndUserByCondition".equalsIgnoreCase(method)) {
                // keyword is passed as read, so unlike in searchContactsWithKeyword it may be null
                // here.
                searchOuAndUser(keyword, currentpageindex, pagesize, photourl_optimize, callback);
            } else if ("getSecondOuList".equalsIgnoreCase(method)) {
                // The v7 second-level OU list; getsecondoulist_v8 is the v8 form.
                getSecondOuList(callback);
            } else if ("changeSecondOu".equalsIgnoreCase(method)) {
                // The v7 switch sends ouguid together with userguid, while changesecondou_v8 sends
                // ouguid alone.
                changeSecondOu(ouguid, userguid, callback);
            } else if ("getOUAndUserListV8".equalsIgnoreCase(method)) {
                // The v8 list of OUs and users; the handler requires a non-null ouguid.
                getOuAndUserListV8(ouguid, callback);
            } else if ("getUserDetailDimension".equalsIgnoreCase(method)) {
                // Four values feed the dimension detail request, and none of them is null-checked
                // before it is sent.
                getUserDetailDimension(dimensionguid, userguid, sequenceid, photourl_optimize, callback);
            } else if ("addOrDelUserToGroup".equalsIgnoreCase(method)) {
                // Sends the selected group list and the userguid value together in one edit
                // request.
                addOrDelUserToGroup(selectactiveguid, userguid, callback);
            } else if ("getDimensionList".equalsIgnoreCase(method)) {
                // No params are read for the dimension list.
                getDimensionList(callback);
            } else if ("getOuAndUserListDimension".equalsIgnoreCase(method)) {
                // Uses parentouguid rather than ouguid, together with dimensionguid and the photo
                // flag.
                getOuAndUserListDimension(dimensionguid, parentouguid, photourl_optimize, callback);
            } else if ("myAddressGroupOrder".equalsIgnoreCase(method)) {
                // Branches after this one use the lower-case "_v8" method names. They still match
                // any case because of equalsIgnoreCase.
                orderMyAddressGroup(grouporder, callback);
                //以下为 v8版本新接口
            } else if ("getgrouplist_v8".equalsIgnoreCase(method)) {
                // Passes type on as a string, whereas the v7 group list reduces it to a boolean.
                getGroupListV8(type, callback);
            } else if ("changesecondou_v8".equalsIgnoreCase(method)) {
                // Only ouguid is sent, with no null check.
                changeSecondOuV8(ouguid, callback);
            } else if ("getsecondoulist_v8".equalsIgnoreCase(method)) {
                // No params are read; the v8 second-level OU list is returned as received.
                getSecondOuListV8(callback);
            } else if ("getdefaultsecondoulist_v8".equalsIgnoreCase(method)) {
                // No params are read; the server's response is passed through unchanged.
                getDefaultSecondOuListV8(callback);
            } else if ("updatedefaultsecondou_v8".equalsIgnoreCase(method)) {
                // Reads the separate key "defaultouguid", not "ouguid".
                updateDefaultSecondOuV8(defaultouguid, callback);
            } else if ("getuserinfo_v8".equalsIgnoreCase(method)) {
                getUserInfoV8(photourl_optimize, callback);
            } else if ("resetpassword_v8".equalsIgnoreCase(method)) {
                // newpwd is sent as read, without the CryptoUtil or SM2 handling that the other
                // password branches apply.
                resetPasswordV8(newpwd, callback);
            } else {
                // Unrecognised or missing method.
                dataError(callback);
            }
        }

    }

    //获取用户的基本信息
    public void getUserInfoV8(String photourl_optimize, ResponseCallback<JsonObject> callback) {
        // Same as getUserInfo: getUserInfo3 still picks v7 or v8 from the config value, so this
        // does not force v8.
        getUserInfo3(photourl_optimize, callback);
    }

    //个人通讯本群组关联记录排序
    public void orderMyAddressGroup(String grouporder, final ResponseCallback<JsonObject> callback) {
        // Passes the response or failure straight through to the callback. A null callback makes
        // the result silently dropped.
        AddressRequests.orderMyAddressGroupV8(grouporder).compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    // Forwards the code, message and body unchanged; a few other handlers in this
                    // class replace the code with 0 instead.
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    // The response reaches the caller as received, with no ccim rewrite.
                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    //重置密码
    public void resetPasswordV8(String newpwd, final ResponseCallback<JsonObject> callback) {
        // Like nearly every request in this class it uses defaultTransformer; only getUserInfo3
        // uses withRefresh(false) instead.
        AddressRequests.resetPasswordV8(newpwd).compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    //设置默认二级组织机构
    public void updateDefaultSecondOuV8(String defaultouguid, final ResponseCallback<JsonObject> callback) {
        // defaultouguid is sent without a null check, unlike the guid-based list calls that go
        // through checkNotNull.
        AddressRequests.setDefaultSecondOuV8(defaultouguid).compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * Created on the first syncOrganization call and kept for the life of this service, so its
     * syncing state and callback carry over from one call to the next.
     */
    private ContactSyncManager syncManager;
    /**
     * Set only in invoke; getPersonalDetail and getContactDetail read it in their success handlers
     * to map the response into a UserDetailBean.
     */
    private Gson gson;

    private JsonObject cachedParams;


    /**
     * Holds the REST URL read in the latest invoke, with a trailing "/" added where needed; it is
     * written only in invoke and pushed into ClientManager's app params there.
     */
    private String baseUrl;

    //v8接口：获取机构及人员列表
    public void getOuAndUserListV8(String ouguid, final ResponseCallback<JsonObject> callback) {
        // Requests are only sent when ouguid passes checkNotNull.
        if (checkNotNull(ouguid, callback)) {
            // The request is built only after the guid check, so a null ouguid produces no network
            // call at all.
            AddressRequests.getOuListWithUserV8(ouguid)
                    .compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleFailure(int i, String s, JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onFailure(i, s, jsonObject);
                            }
                        }

                        @Override
                        public void handleSuccess(JsonObject jsonObject) {
                            if (callback != null) {
                                // Only rewritten when a callback exists to receive it. Sequence
                                // ids in "userlist" are swapped for ccim ones when that plugin is
                                // on.
                                applyCcimSequenceToList(jsonObject, "userlist");
                                callback.onResponse(jsonObject);
                            }
                        }
                    });
        }
    }

    /**
     * The request result is not kept, hence the CheckResult suppression. Both ids are sent as
     * given, with no null check.
     */
    @SuppressLint("CheckResult")
    public void changeSecondOu(String ouguid, String userguid, final ResponseCallback<JsonObject> callback) {
        // Sends both ids as given; the caller receives the response unchanged.
        AddressRequests.changeSecondOuV7(ouguid, userguid).compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    //开启ccim插件时，对列表中的每个用户替换sequenceid
    public void applyCcimSequenceToList(JsonObject jsonObject, String userlist) {
        // Does nothing unless the ccim plugin is enabled and the named key holds a JSON array.
        // Non-object entries in the array are skipped.
        if (ServiceLocator.getService(ICommonInfoProvider.class).pluginEnable("ccim") && jsonObject.get(userlist) instanceof JsonArray) {
            // The cast cannot fail, because the condition above already tested this same element
            // with instanceof JsonArray.
            JsonArray jsonElements = (JsonArray) jsonObject.get(userlist);
            // Entries are changed in place inside the array that jsonObject holds, so the array
            // does not need to be put back.
            for (int index = 0; index < jsonElements.size(); index++) {
                // Null, string and number entries are left as they are.
                if (jsonElements.get(index) instanceof JsonObject) {
                    replaceWithCcworkSequenceId(jsonElements.get(index).getAsJsonObject());
                }
            }
        }
    }

    //用ccworksequenceid替换sequenceid
    public void replaceWithCcworkSequenceId(JsonObject user) {
        // A missing or JSON-null ccworksequenceid leaves sequenceid untouched. Otherwise
        // sequenceid is overwritten and the ccwork field removed, so a second call finds nothing
        // to change.
        if (user.has("ccworksequenceid") && !user.get("ccworksequenceid").isJsonNull()) {
            // For example, {"sequenceid":"10","ccworksequenceid":"77"} becomes
            // {"sequenceid":"77"}.
            user.addProperty("sequenceid", user.get("ccworksequenceid").getAsString());
            user.remove("ccworksequenceid");
        }
    }

    //开启ccim插件时替换sequenceid
    public void applyCcimSequence(JsonObject jsonObject) {
        // Single-object form of applyCcimSequenceToList.
        if (ServiceLocator.getService(ICommonInfoProvider.class).pluginEnable("ccim")) {
            // Unlike the list form, this does not check the shape of jsonObject; the has() test in
            // replaceWithCcworkSequenceId handles a missing field.
            replaceWithCcworkSequenceId(jsonObject);
        }
    }

    /**
     * Sends only ouguid, while the v7 changeSecondOu also sends userguid.
     */
    public void changeSecondOuV8(String ouguid, final ResponseCallback<JsonObject> callback) {
        AddressRequests.changeSecondOuV8(ouguid)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * The request takes no arguments, and the response is passed through as received.
     */
    public void getDefaultSecondOuListV8(final ResponseCallback<JsonObject> callback) {
        AddressRequests.getDefaultSecondOuListV8()
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * No ccim swap is applied to this response before it reaches the caller.
     */
    public void getDimensionList(final ResponseCallback<JsonObject> callback) {
        AddressRequests.getDimensionListV8()
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * type is sent as a raw string, unlike the boolean that getGroupList derives from it.
     */
    public void getGroupListV8(String type, final ResponseCallback<JsonObject> callback) {
        AddressRequests.getMyAddressGroupListV8(type)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * The last parameter receives photourl_optimize from invoke.
     */
    public void getOuAndUserListDimension(String dimensionguid, String parentouguid, String isGetConcurrentPost, final ResponseCallback<JsonObject> callback) {
        // All three strings are sent without null checks, and the response goes to the caller
        // unchanged.
        AddressRequests.getOuAndUserListByDimensionV8(dimensionguid, parentouguid, isGetConcurrentPost)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * Passed through unchanged, like its v7 counterpart getSecondOuList.
     */
    public void getSecondOuListV8(final ResponseCallback<JsonObject> callback) {
        AddressRequests.getSecondOuListV8()
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * invoke passes selectactivegroupguid as selectlist and userguid as debacklist.
     */
    public void addOrDelUserToGroup(String selectlist, String debacklist, final ResponseCallback<JsonObject> callback) {
        // Both list values are sent as the strings the caller supplied.
        AddressRequests.editUserGroupListV8(selectlist, debacklist).compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * invoke passes sequenceid as selectactiveguid and photourl_optimize as isGetConcurrentPost.
     */
    public void getUserDetailDimension(String dimensionguid, String userguid, String selectactiveguid, String isGetConcurrentPost, final ResponseCallback<JsonObject> callback) {
        // None of the four values is validated before the request is sent.
        AddressRequests.getUserDetailByDimensionV8(dimensionguid, userguid, selectactiveguid, isGetConcurrentPost)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * 获取用户信息列表
     *
     * @param userguid:     当前用户的guid
     * @param sequenceid:当前用户的sequenceid
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void getUserInfoList(String userguid, String sequenceid, ResponseCallback<JsonObject> callback) {
        // At least one identifier is required. Either one alone is forwarded, with the other left
        // null.
        if (userguid == null && sequenceid == null) {
            // With neither id given, dataError is reported and no request is made.
            dataError(callback);
        } else {
            // Either id may be null here, but not both.
            AddressRequests.getUserInfoListV7(userguid, sequenceid)
                    .compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleFailure(int i, String s, JsonObject jsonObject) {
                            if (callback != null) {
                                // The server's error code is replaced by 0; only the message and
                                // body reach the caller.
                                callback.onFailure(0, s, jsonObject);
                            }
                        }

                        @Override
                        public void handleSuccess(JsonObject jsonObject) {
                            if (callback != null) {
                                // The ccim swap targets the "infolist" array here, not "userlist".
                                applyCcimSequenceToList(jsonObject, "infolist");
                                callback.onResponse(jsonObject);
                            }
                        }
                    });
        }

    }

    /**
     * 获取通讯录数据
     *
     * @param guid
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void getOuAndUserList(String guid, final ResponseCallback<JsonObject> callback) {
        // When guid fails checkNotNull, the method ends without making a request.
        if (checkNotNull(guid, callback)) {
            AddressRequests.getOuListWithUserV7(guid)
                    .compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleFailure(int i, String s, JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onFailure(i, s, jsonObject);
                            }
                        }

                        @Override
                        public void handleSuccess(JsonObject jsonObject) {
                            if (callback != null) {
                                // The ccim swap runs only inside this null check, so with no
                                // callback the response is left as received.
                                applyCcimSequenceToList(jsonObject, "userlist");
                                callback.onResponse(jsonObject);
                            }
                        }
                    });
        }
    }

    /**
     * 获取机构列表详细
     *
     * @param ouguid
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void getOuInfo(String ouguid, final ResponseCallback<JsonObject> callback) {
        // Only null is rejected; an empty guid is still sent to the server.
        if (ouguid == null) {
            // dataError is the caller's only signal for a null ouguid.
            dataError(callback);
        } else {
            AddressRequests.getOuDetailV7(ouguid)
                    .compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleFailure(int i, String s, JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onFailure(i, s, jsonObject);
                            }
                        }

                        @Override
                        public void handleSuccess(JsonObject jsonObject) {
                            // The caller receives only the inner "ouinfo" object. A response
                            // without it is routed to handleFailure with code -1 and the raw JSON
                            // as the message.
                            if (jsonObject.has("ouinfo") && jsonObject.get("ouinfo") instanceof JsonObject) {
                                // The instanceof test also rejects an ouinfo that is JSON null or
                                // an array, sending those to the failure path as well.
                                if (callback != null) {
                                    callback.onResponse(jsonObject.get("ouinfo").getAsJsonObject());
                                }
                            } else {
                                // Calling this observer's own handleFailure reuses its null check
                                // on callback before onFailure is called.
                                handleFailure(-1, jsonObject.toString(), null);
                            }
                        }
                    });
        }
    }

    /**
     * 获取机构父类集合
     *
     * @param ouguid
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void getParentOuList(final String ouguid, final ResponseCallback<JsonObject> callback) {
        // checkNotNull runs first, so the trim below never sees a null guid.
        if (checkNotNull(ouguid, callback)) {
            // A blank guid answers with an empty object without calling the server. Note that this
            // path calls callback without a null check.
            if ("".equals(ouguid.trim())) {
                callback.onResponse(new JsonObject());
            } else {
                // Only a non-blank guid reaches the server.
                AddressRequests.getAllParentOuV7(ouguid)
                        .compose(LoadingTransformers.defaultTransformer())
                        .subscribe(new BaseObserver<JsonObject>() {
                            @Override
                            public void handleFailure(int i, String s, JsonObject jsonObject) {
                                if (callback != null) {
                                    callback.onFailure(i, s, jsonObject);
                                }
                            }

                            @Override
                            public void handleSuccess(JsonObject jsonObject) {
                                // The server's "parentoulist" is renamed to "infolist". If it is
                                // missing or not an array, an empty object is returned, which
                                // still counts as success.
                                JsonObject result = new JsonObject();
                                // For example, {"parentoulist":[...],"x":1} becomes
                                // {"infolist":[...]}; every other field of the response is
                                // dropped.
                                if (jsonObject.has("parentoulist") && jsonObject.get("parentoulist") instanceof JsonArray) {
                                    result.add("infolist", jsonObject.get("parentoulist"));
                                }
                                // No null check on callback here, unlike most other handlers.
                                callback.onResponse(result);
                            }
                        });
            }

        }
    }

    /**
     * 显示用户详细信息
     *
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void getPersonalDetail(final ResponseCallback<JsonObject> callback) {
        AddressRequests.getPersonalDetailV7()
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        // The cached user info is only rewritten when the photo URL changed. A
                        // JSONException just logs and skips the sync. A missing "photourl" in the
                        // response counts as an empty one, as a missing cached one does.
                        try {
                            //同步修改代理平台中保存的用户头像地址
                            String photourl = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("photourl");
                            // For example, a cached "a.png" and a response without photourl give
                            // "" here; the two differ, so the cache is rewritten with an empty
                            // photourl.
                            String newPhotoUrl = jsonObject.has("photourl") ? jsonObject.get("photourl").getAsString() : "";
                            if (!TextUtils.equals(newPhotoUrl, photourl)) {
                                // The user info is fetched again and written back whole as a
                                // string, so only photourl changes in what is stored.
                                JSONObject userInfo = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo();
                                userInfo.putOpt("photourl", newPhotoUrl);
                                ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo(userInfo.toString());
                            }
                        } catch (JSONException e) {
                            // Only the photo sync is skipped on this exception; the DAO write and
                            // the callback below still run.
                            e.printStackTrace();
                        }
                        // Sequenceid is swapped before the DAO write, so the local database stores
                        // the ccim id when the plugin is on.
                        applyCcimSequence(jsonObject);
                        //获取最新的数据之后也刷新本地的数据库
                        ContactDao.updateUser(gson.fromJson(jsonObject.toString(), UserDetailBean.class));
                        // ContactDao has already been updated at this point, even when no callback
                        // is set.
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });

    }

    /**
     * 获取联系人详情
     *
     * @param userguid
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void getContactDetail(String userguid, String sequenceId, final ResponseCallback<JsonObject> callback) {
        // When both ids are null, nothing is sent and dataError is reported.
        if (userguid != null || sequenceId != null) {
            // One of the two branches below fills this before subscribe.
            Observable<BaseData<JsonObject>> request;
            // sequenceId takes priority: userguid is used only when no sequenceId is given.
            if (sequenceId == null) {
                // Reached only with a null sequenceId, so the outer test guarantees userguid is
                // non-null here.
                request = AddressRequests.getUserDetailV7(userguid);
            } else {
                // userguid is ignored whenever a sequence id is present.
                request = AddressRequests.getUserDetailBySeqIdV7(sequenceId);
            }
            // The same observer handles whichever request was chosen.
            request.compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
                @Override
                public void handleFailure(int i, String s, JsonObject jsonObject) {
                    if (callback != null) {
                        callback.onFailure(i, s, jsonObject);
                    }
                }

                @Override
                public void handleSuccess(JsonObject jsonObject) {
                    //ccim开启时替换sequenceid
                    applyCcimSequence(jsonObject);
                    // 保存用户信息在本地
                    ContactDao.updateUser(gson.fromJson(jsonObject.toString(), UserDetailBean.class));
                    // The callback receives the same object that was saved, with the ccim swap
                    // already applied.
                    if (callback != null) {
                        callback.onResponse(jsonObject);
                    }
                }

            });

        } else {
            // Both ids were null, so nothing was requested.
            dataError(callback);
        }
    }


    /**
     * 获取分组列表
     *
     * @param type
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void getGroupList(String type, final ResponseCallback<JsonObject> callback) {
        // Any type other than exactly "public" (case-sensitive, null included) selects the
        // personal group list.
        AddressRequests.getMyAddressGroupListV7(TextUtils.equals("public", type))
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * 个人组添加
     *
     * @param groupname
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void addMyGroup(final String groupname, String type, final ResponseCallback<JsonObject> callback) {
        // type is sent as a string, while getGroupList turns it into a public-or-personal boolean.
        AddressRequests.addMyAddressGroupV7(groupname, type)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * 获取分组成员
     *
     * @param groupguid
     * @param keyword
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void getGroupMembers(String type, String groupguid, String keyword, String currentpageindex, String pagesize, final ResponseCallback<JsonObject> callback) {
        // A missing or unparsable pagesize becomes -1 and the page index becomes 1. The same
        // defaults are used by loadAllUsersByOu.
        int pageSize = StringUtils.toIntOrDefault(pagesize, -1);
        int currentPageIndex = StringUtils.toIntOrDefault(currentpageindex, 1);
        // type becomes a boolean the same way as in getGroupList, true only for "public";
        // groupguid and keyword are sent unchecked.
        AddressRequests.getMyAddressBookListV7(TextUtils.equals("public", type),groupguid, keyword, currentPageIndex, pageSize)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            // Members in "userlist" get the ccim swap, as in the OU user lists.
                            applyCcimSequenceToList(jsonObject, "userlist");
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * 个人通讯录添加成员
     *
     * @param groupguid
     * @param memberguids
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void addMyGroupMember(String groupguid, final String memberguids, final ResponseCallback<JsonObject> callback) {
        // Only groupguid is checked; memberguids may be null.
        if (checkNotNull(groupguid, callback)) {
            // memberguids may be null and is sent as given.
            AddressRequests.addMyAddressBookV7(groupguid, memberguids)
                    .compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleFailure(int i, String s, JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onFailure(i, s, jsonObject);
                            }
                        }

                        @Override
                        public void handleSuccess(JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onResponse(jsonObject);
                            }
                        }
                    });
        }
    }

    /**
     * 编辑个人通讯录组
     *
     * @param groupname
     * @param groupguid
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void editMyGroup(String groupname, String groupguid, final ResponseCallback<JsonObject> callback) {
        // Only groupname is checked; groupguid is sent even if null.
        if (checkNotNull(groupname, callback)) {
            AddressRequests.editMyAddressGroupV7(groupname, groupguid)
                    .compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleFailure(int i, String s, JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onFailure(i, s, jsonObject);
                            }
                        }

                        @Override
                        public void handleSuccess(JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onResponse(jsonObject);
                            }
                        }
                    });
        }
    }

    /**
     * 个人通信录组删除
     *
     * @param groupguid
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void deleteMyGroup(String groupguid, final ResponseCallback<JsonObject> callback) {
        if (checkNotNull(groupguid, callback)) {
            // Only the group guid is sent with the delete request.
            AddressRequests.deleteMyAddressGroupV7(groupguid)
                    .compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleFailure(int i, String s, JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onFailure(i, s, jsonObject);
                            }
                        }

                        @Override
                        public void handleSuccess(JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onResponse(jsonObject);
                            }
                        }
                    });
        }
    }

    /**
     * 删除个人通讯录分组从成员
     *
     * @param groupguid
     * @param memberguid
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void deleteMyGroupMember(String groupguid, String memberguid, final ResponseCallback<JsonObject> callback) {
        if (checkNotNull(groupguid, callback)) {
            // memberguid is not checked; only groupguid must be non-null.
            AddressRequests.deleteMyAddressBookV7(groupguid, memberguid)
                    .compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleFailure(int i, String s, JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onFailure(i, s, jsonObject);
                            }
                        }

                        @Override
                        public void handleSuccess(JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onResponse(jsonObject);
                            }
                        }
                    });
        }
    }

    /**
     * 获取用户最新信息
     *
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void getUserInfo3(String photourl_optimize, final ResponseCallback<JsonObject> callback) {
        // Only the exact config value "7" selects the v7 API. Anything else, including an unset
        // value, uses v8.
        int version = TextUtils.equals(ConfigStore.instance.getString("mbframe-version-contact"),"7") ? 7 : 8;
        // photourl_optimize reaches only the v8 request; the v7 call takes no arguments.
        if (version == 8) {
            //通讯录容器版本：8，即指定使用api v8
            AddressRequests.getUserInfoByGuidV8(photourl_optimize)
                    .compose(LoadingTransformers.withRefresh(false))
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleFailure(int code, String msg, JsonObject error) {
                            if (callback != null) {
                                callback.onFailure(code, msg, error);
                            }
                        }

                        @Override
                        public void handleSuccess(JsonObject data) {
                            // The swap happens before the callback test, so the object is changed
                            // even when no callback receives it.
                            applyCcimSequence(data);
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        }
                    });
        } else {
            //通讯录版本：7，即指定使用api v7
            AddressRequests.getCurrentUserInfoV7()
                    .compose(LoadingTransformers.withRefresh(false))
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleFailure(int code, String msg, JsonObject error) {
                            if (callback != null) {
                                callback.onFailure(code, msg, error);
                            }
                        }

                        @Override
                        public void handleSuccess(JsonObject data) {
                            // The v7 path post-processes the response exactly as the v8 path does.
                            applyCcimSequence(data);
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        }
                    });
        }
    }

    /**
     * 更新我的头像
     *
     * @param path
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void updatePersonalPhoto(String photoContentType, String photoContent, String path, final ResponseCallback<JsonObject> callback) {
        // photoContent + path is never null as a string ("null" is appended for a null part). So
        // this second check only passes a concatenated value to checkNotNull and does not require
        // either part.
        if (checkNotNull(photoContentType, callback) && checkNotNull(photoContent + path, callback)) {
            // Stays null when a path is given but the file does not exist.
            Observable<BaseData<JsonObject>> avatarEditRequest = null;
            // A non-empty path takes precedence and uploads the file. If the file does not exist,
            // the request stays null and dataError is reported.
            if (!TextUtils.isEmpty(path)) {
                // path is tried as a local file before anything is sent.
                File imageFile = new File(path);
                if (imageFile.exists()) {
                    // The file itself is uploaded together with its content type.
                    avatarEditRequest = AddressRequests.uploadPersonalPhotoV7(photoContentType, imageFile);
                }
            } else {
                // With no path, photoContent is sent inline as given.
                avatarEditRequest = AddressRequests.editPersonalPhotoV7(photoContentType, photoContent);
            }
            if (avatarEditRequest == null) {
                // A missing file ends here, with no request made.
                dataError(callback);
            } else {
                // Unlike the other handlers, success goes through AvatarUploadCallback, so the
                // avatar cache and the stored user info are updated before the caller hears back.
                avatarEditRequest
                        .compose(LoadingTransformers.defaultTransformer())
                        .subscribe(new AvatarUploadCallback(this,callback));
            }
        }
    }

    /**
     * 编辑个人信息
     *
     * @param key
     * @param value
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void editPersonalInfo(String key, String value, final ResponseCallback<JsonObject> callback) {
        // key and value are forwarded as read, with no null check.
        AddressRequests.editPersonalInfoV7(key, value)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * 编辑个人密码
     *
     * @param oldpwd
     * @param newpwd
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void editPersonalPwd(final String oldpwd, final String newpwd, final ResponseCallback<JsonObject> callback) {
        if (checkNotNull(newpwd, callback)) {
            // Both passwords are sent through CryptoUtil; only newpwd is checked for null.
            AddressRequests.editPersonalPasswordV7(CryptoUtil.encrypt(oldpwd), CryptoUtil.encrypt(newpwd))
                    .compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleFailure(int i, String s, JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onFailure(i, s, jsonObject);
                            }
                        }

                        @Override
                        public void handleSuccess(JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onResponse(jsonObject);
                            }
                        }
                    });
        }
    }

    /**
     * 同步所有通讯录录到本地
     *
     * @param context
     * @param isSynall
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void syncOrganization(final Context context, final String isSynall, final ResponseCallback<JsonObject> callback) {
        // A single sync manager is kept per service instance, so isSyncing reflects only syncs
        // started through this instance.
        if (syncManager == null) {
            // Created lazily on the first sync request and kept in the field afterwards.
            syncManager = new ContactSyncManager();
        }
        // With a null callback, a sync already in progress does not block this branch. The else
        // path then resets the callback and restarts the sync.
        if (syncManager.isSyncing() && callback != null) {
            // Code -1 with a fixed message marks a request refused because a sync is already
            // running.
            callback.onFailure(-1, "正在同步...", null);
        } else {
            // The callback is set before startSync, so results of this run reach the current
            // caller rather than an earlier one.
            syncManager.setCallback(callback);
            // A full sync runs only for isSynall equal to "1". Anything else, including null,
            // requests a non-full sync.
            syncManager.setFullSync(TextUtils.equals("1",isSynall));
            // The Context is handed to the sync manager only here, when the sync starts.
            syncManager.startSync(context);
        }
    }

    /**
     * 按条件搜索机构和用户
     *
     * @param keyword
     * @param isGetConcurrentPost
     * @param currentpageindex
     * @param pagesize
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void searchOuAndUser(String keyword, String currentpageindex, String pagesize, String isGetConcurrentPost, final ResponseCallback<JsonObject> callback) {
        // All four strings go to the v8 search as read.
        AddressRequests.searchOuOrUserByDimensionV8(keyword, currentpageindex, pagesize, isGetConcurrentPost)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * 按关键字搜索联系人
     *
     * @param keyword
     * @param pageindex
     * @param pagesize
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void searchContacts(String keyword, String pageindex, String pagesize, final ResponseCallback<JsonObject> callback) {
        // For example, pagesize "20" with a null pageindex gives size 20 and page 1, and a null
        // pagesize gives -1.
        int pageSize = StringUtils.toIntOrDefault(pagesize, -1);
        int pageIndex = StringUtils.toIntOrDefault(pageindex, 1);
        AddressRequests.searchUserByConditionV7(keyword, pageIndex, pageSize)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            // The response is reshaped: "userlist" becomes "infolist" and only
                            // "usercount" is carried over; every other field is dropped.
                            JsonObject resultObj = new JsonObject();
                            // The swap runs before the copy, so "infolist" already carries the
                            // ccim ids.
                            applyCcimSequenceToList(jsonObject, "userlist");
                            // The instanceof test also covers a missing userlist, in which case
                            // infolist is left out entirely.
                            if (jsonObject.get("userlist") instanceof JsonArray) {
                                resultObj.add("infolist", jsonObject.get("userlist"));
                            }
                            if (jsonObject.has("usercount")) {
                                resultObj.add("usercount", jsonObject.get("usercount"));
                            }

                            // The caller gets only the reshaped object, never the raw response.
                            callback.onResponse(resultObj);

                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void addStarUser(String objectguid, final ResponseCallback<JsonObject> callback) {
        // objectguid is sent without a check.
        AddressRequests.addStarUserV8(objectguid)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void deleteStarUser(String objectguid, final ResponseCallback<JsonObject> callback) {
        // Mirrors addStarUser but calls the delete request; the response passes through unchanged.
        AddressRequests.deleteStarUserV8(objectguid)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void getStarUserList(String currentpageindex, String pagesize, String photourl_optimize, final ResponseCallback<JsonObject> callback) {
        // The paging values and the photo flag are passed on as strings.
        AddressRequests.getStarUserListV8(currentpageindex, pagesize, photourl_optimize)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });

    }

    /**
     * 获取二级组织机构
     *
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void getSecondOuList(final ResponseCallback<JsonObject> callback) {
        // The v7 second-level OU list, passed through unchanged.
        AddressRequests.getSecondOuListV7()
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onFailure(i, s, jsonObject);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }
                });
    }

    /**
     * 根据sequenceid获取联系人详细
     *
     * @param sequenceid
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void getUserDetailBySequenceId(String sequenceid, final ResponseCallback<JsonObject> callback) {
        // sequenceid must be non-null, and there is no userguid fallback here.
        if (checkNotNull(sequenceid, callback)) {
            AddressRequests.getUserDetailBySeqIdV7(sequenceid)
                    .compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleFailure(int i, String s, JsonObject jsonObject) {
                            if (callback != null) {
                                // The server's code is replaced with 0 here as well.
                                callback.onFailure(0, s, jsonObject);
                            }
                        }

                        @Override
                        public void handleSuccess(JsonObject jsonObject) {
                            if (callback != null) {
                                // Unlike getContactDetail, the result is not saved to ContactDao.
                                applyCcimSequence(jsonObject);
                                callback.onResponse(jsonObject);
                            }
                        }
                    });
        }
    }

    /**
     * 获取同一机构内所有人员
     *
     * @param ouguid
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void loadAllUsersByOu(String ouguid, final ResponseCallback<JsonObject> callback) {
        if (checkNotNull(ouguid, callback)) {
            // Page 1 with size -1 is passed, matching the defaults used when no page size is
            // given.
            AddressRequests.getAllUserListV7(ouguid, 1, -1)
                    .compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleFailure(int i, String s, JsonObject jsonObject) {
                            if (callback != null) {
                                // As in getUserInfoList, the failure code is flattened to 0.
                                callback.onFailure(0, s, jsonObject);
                            }
                        }

                        @Override
                        public void handleSuccess(JsonObject jsonObject) {
                            if (callback != null) {
                                // The whole-OU list gets the same userlist swap as the paged
                                // lists.
                                applyCcimSequenceToList(jsonObject, "userlist");
                                callback.onResponse(jsonObject);
                            }
                        }
                    });
        }
    }

    /**
     * 密码加密后提交
     *
     * @param context
     * @param oldPwd
     * @param newPwd
     * @param encrypttype
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void encryptSm2AndSubmit(Context context, String oldPwd, final String newPwd, String encrypttype, final ResponseCallback<JsonObject> callback) {
        // This is the first step of an SM2 chain: encrypt the old password, then
        // PasswordEncryptCallback encrypts the new one, then CipherResultCallback submits both.
        // The encrypttype parameter is unused here.
        Map<String, String> params = new HashMap<>();
        // Asks the sm provider for its encryptSM2 operation; the old password is encrypted first.
        params.put("method", "encryptSM2");
        // Only the old password goes into this first call; newPwd travels inside
        // PasswordEncryptCallback for the second call.
        params.put("plaintext", oldPwd);
        // PasswordEncryptCallback reads the same config key again, so each call uses whatever key
        // is configured at that moment.
        String key = ConfigStore.instance.getString("sm2-public-key");
        // "pubk" is only sent when a public key is configured; otherwise the sm provider's own
        // default applies.
        if (!TextUtils.isEmpty(key)) {
            params.put("pubk", key);
        }
        // The provider's answer arrives at PasswordEncryptCallback, which reads its "result" field
        // as the old password's ciphertext.
        ComponentManager.getInstance().callActionByName(context, "sm.provider.operation", params, new PasswordEncryptCallback(this, newPwd, context, callback));
    }

    /**
     * 修改个人密码
     *
     * @param context
     * @param oldpwd
     * @param newpwd
     * @param encrypttype 加密类型 0:不加密，1:需要加密，2:国密
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void editPwd(Context context, final String oldpwd, final String newpwd, String encrypttype, final ResponseCallback<JsonObject> callback) {
        // The guard comes before the encrypttype choice, so every route needs a non-null newpwd.
        if (checkNotNull(newpwd, callback)) {
            // encrypttype "2" uses SM2 through the component bus, and "0" sends plaintext. Any
            // other value, including null, uses CryptoUtil.
            if (TextUtils.equals("2", encrypttype)) {
                // Hands off to the SM2 chain; this method subscribes nothing on that path.
                encryptSm2AndSubmit(context, oldpwd, newpwd, encrypttype, callback);
            } else {
                Observable<BaseData<JsonObject>> submit;
                // encrypttype "0" sends both passwords unencrypted.
                if (TextUtils.equals("0", encrypttype)) {
                    submit = AddressRequests.editPersonalPasswordV7(oldpwd, newpwd);
                } else {
                    // This default covers "1", null and any unknown encrypttype.
                    submit = AddressRequests.editPersonalPasswordV7(CryptoUtil.encrypt(oldpwd), CryptoUtil.encrypt(newpwd));
                }
                // One observer serves both the plain and the CryptoUtil request.
                submit
                        .compose(LoadingTransformers.defaultTransformer())
                        .subscribe(new BaseObserver<JsonObject>() {
                            @Override
                            public void handleFailure(int i, String s, JsonObject jsonObject) {
                                if (callback != null) {
                                    // Failure codes are flattened to 0, as in the SM2 path.
                                    callback.onFailure(0, s, jsonObject);
                                }
                            }

                            @Override
                            public void handleSuccess(JsonObject jsonObject) {
                                if (callback != null) {
                                    callback.onResponse(jsonObject);
                                }
                            }
                        });
            }
        }

    }

}

/*
 * Holds the chooser's selection state and moves it from the ChooseConfig, through the screen, into
 * the calling activity's result. analysisBuilder parses four JSON strings from the config on a
 * computation thread: a range root OU, preselected users, preselected OUs, and users that may not
 * be chosen. It then reorders the selections against the range tree and, on the main thread,
 * passes the preselected users to the UserInfoSource. The selected users, OUs and chat groups live
 * in shared public sets that getters expose and syncOrderResultData replaces. setBackResultData
 * serializes those sets into Intent extras, in one of three shapes. start must run before any
 * method that reads builder, and onDestroy cancels pending work and drops the view and page
 * references.
 */
package com.quaralia.app.widget.chooseperson.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.pagerouter.core.PageRouter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.contact.choose.api.ChooseConfig;
import app.contact.choose.api.ChooseMode;
import app.contact.choose.api.UserInfoSource;
import app.contact.choose.api.UserChooseView;
import app.contact.choose.impl.UserInfoSourceImpl;
import app.choose.fragment.BaseChooseFragment;
import app.choose.fragment.ChooseChatGroupFragment;
import app.choose.fragment.DimensionFragment;
import app.choose.fragment.ChooseGroupFragment;
import app.choose.fragment.ChoosePersonFragment;
import app.core.network.callback.ResponseCallback;
import app.common2.ToastUtils2;
import app.theme.PageFrame;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * All state sits in public mutable fields that live as long as one chooser screen and are shared
 * with whatever code holds this presenter.
 */
public class ChoosePersonPresenter implements IChoosePerson.IPresenter {
    
    /**
     * Created in the constructor as UserInfoSourceImpl. It is asked to fill details of preselected
     * users and to load the users of one OU at a time.
     */
    public final UserInfoSource model;
    
    /**
     * Set to null by onDestroy, so start and getFragment must not run after it.
     */
    public UserChooseView view;
    
    /**
     * Supplies the activity and context for string resources and model calls, and shows the
     * loading indicator. It is destroyed and nulled in onDestroy.
     */
    public PageFrame pageControl;
    
    /**
     * A plain instance used to parse config JSON. Export in setBackResultData builds its own
     * instance with an exclusion strategy.
     */
    public final Gson gson;
    
    /**
     * Holds the analysisBuilder subscription so onDestroy can cancel a parse that is still
     * running.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    
    //选择完成的部门数据
    public final LinkedHashSet<OUBean> choosedOuBean = new LinkedHashSet<>();
    
    //选择指定范围时传入的根部门数据
    public OUBean rangeChooseRootBean;
    
    //选择完成的用户数据
    public final LinkedHashSet<UserBean> choosedUser = new LinkedHashSet<>();
    
    //不可选择的用户数据
    public final ArrayList<String> unableUserGuids = new ArrayList<>();
    
    //选择完成的 群聊数据
    public final LinkedHashSet<ChatGroupBean> choosedChatGroup = new LinkedHashSet<>();
    
    /**
     * A lazy cache filled by getFragment, so each mode's fragment is built once while its cached
     * value is non-null.
     */
    public final Map<ChooseMode, BaseChooseFragment> fragments = new HashMap<>();
    
    /**
     * Read from the view in start(). analysisBuilder(callback), setBackResultData and
     * getChoosedCount all dereference it.
     */
    public ChooseConfig builder;

    public ChoosePersonPresenter(UserChooseView view, PageFrame pageControl) {
        this.view = view;
        this.pageControl = pageControl;
        this.model = new UserInfoSourceImpl();
        this.gson = new Gson();
    }

    /**
     * 填充默认数据到已选择数据集合
     */
    @Override
    public void analysisBuilder(final ResponseCallback callback) {
        // With no config there is nothing to parse, so the caller gets a failure with code 0
        // instead of a silent return.
        if (builder == null) {
            if (callback != null) {
                callback.onFailure(0, "builder is null !", null);
            }
            return;
        }
        analysisBuilder(builder, callback);
    }

    /**
     * Each parser writes its result into the shared fields and returns true instead of returning
     * data. Zipping them means the combiner, which needs the range root and both preselected sets,
     * runs only after all four have finished.
     */
    public void analysisBuilder(final ChooseConfig builder, final ResponseCallback callback) {

        // Maybe.zip emits only when every source emits, and an exception thrown in any parser goes
        // to the error consumer below.
        Disposable disposable = Maybe.zip(
//                解析选择范围数据
                Maybe.just(builder.getTitleText()).map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String range) throws Exception {
                        // With no range given, rangeChooseRootBean is left as it was, and later
                        // steps take their non-range paths when it is null.
                        if (TextUtils.isEmpty(range)) {
                            return true;
                        }
                        JsonObject object = gson.fromJson(range, JsonObject.class);
                        OUBean ouBean = new Gson().fromJson(object, OUBean.class);
                        // Whatever name the JSON carried for the root is replaced by a fixed
                        // localized label.
                        ouBean.ouname = pageControl.getActivity().getString(R.string.wpl_choose_person_selection_range);
                        rangeChooseRootBean = ouBean;
                        return true;
                    }
                }),
//                解析默认选中人员数据
                Maybe.just(builder.getConfirmText()).map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String default_user) throws Exception {
                        if (TextUtils.isEmpty(default_user)) {
                            return true;
                        }
                        // The list is first parsed untyped so that its first element decides how
                        // the whole list is read: objects become full UserBean records, strings
                        // are taken as user guids.
                        ArrayList userList = gson.fromJson(default_user, ArrayList.class);
                        if (userList.size() > 0 ) {
                            Object item = userList.get(0);
                            if (item instanceof  Map) {
                                // Parsed again with a TypeToken because the untyped pass yields
                                // maps, not UserBean objects.
                                List<UserBean> _userList = gson.fromJson(default_user, new TypeToken<List<UserBean>>(){}.getType());
                                choosedUser.addAll(_userList);
                            } else if (item instanceof String) {
                                // Only the guid is known for these users; empty strings are
                                // skipped. The whole set is later passed to model.fillUserInfo.
                                ArrayList<String> _userList = (ArrayList<String>)userList;
                                for (String guid : _userList) {
                                    if (!TextUtils.isEmpty(guid)) {
                                        UserBean user = new UserBean();
                                        user.userguid = guid;
                                        choosedUser.add(user);
                                    }
                                }
                            }
                        }
                        // Every user in the set is flagged, including any that were already there
                        // before this call.
                        for (UserBean userBean : choosedUser) {
                            userBean.selected = true;
                        }
                        return true;
                    }
                }),
//                解析默认选中部门数据
                Maybe.just(builder.getSubtitleText()).map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String default_ou) throws Exception {
                        if (TextUtils.isEmpty(default_ou)) {
                            return true;
                        }
                        // Uses the same first-element format check as the user list. Unlike the
                        // user branch, empty guids are added here as well.
                        ArrayList ouList = gson.fromJson(default_ou, ArrayList.class);
                        if (ouList.size() > 0) {
                            Object item = ouList.get(0);
                            if (item instanceof  Map) {
                                List<OUBean> _ouList = gson.fromJson(default_ou, new TypeToken<List<OUBean>>(){}.getType());
                                choosedOuBean.addAll(_ouList);
                            } else if (item instanceof String) {
                                ArrayList<String> _ouList = (ArrayList<String>)ouList;
                                for (String guid : _ouList) {
                                    OUBean ou = new OUBean();
                                    ou.ouguid = guid;
                                    choosedOuBean.add(ou);

                                    // With isShowLoading set and no range root parsed, the
                                    // missing-data toast is shown once for each guid in the list.
                                    if (builder.isShowLoading() && rangeChooseRootBean == null) {
                                        ToastUtils2.showShortToast(pageControl.getActivity().getString(R.string.wpl_warn_choose_preson_missing_data));
                                    }
                                }
                            }
                        }
                        for (OUBean ou : choosedOuBean) {
                            ou.selected = true;
                        }
                        return true;
                    }
                }),
//                解析不可选人员数据
                Maybe.just(builder.getExtraTag()).map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String unableUserData) throws Exception {

                        // Object entries add their userguid, falling back to sequenceid only when
                        // userguid is empty, so each entry adds at most one id. For example,
                        // {"userguid":"","sequenceid":"s1"} adds "s1".
                        if (!TextUtils.isEmpty(unableUserData)) {
                            ArrayList userList = gson.fromJson(unableUserData, ArrayList.class);
                            if (userList.size() > 0) {
                                Object item = userList.get(0);
                                if (item instanceof Map) {
                                    ArrayList<Map<String, String>> _userList = (ArrayList<Map<String, String>>)userList;

                                    for (Map<String, String> data : _userList) {
                                        String guid = data.get("userguid");
                                        if (!TextUtils.isEmpty(guid)) {
                                            unableUserGuids.add(guid);
                                            continue;
                                        }
                                        String sequenceid = data.get("sequenceid");
                                        if (!TextUtils.isEmpty(sequenceid)) {
                                            unableUserGuids.add(sequenceid);
                                        }
                                    }
                                } else if (item instanceof String) {
                                    List<String> _userList = (ArrayList<String>)userList;
                                    // The string form replaces every id collected before, while
                                    // the object form only appends.
                                    unableUserGuids.clear();
                                    unableUserGuids.addAll(_userList);
                                }
                                // Each Maybe.just emits synchronously as zip subscribes its
                                // sources in argument order, so the preselected users are already
                                // in choosedUser here. A user matching either id gets canSelect
                                // false; all others get true.
                                for (UserBean userBean : choosedUser) {
                                    boolean noContain = !unableUserGuids.contains(userBean.userguid) && !unableUserGuids.contains(userBean.sequenceid);
                                    userBean.canSelect = noContain;
                                }
                            }
                        }
                        return true;
                    }
                }),
                new Function4<Boolean, Boolean, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean _rangeRule, Boolean _defaultUser, Boolean _defaultOu, Boolean _unAbleUser) throws Exception {
                        // Still on the computation thread. The range root and both preselected
                        // sets are complete by now, so the recursion sees final data.
                        fetchDataFromSelectRange(rangeChooseRootBean);
                        // The combined flag is the AND of the four parser results.
                        return _rangeRule && _defaultUser && _defaultOu && _unAbleUser;
                    }
                }
        ).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            model.fillUserInfo(pageControl.getContext(), choosedUser, new ResponseCallback<Object>() {
                                @Override
                                public void onResponse(Object result) {
                                    // With isShowGroup set, users without a sequenceid are
                                    // dropped. They are collected first and removed after the
                                    // loop, because removing from a LinkedHashSet while iterating
                                    // it throws ConcurrentModificationException.
                                    if (builder.isShowGroup()) {
                                        List<UserBean> _choosedUser = new ArrayList<>();
                                        for (UserBean user : choosedUser) {
                                            if (TextUtils.isEmpty(user.sequenceid)) {
                                                _choosedUser.add(user);
                                            }
                                        }
                                        choosedUser.removeAll(_choosedUser);
                                    }
                                    if (callback != null) {
                                        callback.onResponse(null);
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                                    if (callback != null) {
                                        callback.onFailure(errorCode, errorMsg, errorData);
                                    }
                                }
                            });
                        } else {
                            throw new Exception(pageControl.getActivity().getString(R.string.wpl_warn_data_parsing_exception));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A parse exception, such as malformed JSON, reaches the caller as code 0
                        // with the throwable's message.
                        if (callback != null) {
                            callback.onFailure(0, throwable.getMessage(), null);
                        }
                        throwable.printStackTrace();
                    }
                });

        compositeDisposable.add(disposable);
    }

    @Override
    public void start() {
        // Must run before analysisBuilder(callback), setBackResultData and getChoosedCount, all of
        // which read builder.
        builder = view.getChooseConfig();
    }
    
    @Override
    public void onDestroy() {
        // Disposing first keeps a pending parse from touching pageControl after it is nulled
        // below. A disposed CompositeDisposable also disposes anything added to it later, so this
        // presenter cannot run a new parse afterwards.
        compositeDisposable.dispose();
        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }
        if (view != null) {
            view = null;
        }
    }

    /**
     * 在选择指定范围时，递归调整已选数据的顺序
     */
    public void fetchDataFromSelectRange(OUBean ouBean) {
        // The guard checks the field, not the argument, so without a range root the whole
        // recursion does nothing. Removing and re-adding an item moves it to the end of the
        // LinkedHashSet's insertion order. Because the walk is depth-first, selections found
        // deeper in the tree end up later.
        if (rangeChooseRootBean == null) {
            return;
        }
        // 将当前层选中的数据 靠后
        for (UserBean user : ouBean.userlist) {
            // For example, with choosedUser holding [A, B] and the root's userlist holding [A],
            // the set becomes [B, A].
            if (choosedUser.contains( user)) {
                choosedUser.remove(user);
                choosedUser.add(user);
            }
        }
        for (OUBean ou : ouBean.oulist) {
            if (choosedOuBean.contains(ou)) {
                choosedOuBean.remove(ou);
                choosedOuBean.add(ou);
            }
            // 继续寻找
            fetchDataFromSelectRange(ou);
        }
        
    }

    /**
     * 将嵌套类型的OU数据转换 & 获取UserBean依据 canSelect
     */
    public void flatOuData(Collection<OUBean> unFlatOuData, LinkedHashSet<OUBean> flatOuData, LinkedHashSet<UserBean> flatUserData) {

        // An empty collection ends the recursion at that branch.
        if (unFlatOuData.size() <= 0) {
            return;
        }
        // Depth-first: each OU is added before its descendants, and only users whose canSelect is
        // true are copied into flatUserData.
        for (OUBean ouBean : unFlatOuData) {
            for (UserBean user : ouBean.userlist) {
                if (user.canSelect) {
                    flatUserData.add(user);
                }
            }
            flatOuData.add(ouBean);
            // The recursion reads the children before the lines below empty them. The OU objects
            // passed in are therefore left without child lists, and the flat sets carry that data
            // instead.
            flatOuData(ouBean.oulist, flatOuData, flatUserData);

            // 删除原数据属性
            ouBean.oulist.clear();
            ouBean.userlist.clear();
        }
    }
    
    @Override
    public boolean hasChoosed() {
        // True when any of the three selection sets is non-empty.
        return getChoosedChatGroup().size() + getChoosedUser().size() + getChoosedOuBean().size() > 0;
    }

    @Override
    public void setBackResultData(final Activity activity, final ResponseCallback callback) {

        // Export rules: selected and canSelect are dropped only when they are boolean fields
        // declared on Selectable; userlist and oulists are dropped only when declared on OUBean; a
        // field named src is dropped on every class.
        ExclusionStrategy strategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {

                String name = f.getName();
                if ("selected".equals(name) || "canSelect".equals(name)) {
                    String type = f.getDeclaredClass().getName();
                    // A selected or canSelect field of any non-boolean type is kept.
                    if (!boolean.class.getName().equals(type)) {
                        return false;
                    }
                    String name1 = f.getDeclaringClass().getName();
                    return name1.equals(Selectable.class.getName());
                } else if ("userlist".equals(name) || "oulists".equals(name)) {
                    String name1 = f.getDeclaringClass().getName();
                    return name1.equals(OUBean.class.getName());
                } else if ("src".equals(name)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };

        // Registered for serialization only, so this instance would still read every field if it
        // were used for parsing.
        Gson exporter = new GsonBuilder()
                .addSerializationExclusionStrategy(strategy)
                .create();

        Intent intent = new Intent();

        // With a range root, the selected OU trees are flattened into OU and user lists.
        // Otherwise, with isShowLoading set, only OU data is returned. Otherwise the users of
        // every chosen OU are loaded, and users, OUs and chat groups are all returned.
        if (rangeChooseRootBean != null) {
            /**
             * 包含全部人员的OU结构数据
             */
            LinkedHashSet<OUBean> flatOuData = new LinkedHashSet<>();
            // Flattening adds selectable users from the subtrees straight into choosedUser and
            // empties the child lists of the chosen OUs. The flat OUs are then merged back into
            // choosedOuBean.
            flatOuData(choosedOuBean, flatOuData, choosedUser);
            choosedOuBean.addAll(flatOuData);

            // With isShowLoading set, the user set is emptied, so resultData is written as an
            // empty JSON array.
            if (builder.isShowLoading()) {
                choosedUser.clear();
            }
            intent.putExtra("resultData", exporter.toJson(choosedUser));
            intent.putExtra("ouData", exporter.toJson(choosedOuBean));
            activity.setResult(Activity.RESULT_OK, intent);
            if (callback != null) {
                callback.onResponse(null);
            }
        } else if (builder.isShowLoading()) {
            intent.putExtra("ouData", exporter.toJson(choosedOuBean));
            activity.setResult(Activity.RESULT_OK, intent);

            if (callback != null) {
                callback.onResponse(null);
            }
        }
        else {
            // A null list makes getSelectedOuUsers use the chosen OUs and show the loading
            // indicator. Loaded users are already in choosedUser when this callback runs.
            getSelectedOuUsers(null, 0, new ResponseCallback() {
                @Override
                public void onResponse(Object result) {

                    // Blank displayname and username are both filled from getUsername().
                    for (UserBean user : choosedUser) {
                        if (TextUtils.isEmpty(user.displayname)) {
                            user.displayname = user.getUsername();
                        }
                        if (TextUtils.isEmpty(user.username)) {
                            user.username = user.getUsername();
                        }
                    }

                    intent.putExtra("resultData", exporter.toJson(choosedUser));
                    intent.putExtra("ouData", exporter.toJson(choosedOuBean));

                    List<ChatGroupBean> talkData = new ArrayList<>();
                    List<ChatGroupBean> groupData = new ArrayList<>();

                    // A group with both roomid and groupid goes into both lists; a group with
                    // neither goes into none.
                    for (ChatGroupBean group : choosedChatGroup) {
                        if (!TextUtils.isEmpty(group.roomid)) {
                            talkData.add(group);
                        }
                        if (!TextUtils.isEmpty(group.groupid)) {
                            groupData.add(group);
                        }
                    }
                    // Chat groups are exported only in this branch. The range and isShowLoading
                    // branches write no groupData or talkData extras.
                    intent.putExtra("groupData", exporter.toJson(groupData));
                    intent.putExtra("talkData", exporter.toJson(talkData));


                    activity.setResult(Activity.RESULT_OK, intent);

                    if (callback != null) {
                        callback.onResponse(null);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                    if (callback != null) {
                        callback.onFailure(errorCode, errorMsg, errorData);
                    }
                }
            });
        }
    }

    /**
     * 获取ou树下的全部人员
     * @param showLoading 待查询的部门列表，为 null 时使用已选部门并展示加载圈
     * @param index 递归的数据源的索引值
     * @param callback 全部查询完成或失败时的回调
     */
    public void getSelectedOuUsers(final List<OUBean> showLoading, final int index, final ResponseCallback callback) {

        // Loads users one OU at a time. Each call fetches the users of the OU at index and, on
        // success, recurses with index+1 on the same list, so requests never overlap. For example,
        // with 3 OUs the calls use indexes 0, 1 and 2, and at index 2 the check 2+1 < 3 fails, so
        // the final callback runs.
        final List<OUBean> originalList;
        if (showLoading == null) {
            // Copies the set so it can be accessed by index. Only the first call passes null, so
            // the loading indicator is shown once per run.
            originalList = new ArrayList<>(choosedOuBean);
            pageControl.showLoading();
        } else {
            originalList = showLoading;
        }

        // An empty list or an out-of-range index reports success at once without calling the
        // model.
        if (index >= 0 && index < originalList.size()) {
            OUBean ouBean = originalList.get(index);
            model.loadOuUsers(pageControl.getContext(), ouBean.ouguid, new ResponseCallback<List<UserBean>>() {
                @Override
                public void onResponse(List<UserBean> result) {

                    // Results go straight into the shared selection set, so every chosen OU's
                    // users end up in the exported user list.
                    choosedUser.addAll(result);
                    if (index + 1 < originalList.size()) {
                        //index 从 0 开始，size是从 1 开始的
                        getSelectedOuUsers(originalList,index+1, callback);
                    } else {
                        // The same sequenceid filter used after fillUserInfo, applied once after
                        // the last OU has loaded.
                        if (builder.isShowGroup()) {
                            List<UserBean> _choosedUser = new ArrayList<>();
                            for (UserBean user : choosedUser) {
                                if (TextUtils.isEmpty(user.sequenceid)) {
                                    _choosedUser.add(user);
                                }
                            }
                            choosedUser.removeAll(_choosedUser);
                        }
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                    // A failure stops the chain, and users loaded from earlier OUs stay in
                    // choosedUser.
                    callback.onFailure(errorCode, errorMsg, errorData);
                }
            });
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }
    
    @Override
    public LinkedHashSet<OUBean> getChoosedOuBean() {
        return choosedOuBean;
    }

    @Override
    public LinkedHashSet<UserBean> getChoosedUser() {
        return choosedUser;
    }
    
    @Override
    public ArrayList<String> getUnableUserGuids() {
        return unableUserGuids;
    }

    @Override
    public LinkedHashSet<ChatGroupBean> getChoosedChatGroup() {
        return choosedChatGroup;
    }

    public ChooseConfig getBuilder() {
        return builder;
    }

    @Override
    public Map<ChooseMode, BaseChooseFragment> getFragments() {
        return fragments;
    }

    /**
     * 返回选择指定范围时传入的根部门数据
     */
    public OUBean getRangeChooseRootBean() {
        return rangeChooseRootBean;
    }

    /**
     * 返回已经选择的：
     * 用户数量，部门数量，群聊数量，总数
     */
    @Override
    public int[] getChoosedCount() {

        // For example, with 2 users, 1 OU of 10 users and 1 group, the total is 2+1+1=4 with
        // isShowRecent set and 2+10+1=13 without it.
        int selectUserCount = choosedUser.size();
        int selectOuCount = choosedOuBean.size();
        int selectGroup = choosedChatGroup.size();
        int sum = selectUserCount;

        // With isShowRecent set, each OU counts as one; otherwise each OU adds its getUserCount().
        if (builder.isShowRecent()) {
            sum += choosedOuBean.size();
        } else {
            for (OUBean ou : choosedOuBean) {
                sum += ou.getUserCount();
            }
        }

        sum += choosedChatGroup.size();

        // Returned in the order users, OUs, groups, total.
        return new int[] {selectUserCount, selectOuCount, selectGroup, sum};
    }

    @Override
    public BaseChooseFragment getFragment(ChooseMode mode) {

        // Builds the fragment on the first request for a mode, caches it, and passes it once to
        // view.showDimensionList. Main and ChatGroup are looked up by route path through
        // PageRouter; the other modes are built directly, each with its own newInstance argument.
        BaseChooseFragment fragment = fragments.get(mode);
        if (fragment == null) {
            switch (mode) {
                case Main:
                    fragment = (BaseChooseFragment) PageRouter.getsInstance().build("/fragment/choosemain")
                            .navigation();
                    break;
                case Organization:
                    fragment = ChoosePersonFragment.newInstance(1);
                    break;
                case MyDept:
                    fragment = ChoosePersonFragment.newInstance(2);
                    break;
                case Range:
                    fragment = ChoosePersonFragment.newInstance(3);
                    // The root is set only if analysisBuilder has already parsed one. A Range
                    // fragment requested earlier is cached without a root and is not updated
                    // later.
                    if (rangeChooseRootBean != null) {
                        ((ChoosePersonFragment)fragment).setRootOu(rangeChooseRootBean);
                    }
                    break;
                case PublicGroup:
                    fragment = ChooseGroupFragment.newInstance(1);
                    break;
                case MyGroup:
                    fragment = ChooseGroupFragment.newInstance(0);
                    break;
                case ChatGroup:
                    fragment = (ChooseChatGroupFragment) PageRouter.getsInstance().build("/fragment/choosechatgroup")
                            .navigation();
                    break;
                case Dimension:
                    fragment = new DimensionFragment();

                    break;
                case DimensionOu:
                    fragment = ChoosePersonFragment.newInstance(4);
                    break;
                case UserStar:
                    fragment = ChoosePersonFragment.newInstance(5);
                default:
                    break;
            }
            fragments.put(mode, fragment);
            view.showDimensionList(fragment);
        }
        return fragment;
    }


    @Override
    public void syncOrderResultData(ArrayList<OUBean> ouBeans, ArrayList<UserBean> userBeans, ArrayList<ChatGroupBean> chatGroupBeans) {
        // 执行清空 -> 填充操作
        choosedOuBean.clear();
        // Clearing and then calling addAll rebuilds each set's insertion order from the given
        // list, so export and counts follow that order. Elements equal to an earlier one are kept
        // only once.
        choosedOuBean.addAll(ouBeans);

        choosedUser.clear();
        choosedUser.addAll(userBeans);

        choosedChatGroup.clear();
        choosedChatGroup.addAll(chatGroupBeans);
    }
}

/*
 * Runs the app's local search screen. Each edit of the search field cancels the pending SearchTask
 * and posts a new one 50 ms later on the main handler. The task dispatches on the current type to
 * a search manager call, and the result comes back through displayContent, which drops results
 * whose key no longer matches the field. With an empty field the screen shows search-find cards
 * loaded from customize database rows, plus history chips read from four shared-preference lists.
 * Tabs or a type passed in the intent choose which search and which history run. Clicking a result
 * opens a detail screen and records history, while "more" rows relaunch this activity with a
 * narrower type and no tabs.
 */
package com.belrebex.qoffice.biz.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.dialog.DialogUtils;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.widget.AutoLoadListView;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventContactsIndexEnd;
import com.belrebex.core.search.EntryManager;
import com.belrebex.core.search.manager.SearchHandler;
import com.belrebex.core.utils.AnalyticsManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.widget.tagview.FlowLayoutIconView;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.utils.ClickUtils;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.advert.data.model.CustomizeMapper;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.contacts.model.SearchHistoryVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.friends.VerificationActivity;
import com.belrebex.qoffice.biz.friends.data.PhoneContactState;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.OpenHelper;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.report.idealrecorder.utils.Log;
import com.belrebex.qoffice.biz.rolodex.RolodexInfoActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own text watcher, so each edit schedules a search. It also handles list item clicks,
 * the adapter's MoreAction callbacks (onBtnStatusClick, onAppClick) and the list's load-more
 * callback; only TYPE_ALL_USER pages.
 */
public class SearchActivity extends MBaseActivity implements TextWatcher,
        AdapterView.OnItemClickListener, GlobalSearchAdapter.MoreAction,
        AutoLoadListView.LoadMoreListener {

    /**
     * Container for the history chips and the no-result view; it is made visible for an empty
     * field and for empty results, and hidden whenever results are listed.
     */
    @BindView(com.belrebex.uban.R.id.sv_search_hint)
    View hintScrollView;
    @BindView(com.belrebex.uban.R.id.global_search_listview)
    AutoLoadListView listView;
    @BindView(com.belrebex.base.R.id.et_search)
    EditText editText;
    @BindView(com.belrebex.base.R.id.img_delete)
    View deleteImg;

    @BindView(com.belrebex.base.R.id.tv_no_result)
    TextView noResultTV;
    @BindView(com.belrebex.base.R.id.no_result_view)
    View noResultView;
    @BindView(com.belrebex.uban.R.id.clear_btn)
    View clearBtn;
    /**
     * Placeholder shown instead of the result list while the "indextFinishFlag" preference is
     * false; buildView and afterTextChanged swap it out once indexing has finished.
     */
    @BindView(com.belrebex.uban.R.id.contact_update_layout)
    View mContactView;

    @BindView(com.belrebex.uban.R.id.flow_user_history)
    FlowLayoutIconView mContactHistoryFlowLayout;
    @BindView(com.belrebex.uban.R.id.flow_app_history)
    FlowLayoutIconView mAppHistoryFlowLayout;
    @BindView(com.belrebex.uban.R.id.sv_history_layout)
    View historyView;
    @BindView(com.belrebex.uban.R.id.no_history_tv)
    View noHistoryTv;
    @BindView(com.belrebex.uban.R.id.no_result_fix)
    View noResultFixText;
    /**
     * Search-find card area. It is visible only for TYPE_ALL when mFindDatas has entries and the
     * field is empty or the last search returned nothing.
     */
    @BindView(com.belrebex.uban.R.id.linear_search_find)
    View searchFindView;
    @BindView(com.belrebex.uban.R.id.search_find_list)
    RecyclerView searchFindList;
    /**
     * Voice search entry. onCreate sizes its height as a fraction of screen width and hides it
     * where CommonUtils.supportVoice is false.
     */
    @BindView(com.belrebex.uban.R.id.iv_voice)
    View ivSearch;

    /**
     * Search-mode values carried in the "type" intent extra and switched on in SearchTask.run.
     * They are a separate numbering from the ViewItem row types tested in onItemClick.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_TRIB = 3;
    public static final int TYPE_PUBLIC = 4;
    public static final int TYPE_SINGLE_MSG = 5;
    public static final int TYPE_GROUP_MSG = 6;
    public static final int TYPE_ALL_MSG = 7;
    public static final int TYPE_ALL_ROLODEX = 8;
    public static final int TYPE_ALL_DEPT = 9;
    public static final int TYPE_FRIEND = 10;
    public static final int TYPE_CY_MOBILE = 11;
    public static final int TYPE_APP = 12;
    public static final int TYPE_SHARE_USER = 13;
    public static final int TYPE_ALL_USER = 14;
    public static final int TYPE_ALL_APP = 15;
    public static final int TYPE_ALL_CHAT_MSG = 16;
    public static final int TYPE_ALL_PEOPLE = 17;
    public static final int TYPE_ALL_OPENACCOUNT = 18;
    public static final int TYPE_ALL_SMALLAPP = 19;
    public static final int TYPE_ALL_MORE_ITEM = 20;

    /**
     * 所有
     */
    public static final int TYPE_ALL = 0;


    /**
     * Read from the intent. True hides the tab bar, and it also feeds the "noTabLayout || type !=
     * X" flag given to the group, message and app searches.
     */
    private boolean noTabLayout;
    /**
     * type starts from the intent but is overwritten by tab selection. tab is an initial tab
     * index, applied only if it is 1 or more and below the tab count.
     */
    private int type, tab;
    /**
     * Optional organisation filter for the user, people and department searches; it is null when
     * the launching intent did not carry it.
     */
    private List<Long> orgIds;
    /**
     * Initial search text. initData writes it into the field, which starts a search at once.
     */
    private String key;
    private Long deptId;
    /**
     * Backing list handed to the adapter on creation and on every clear. A non-empty result is
     * passed to the adapter directly instead of being copied into this list.
     */
    List<ViewItem> data = new ArrayList();
    GlobalSearchAdapter adapter;
    /**
     * Last scheduled search runnable, kept so afterTextChanged can remove a pending one before
     * posting the next.
     */
    private SearchTask searchTask;
    /**
     * Set only by startForManage. It makes person rows open the user editor instead of the
     * profile, and no person history is saved for them.
     */
    private boolean isFromManager;
    /**
     * Time of the last accepted voice-button touch, used for a one-second debounce.
     */
    private long voiceTime;

    /**
     * Cached copy of the "indextFinishFlag" preference, refreshed in onResume and buildView and
     * read by afterTextChanged.
     */
    private boolean isContact;

    /**
     * 保存人脉搜索记录的tag
     */
    private final String KEY_SAVE_SEARCH_USER = "search_user_history";

    /**
     * 保存群搜索记录的tag
     */
    private final String KEY_SAVE_SEARCH_GROUP = "search_group_history";

    /**
     * todo 这里有取当前企业的方法查询本地表，当切换企业时，可能存在问题，后面优化
     * 保存应用搜索记录的tag
     */
    private final String KEY_SAVE_SEARCH_APP = "search_app_history" + AccountManager.getInstance().getCurrentOrgId();


    /**
     * Mini-app history key. Like the user and group keys it carries no organisation suffix, unlike
     * KEY_SAVE_SEARCH_APP.
     */
    private final String KEY_SAVE_SEARCH_SMALLAPP = "search_smallapp_history";

    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * mFindDatas is the same list instance the adapter holds, so loadSearchFind refills it in
     * place and only needs notifyDataSetChanged.
     */
    private SearchFindAdapter mFindAdapter;
    private List<Customize.SearchFind> mFindDatas;

    //是否有提示语
    private boolean searchHint;
    /**
     * Hint passed through the intent; initData shows it and turns on searchHint when it matches
     * one of two known strings.
     */
    private String hint;

    /**
     * Opens app search (TYPE_APP) with no tab bar and an empty key.
     */
    public static void startActivity(Context context) {
        startActivityNoTab(context, TYPE_APP, "");
    }

    /**
     * Launches exactly as startActivity(Context): TYPE_APP, no tab bar, empty key.
     */
    public static void startActivity(Context context, int type) {
        startActivityNoTab(context, TYPE_APP, "");
    }

    /**
     * Launches exactly as startActivity(Context): TYPE_APP, no tab bar, empty key.
     */
    public static void startActivity(Context context, int type, String key) {
        startActivityNoTab(context, TYPE_APP, "");
    }

    /**
     * The only launcher that passes a hint. No "noTabLayout" extra is set, so onCreate reads false
     * and the tab bar is shown.
     */
    public static void startActivity(Context context, int type,
                                     String key, String hint) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        intent.putExtra("hint", hint);
        context.startActivity(intent);
    }

    /**
     * Opens a tab-less search of the given type, prefilled with key, so a non-empty key searches
     * immediately.
     */
    public static void startActivityNoTab(Context context, int type, String key) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        intent.putExtra("noTabLayout", true);
        context.startActivity(intent);
    }

    /**
     * Used by the "more" rows. It sets no orgIds or deptId, so onCreate reads them as null and 0.
     */
    public static void startActivityForMore(Context context, int type, String key) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        intent.putExtra("noTabLayout", true);
        context.startActivity(intent);
    }

    /**
     * Full launcher used for the "more users" row. orgIds is put as a Serializable extra, so the
     * list passed in must be a serializable implementation such as ArrayList.
     */
    public static void startActivity(Context context, boolean noTabLayout, int type, String key,
                                     List<Long> orgIds, Long deptId) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        intent.putExtra("deptId", deptId);
        intent.putExtra("noTabLayout", noTabLayout);
        intent.putExtra("orgIds", (Serializable) orgIds);
        context.startActivity(intent);
    }

    /**
     * Launcher for the manager entry point. It sets no key, so the field starts empty. deptId is
     * put as an int, and onCreate's getLongExtra reads it back as 0, the same as its default.
     */
    public static void startForManage(Context context, int type, List<Long> orgIds) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("deptId", 0);
        intent.putExtra("noTabLayout", true);
        intent.putExtra("orgIds", (Serializable) orgIds);
        intent.putExtra("isFromManager", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // The theme is applied before super.onCreate so it is in place when the base class
        // inflates the layout.
        CommonUtils.setPushAnimationTheme(this);
        super.onCreate(icicle);

        type = getIntent().getIntExtra("type", TYPE_ALL);
        tab = getIntent().getIntExtra("tab", 0);
        noTabLayout = getIntent().getBooleanExtra("noTabLayout", false);
        key = getIntent().getStringExtra("key");
        // getLongExtra defaults to 0, so the boxed deptId is never null here.
        deptId = getIntent().getLongExtra("deptId", 0);
        orgIds = (List<Long>) getIntent().getSerializableExtra("orgIds");
        isFromManager = getIntent().getBooleanExtra("isFromManager", false);
        hint = getIntent().getStringExtra("hint");

        // The adapter wraps the data field list, and the listeners must be attached before
        // initData can put text into the field.
        adapter = new GlobalSearchAdapter(this, data);
        adapter.setMoreAction(this);
        adapter.setFromManager(isFromManager);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setLoadMoreListener(this);
        noResultFixText.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        initBack();
        deleteImg.setOnClickListener(this);
        editText.addTextChangedListener(this);
        // Acts only on the Enter key-up. With an empty field and a recognised hint, the hint text
        // is copied into the field, and that edit starts a search of it. The listener returns
        // false, so the key event still reaches the EditText.
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                if (editText.getText().toString().equals("")) {
                    if (searchHint) {
                        hideKeyBoard();
                        editText.setText(editText.getHint());
                        editText.setSelection(editText.length());
                    }
                } else {
                    hideKeyBoard();
                }
            }
            return false;
        });

        // Reset before initData, which is the only place that sets it to true.
        searchHint = false;
        // The text watcher is already registered, so a non-empty key set here schedules the first
        // search during onCreate.
        initData();


        // Picks between the indexing placeholder and the list, and may already build history.
        initContact();

        // Without tabs, prefilled text hides history; otherwise history is shown for the launch
        // type. With tabs, initTab builds them and may schedule an initial tab switch.
        if (noTabLayout) {
            tabLayout.setVisibility(View.GONE);
            if (editText.getText().length() > 0) {
                hintScrollView.setVisibility(View.GONE);
                historyView.setVisibility(View.GONE);
            } else {
                initSearchHistory();
            }
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            initTab();
        }

        // The keyboard is raised only for an empty field, after 500 ms, and only if the activity
        // is still running by then.
        if (editText.getText() == null || TextUtils.isEmpty(editText.getText().toString())) {
            Handlers.postDelayed(() -> {
                if (!isFinished()) {
                    KeyboardUtil.showKeyboard(editText);
                }
            }, 500);
        }

        mFindDatas = new ArrayList<>();
        // Two-column grid; nested scrolling is off so the cards scroll together with the
        // surrounding scroll view.
        searchFindList.setLayoutManager(new GridLayoutManager(this, 2));
        searchFindList.setNestedScrollingEnabled(false);
        mFindAdapter = new SearchFindAdapter(this, com.belrebex.uban.R.layout.search_find_item, mFindDatas);
        searchFindList.setAdapter(mFindAdapter);

        // Fills mFindDatas from the database and sets the card area's visibility.
        loadSearchFind();

        ViewGroup.LayoutParams layoutParams = ivSearch.getLayoutParams();
        // Height is screen width times 63/375 with integer division; for a 1080 px wide screen:
        // 1080*63 = 68040, and 68040/375 = 181 px.
        layoutParams.height = CommonUtils.getScreenWidth(this) * 63 / 375;
        ivSearch.setLayoutParams(layoutParams);

        if (CommonUtils.supportVoice(this)) {
            ivSearch.setVisibility(View.VISIBLE);
            // Every touch event (down, move, up) reaches this listener and is consumed. The first
            // one launches voice search, and any arriving within 1000 ms of the last launch are
            // swallowed, so one tap launches once.
            ivSearch.setOnTouchListener((v, event) -> {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - voiceTime < 1000) {
                    return true;
                }
                voiceTime = currentTimeMillis;
                VoiceSearchActivity.startActivity(SearchActivity.this);
                return true;
            });
        } else {
            ivSearch.setVisibility(View.GONE);
        }



    }

    /**
     * Without a passed hint, the hint is overwritten with the generic search string. setHintByType's text is
     * replaced right after it is set, so the type-specific hint never stays.
     */
    private void initData() {
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
            // Only these two hint strings enable the Enter-submits-hint behaviour. Any other
            // non-empty hint is only shown.
            if (hint.equals(getResources().getString(com.belrebex.base.R.string.search_hint_outwork))
                    || hint.equals(getResources().getString(com.belrebex.base.R.string.search_hint_sign))) {
                searchHint = true;
            }
        } else {
            // Personal accounts get the generic hint directly; the other path sets a type-specific
            // hint first and then the same generic hint.
            if (OpenHelper.getInstance().isPersonal()) {
                editText.setHint(com.belrebex.base.R.string.search);
            } else {
                setHintByType();
                editText.setHint(com.belrebex.base.R.string.search);
            }
        }

        // setText fires afterTextChanged, which schedules the search; the selection then puts the
        // cursor after the prefilled key.
        if (!TextUtils.isEmpty(key)) {
            editText.setText(key);
            editText.setSelection(key.length());
        }

        // The subscription is added to mCompositeSubscription. The observer's callbacks are empty,
        // so the map it emits is not stored by this class.
        loadStatusMap();
    }

    /**
     * Five types return early with their own hint string. The listed others build search_hint
     * followed by a section label, for example TYPE_TRIB gives search_hint + my_trib, and any
     * unlisted type gets search_hint alone.
     */
    private void setHintByType() {
        String content = "";
        if (TYPE_ALL == type) {
            editText.setHint(com.belrebex.base.R.string.search_all_hint);
            return;
        } else if (TYPE_USER == type) {
            editText.setHint(com.belrebex.base.R.string.search_user_hint);
            return;
        } else if (TYPE_ALL_APP == type) {
            editText.setHint(com.belrebex.base.R.string.search_app_hint);
            return;
        } else if (TYPE_ALL_CHAT_MSG == type) {
            editText.setHint(com.belrebex.base.R.string.search_chat_msg_hint);
            return;
        } else if (TYPE_ALL_PEOPLE == type) {
            editText.setHint(com.belrebex.base.R.string.search_member_hint);
            return;
        } else if (TYPE_ALL_USER == type) {
            content = getResources().getString(com.belrebex.base.R.string.contacts_tab);
        } else if (TYPE_FRIEND == type) {
            content = getResources().getString(com.belrebex.base.R.string.my_friends);
        } else if (TYPE_SHARE_USER == type) {
            content = getResources().getString(com.belrebex.base.R.string.share_contacts);
        } else if (TYPE_ALL_DEPT == type) {
            content = getResources().getString(com.belrebex.base.R.string.department);
        } else if (TYPE_TRIB == type) {
            content = getResources().getString(com.belrebex.base.R.string.my_trib);
        } else if (TYPE_PUBLIC == type) {
            content = getResources().getString(com.belrebex.base.R.string.public_service_phone);
        } else if (TYPE_MOBILE == type) {
            content = getResources().getString(com.belrebex.base.R.string.mobile_list);
        } else if (TYPE_ALL_ROLODEX == type) {
            content = getResources().getString(com.belrebex.base.R.string.single_rolex);
        }

        String hint = getResources().getString(com.belrebex.base.R.string.search_hint) + content;
        editText.setHint(hint);

    }

    /**
     * The order of addTab calls must match the positions in onTabSelected: 0 all, 1 apps, 2
     * people, 3 groups, 4 chat messages.
     */
    private void initTab() {
        tabLayout.addTab(tabLayout.newTab().setText(com.belrebex.uban.R.string.search_tab_all));
        tabLayout.addTab(tabLayout.newTab().setText(com.belrebex.uban.R.string.search_tab_app));
        tabLayout.addTab(tabLayout.newTab().setText(com.belrebex.uban.R.string.search_tab_people));
        tabLayout.addTab(tabLayout.newTab().setText(com.belrebex.uban.R.string.search_tab_group));
        tabLayout.addTab(tabLayout.newTab().setText(com.belrebex.uban.R.string.search_tab_chat_msg));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        type = TYPE_ALL;
                        DataClick.onEvent(EventConstant.search_switchtab_all_click);
                        break;
                    case 1:
                        type = TYPE_ALL_APP;
                        DataClick.onEvent(EventConstant.search_switchtab_tools_click);
                        break;
                    case 2:
                        type = TYPE_ALL_PEOPLE;
                        DataClick.onEvent(EventConstant.search_switchtab_personnel_click);
                        break;
                    case 3:
                        type = TYPE_TRIB;
                        DataClick.onEvent(EventConstant.search_switchtab_groupchat_click);
                        break;
                    case 4:
                        type = TYPE_ALL_CHAT_MSG;
                        DataClick.onEvent(EventConstant.search_switchtab_chat_click);
                        break;
                }

                // With text present, the search is rerun for the new type after 50 ms and the
                // history and find views are hidden. With an empty field, the history is rebuilt,
                // filtered by the new type.
                if (editText.getText().length() > 0) {
                    searchFindView.setVisibility(View.GONE);
                    hintScrollView.setVisibility(View.GONE);
                    historyView.setVisibility(View.GONE);
                    Handlers.MAIN.postDelayed(
                            searchTask = new SearchTask(getSearchKey(), false), 50);
                } else {
                    initSearchHistory();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tab 0 is already selected by default, so only later tabs are selected, after a 500 ms
        // delay. Selecting a tab fires onTabSelected, which sets type.
        if (tab > 0 && tab < tabLayout.getTabCount()) {
            Handlers.postDelayed(() -> tabLayout.getTabAt(tab).select(), 500);
        }
    }

    private void loadStatusMap() {
        mCompositeSubscription.add(ServiceManager.getInstance().getUserStatusManager().loadUserStatusMap()
                .subscribeWith(new DisposableObserver<Map<Long, Map<String, UserStatusVO>>>() {
                    @Override
                    public void onNext(Map<Long, Map<String, UserStatusVO>> longMapMap) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Each customize record holds a list of search-find entries; they are flattened into one list
     * for the grid. The argument given to queryByDate is passed through unchanged.
     */
    private void loadSearchFind() {
        List<Customize> customizes = new CustomizeMapper().transToCustomize(
                DatabaseManager.getInstance().getCustomizeManager().queryByDate(4));

        // The list is cleared before refilling so repeated calls do not duplicate cards.
        mFindDatas.clear();

        if(!CollectionsUtil.isEmpty(customizes)){
            for (Customize customize:customizes){
                mFindDatas.addAll(customize.getSearchFinds());
            }
        }

        // Visibility here depends only on whether any entry exists. initSearchHistory and
        // displayContent later narrow it to TYPE_ALL.
        if (CollectionsUtil.isEmpty(mFindDatas)) {
            searchFindView.setVisibility(View.GONE);
        } else {
            searchFindView.setVisibility(View.VISIBLE);
            mFindAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Re-reads the indexing flag on every resume. With an empty field the history is rebuilt, so
     * entries saved by a click before leaving show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isContact = SharePrefsManager.getInstance().getBoolean("indextFinishFlag", false);
        if (isContact) {
            if (editText.getText().length() == 0) {
                initSearchHistory();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every pending callback and message on Handlers.MAIN, including a scheduled
        // SearchTask, so none runs after destruction.
        Handlers.MAIN.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        // Three clickable ids are handled here: the clear-text icon, the clear-history button and
        // the rebuild-index link. Every click, handled or not, is then passed on to super.onClick.
        if (v.getId() == com.belrebex.base.R.id.img_delete) {
            // Acts only when there is text. setText("") calls afterTextChanged synchronously,
            // whose empty branch rebuilds history and may show hintScrollView again after it was
            // hidden just above.
            if (!TextUtils.isEmpty(editText.getText())) {
                listView.setVisibility(View.VISIBLE);
                hintScrollView.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                editText.setText("");
                data.clear();
                adapter.setData(data, "");
            }
        } else if (v.getId() == com.belrebex.uban.R.id.clear_btn) {
            DataClick.onEvent(EventConstant.search_delete_historical_person_click);

            // All four history lists are removed. The app key removed is the one built for the
            // organisation current when this activity was created.
            SharePrefsManager.getInstance().remove(KEY_SAVE_SEARCH_USER);
            SharePrefsManager.getInstance().remove(KEY_SAVE_SEARCH_GROUP);
            SharePrefsManager.getInstance().remove(KEY_SAVE_SEARCH_APP);
            SharePrefsManager.getInstance().remove(KEY_SAVE_SEARCH_SMALLAPP);
            initSearchHistory();
        } else if (v.getId() == com.belrebex.uban.R.id.no_result_fix) {
            DialogUtils.showSimpleDialog(this, getString(com.belrebex.base.R.string.search_fix_dialog_title),
                    getString(com.belrebex.base.R.string.search_fix_text),
                    getString(com.belrebex.base.R.string.search_fix_button), new CommonDialog.onConfirmListener() {
                        @Override
                        public void onConfirm() {
                            showProgressDialog("正在重建，请稍后...");
                            // The index rebuild runs on SearchHandler's queue. Both outcomes post
                            // back to the main thread and touch views only if the activity is not
                            // finished, and the progress dialog is closed in either case.
                            SearchHandler.getInstance().post(() -> {
                                try {
                                    EntryManager.INSTANCE.getUserEntryManager().rebuild(null);
                                    Handlers.postMain(() -> {
                                        if (!isFinished()) {
                                            hideProgressDialog();
                                            ToastUtil.show(SearchActivity.this, "重建索引成功，请重新搜索");
                                            // Clearing the text runs afterTextChanged first. The
                                            // lines after it then reset the list to empty and hide
                                            // the no-result and rebuild-link views before the
                                            // keyboard is raised.
                                            editText.setText("");
                                            data.clear();
                                            listView.setVisibility(View.VISIBLE);
                                            hintScrollView.setVisibility(View.GONE);
                                            noResultView.setVisibility(View.GONE);
                                            noResultFixText.setVisibility(View.GONE);
                                            adapter.setData(data, "");
                                            showSoftKeyBoard(SearchActivity.this, editText);
                                        }
                                    });
                                } catch (Exception e) {
                                    LogUtil.e("sync_contacts", "rebuild exception", e);
                                    Handlers.postMain(() -> {
                                        if (!isFinished()) {
                                            hideProgressDialog();
                                            ToastUtil.show(SearchActivity.this, "重建索引失败，请稍后重试");
                                        }
                                    });
                                }
                            });
                        }
                    });
        }
        super.onClick(v);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Non-empty text: clear old results, hide history, cancel the pending task and post a new one
     * with the lowercased text after 50 ms. For example, typing "A" then "b" within 50 ms removes
     * the "a" task, so only "ab" runs. Empty text shows history instead.
     */
    @Override
    public void afterTextChanged(Editable text) {

        if (0 < text.length()) {
            clearData();
            hintScrollView.setVisibility(View.GONE);
            historyView.setVisibility(View.GONE);
            noHistoryTv.setVisibility(View.GONE);
            // Once indexing has finished, the placeholder gives way to the result list as soon as
            // the user types.
            if (isContact) {
                mContactView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                hintScrollView.setVisibility(View.GONE);
            }
            if (searchTask != null) {
                Handlers.MAIN.removeCallbacks(searchTask);
            }
            Handlers.MAIN.postDelayed(
                    searchTask = new SearchTask(text.toString().toLowerCase(), false), 50);
        } else {
            noResultView.setVisibility(View.GONE);
            noResultFixText.setVisibility(View.GONE);
            initSearchHistory();
            clearData();
        }
        // Runs on every edit, in both branches, so each new search starts with a cleared search
        // context.
        ServiceManager.getInstance().getSearchManager().clearSearchContext();
    }

    /**
     * Clears the shared list in place and rebinds it with an empty highlight key.
     */
    private void clearData() {
        if (data != null) {
            data.clear();
            adapter.setData(data, "");
        } else {
            adapter.setData(data, "");
        }
    }

    /**
     * Captures the key and the paging flag when it is scheduled, but run reads the activity's type
     * field when it executes. A tab switch within the 50 ms delay therefore routes an earlier task
     * to the new type.
     */
    class SearchTask implements Runnable {
        private String key;
        private boolean isMore;

        public SearchTask(String key, boolean isMore) {
            this.key = key;
            this.isMore = isMore;
        }

        @Override
        public void run() {
            // TYPE_APP searches apps and items without the permission-only flag, while
            // TYPE_ALL_APP searches apps with it. isMore is used only by TYPE_ALL_USER, and
            // unlisted types do nothing.
            switch (type) {
                case TYPE_ALL:
                    searchAll(key);
                    break;
                case TYPE_USER:
                    searchInfoForOrg(orgIds, deptId, key);
                    break;
                case TYPE_MOBILE:
                    searchAllMobile(key);
                    break;
                case TYPE_CY_MOBILE:
                    searchCyMobile(key);
                    break;
                case TYPE_SINGLE_MSG:
                    searchAllSingleMsg(key);
                    break;
                case TYPE_GROUP_MSG:
                    searchAllGroupMsg(key);
                    break;
                case TYPE_APP:
                    searchAppAndItemContent(key, false);
                    break;
                case TYPE_FRIEND:
                    searchAllFriend(key);
                    break;
                case TYPE_ALL_ROLODEX:
                    searchAllRolodex(key);
                    break;
                case TYPE_ALL_USER:
                    searchAllUser(orgIds, deptId, key, isMore);
                    break;
                case TYPE_SHARE_USER:
                    searchAllShareUser(orgIds, deptId, key);
                    break;
                case TYPE_ALL_DEPT:
                    searchAllDept(orgIds, key);
                    break;
                case TYPE_TRIB:
                    searchAllGroup(key);
                    break;
                case TYPE_PUBLIC:
                    searchAllServicePhone(key);
                    break;
                case TYPE_ALL_PEOPLE:
                    searchAllPeople(orgIds, deptId, key);
                    break;
                case TYPE_ALL_APP:
                    searchAppByType(key, true);
                    break;
                case TYPE_ALL_CHAT_MSG:
                    searchAllMsg(key);
                    break;
                case TYPE_ALL_SMALLAPP:
                    searchSmallApp(key, true);
                    break;
                case TYPE_ALL_MORE_ITEM:
                    searchAllItemContent(key, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 查询全部
     *
     * @param key
     */
    private void searchAll(final String key) {
        ServiceManager.getInstance().getSearchManager().searchAll(key, new DefaultCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> t) {
                displayContent(t, key);
            }
        });
    }

    /**
     * Drops stale results. The task key was lowercased, so it is compared with the lowercased
     * current text; results for "a" that arrive after the field became "ab" are ignored.
     */
    private void displayContent(List t, String key) {
        if (key.equals(getSearchKey())) {
            // The find cards come back only for the all-search when nothing matched and cards
            // exist.
            if (type == TYPE_ALL && !CollectionsUtil.isEmpty(mFindDatas) && CollectionsUtil.isEmpty(t)) {
                searchFindView.setVisibility(View.VISIBLE);
            } else {
                searchFindView.setVisibility(View.GONE);
            }

            // A null list counts as empty. A non-empty result replaces the adapter data, and the
            // list is scrolled to its top.
            if (t != null && 0 != t.size()) {
                listView.setVisibility(View.VISIBLE);
                hintScrollView.setVisibility(View.GONE);
                mContactView.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                noResultFixText.setVisibility(View.GONE);
                adapter.setData(t, key);
                listView.setSelection(0);
            } else {
                listView.setVisibility(View.GONE);
                hintScrollView.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.VISIBLE);
                // The rebuild-index link is offered only for the all, user and people searches.
                if (type == TYPE_ALL || type == TYPE_USER || type == TYPE_ALL_PEOPLE) {
                    noResultFixText.setVisibility(View.VISIBLE);
                } else {
                    noResultFixText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 查找个人信息
     *
     * @param orgIds
     * @param deptId
     * @param key
     */
    private void searchInfoForOrg(List<Long> orgIds, Long deptId, final String key) {

        ServiceManager.getInstance().getSearchManager().searchInfoForOrg(orgIds, deptId, key, new DefaultCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> t) {
                displayContent(t, key);
            }
        });
    }

    private void searchAllPeople(List<Long> orgIds, Long deptId, final String key) {
        ServiceManager.getInstance().getSearchManager().searchAllPeople(orgIds, deptId, key, new DefaultCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> t) {
                displayContent(t, key);
            }
        });
    }

    /**
     * 查找个人信息
     *
     * @param orgIds
     * @param deptId
     * @param key
     */
    private void searchAllUser(List<Long> orgIds, Long deptId, final String key, final boolean isAppend) {
        // The key is split through AppCommonUtils.getSearchKeys before searching. isAppend selects
        // the paging path.
        ServiceManager.getInstance().getSearchManager().searchAllUser(orgIds, deptId, AppCommonUtils.getSearchKeys(key), isAppend, new DefaultCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> t) {
                // Appended pages bypass displayContent, so they skip the stale-key check. They
                // first end the list's loading state.
                if (isAppend) {
                    listView.setLoading(false);
                    // With exactly one organisation every appended row loses its isFirstItem flag.
                    // Otherwise only the first appended row does, so a page does not repeat the
                    // leading marker of the list above it.
                    if (CollectionsUtil.isNotEmpty(orgIds) && orgIds.size() == 1) {
                        for (ViewItem item : t) {
                            item.isFirstItem = false;
                        }
                    } else {
                        if (CollectionsUtil.isNotEmpty(t)) {
                            t.get(0).isFirstItem = false;
                        }
                    }

                    adapter.addData(t);
                } else {
                    displayContent(t, key);
                }
            }
        });
    }

    private void searchAllFriend(String key) {

    }

    private void searchAllShareUser(List<Long> orgIds, Long deptId, final String key) {

    }


    /**
     * 查询所有手机号
     *
     * @param key
     */
    private void searchAllMobile(final String key) {
        ServiceManager.getInstance().getSearchManager().searchAllMobile(key, new DefaultCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> t) {
                displayContent(t, key);
            }
        });
    }

    private void searchCyMobile(final String key) {

    }

    /**
     * 查询所有群
     *
     * @param key
     */
    private void searchAllGroup(final String key) {
        // The flag is false only when tabs are shown and the group tab is active; in every other
        // case, including tab-less launches, it is true.
        ServiceManager.getInstance().getSearchManager().searchAllGroup(key, noTabLayout || type != TYPE_TRIB,
                new DefaultCallback<List<ViewItem>>(this) {
                    @Override
                    public void onDataSuccess(List<ViewItem> t) {
                        displayContent(t, key);
                    }
                });
    }

    /**
     * 查询公众号
     *
     * @param key
     */
    private void searchAllServicePhone(final String key) {
        ServiceManager.getInstance().getSearchManager().searchAllServicePhone(key, new DefaultCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> t) {
                displayContent(t, key);
            }
        });
    }

    /**
     * 查询聊天记录
     *
     * @param key
     */
    private void searchAllMsg(final String key) {
        // The flag is false only when tabs are shown and the chat-message tab is active.
        ServiceManager.getInstance().getSearchManager().searchAllMessage(key, noTabLayout || type != TYPE_ALL_CHAT_MSG,
                new DefaultCallback<List<ViewItem>>(this) {
                    @Override
                    public void onDataSuccess(List<ViewItem> t) {
                        displayContent(t, key);
                    }
                });
    }

    /**
     * 查询单聊天记录
     *
     * @param key
     */
    private void searchAllSingleMsg(final String key) {
        ServiceManager.getInstance().getSearchManager().searchAllSingleMessage(key, new DefaultCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> t) {
                displayContent(t, key);
            }
        });
    }

    /**
     * 查询群聊天记录
     *
     * @param key
     */
    private void searchAllGroupMsg(final String key) {
        ServiceManager.getInstance().getSearchManager().searchAllGroupMessage(key, new DefaultCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> t) {
                displayContent(t, key);
            }
        });
    }

    /**
     * 查询名片夹
     *
     * @param key
     */
    private void searchAllRolodex(final String key) {
        ServiceManager.getInstance().getSearchManager().searchAllRoldex(key, new DefaultCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> t) {
                displayContent(t, key);
            }
        });
    }

    /**
     * 查询部门
     *
     * @param orgIds
     * @param key
     */
    private void searchAllDept(List<Long> orgIds, final String key) {
        ServiceManager
                .getInstance()
                .getSearchManager()
                .searchAllDept(orgIds, key,
                        new DefaultCallback<List<ViewItem>>(this) {
                            @Override
                            public void onDataSuccess(List<ViewItem> t) {
                                displayContent(t, key);
                            }
                        });
    }

    /**
     * 查询应用
     *
     * @param key
     */
    private void searchAppAndItemContent(final String key, boolean hasPremissionOnly) {
        // zip pairs one emission of the app search with one of the item search. The app flag is
        // false only with tabs shown and the app tab active.
        Observable.zip(ServiceManager.getInstance().getSearchManager().searchApp(key, noTabLayout || type != TYPE_ALL_APP,
                hasPremissionOnly), ServiceManager.getInstance().getSearchManager().searchItemList(key, hasPremissionOnly),
                new BiFunction<List<ViewItem>, List<ViewItem>, List<ViewItem>>() {
                    @Override
                    public @io.reactivex.annotations.NonNull
                    List<ViewItem> apply(@io.reactivex.annotations.NonNull List<ViewItem> apps, @io.reactivex.annotations.NonNull List<ViewItem> items) throws Exception {
                        List<ViewItem> mData = new ArrayList<>();
                        // The combined list is: an optional header row, then the apps, then the
                        // items. For example, 3 apps and 2 items with hasPremissionOnly true give
                        // 6 rows: header, 3 apps, 2 items. With it false, as for TYPE_APP, they
                        // give 5 rows.
                        if (!CollectionsUtil.isEmpty(apps) || apps.size() > 0) {
                            if (hasPremissionOnly) {
                                // Header row of type 0 titled with the common_app string; it is
                                // added only when there are apps and hasPremissionOnly is set.
                                ViewItem viewItem = new ViewItem();
                                viewItem.type = 0;
                                viewItem.title = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.common_app);
                                mData.add(viewItem);
                            }
                            mData.addAll(apps);
                        }
                        mData.addAll(items);
                        return mData;
                    }
                })
                .compose(TransformUtils.schedule())
                .subscribe(new Consumer<List<ViewItem>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<ViewItem> viewItems) throws Exception {
                        displayContent(viewItems, key);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        Log.d("SearchActivity", "searchAppAndItemContent error");
                        // An error from either source falls back to the app-only callback search
                        // with the same key and flag.
                        searchAppByType(key, hasPremissionOnly);
                    }
                });

    }

    private void searchAllItemContent(final String key, boolean hasPremsssionOnly) {
        // Subscribes without the scheduling transformer used in searchAppAndItemContent. On error
        // it only logs, so the list keeps whatever was shown before.
        ServiceManager.getInstance().getSearchManager().searchItemList(key, hasPremsssionOnly)
                .subscribe(new Consumer<List<ViewItem>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<ViewItem> viewItems) throws Exception {
                        displayContent(viewItems, key);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        Log.d("SearchActivity", "searchItemList error");
                    }
                });
    }

    /**
     * Callback form of the app search, used for the app tab and as the fallback from
     * searchAppAndItemContent.
     */
    private void searchAppByType(final String key, boolean hasPremissionOnly) {
        ServiceManager
                .getInstance()
                .getSearchManager()
                .searchApp(key, noTabLayout || type != TYPE_ALL_APP, hasPremissionOnly,
                        new DefaultCallback<List<ViewItem>>(this) {
                            @Override
                            public void onDataSuccess(List<ViewItem> t) {
                                displayContent(t, key);
                            }
                        });
    }

    /**
     * 查询小应用
     *
     * @param key
     */
    private void searchSmallApp(final String key, boolean hasPremissionOnly) {
        ServiceManager
                .getInstance()
                .getSearchManager()
                .searchSmallApp(key, hasPremissionOnly,
                        new DefaultCallback<List<ViewItem>>(this) {
                            @Override
                            public void onDataSuccess(List<ViewItem> t) {
                                displayContent(t, key);
                            }
                        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fast repeat taps are ignored. Rows that are not ViewItem instances, and unlisted row
        // types, do nothing.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        Object item = adapter.getItem(position);
        if (item == null) {
            return;
        }

        if (item instanceof ViewItem) {
            ViewItem viewItem = (ViewItem) adapter.getItem(position);
            // TYPE_USER and TYPE_SHARE_USER are both person rows, told apart only for the analytics
            // event. From the manager entry point a person opens the user editor instead, and no
            // history is saved.
            if (viewItem.type == ViewItem.TYPE_USER || viewItem.type == ViewItem.TYPE_SHARE_USER) {
                if (isFromManager) {
                    EditUserActivity.startActivity(this, viewItem.userVo.orgId, String.valueOf(viewItem.userVo.uid));
                } else {
                    if (viewItem.type == ViewItem.TYPE_USER) {
                        DataClick.onEvent(EventConstant.search_resultlist_personnel_caiyun_card_click);
                    } else {
                        DataClick.onEvent(EventConstant.search_resultlist_personnel_share_card_click);
                    }
                    // The person is recorded in history before the detail screen opens, so the
                    // chip is there when this screen resumes.
                    saveSearchUser(viewItem.userVo);
                    PersonDetailActivity.startActivity(this, viewItem.userVo.orgId, viewItem.userVo.uid + "",
                            viewItem.userVo.name, viewItem.userVo.mobile, SourceEnum.SOURCE_CONTACTS, "");
                }
            } else if (viewItem.type == ViewItem.TYPE_DEPARTMENT) {
                // Department rows open the organisation structure at that department and record no
                // history.
                OrgStructActivity.startActivity(this, viewItem.branchVo.orgId, viewItem.branchVo.departmentId,
                        viewItem.branchVo.name);
                DataClick.onEvent(EventConstant.search_resultlist_dept_card_click);

            } else if (viewItem.type == ViewItem.TYPE_MOBILE) {
                // Phone-contact rows are saved as user history through the Contacts overload, then
                // opened by name and number.
                saveSearchUser(viewItem.mobileItemVO);
                PersonDetailActivity.startActivity(this, viewItem.mobileItemVO.getName(), "",
                        viewItem.mobileItemVO.getPhoneNumber(), SourceEnum.SOURCE_MOBILE);
                DataClick.onEvent(EventConstant.search_resultlist_personnel_phone_card_click);

            } else if (viewItem.type == ViewItem.TYPE_FRIEND_FOR_CY) {//更多手机联系人
                PersonDetailActivity.startActivity(this, viewItem.contactsMatchedVo.getName(), "",
                        viewItem.contactsMatchedVo.getMobile(), SourceEnum.SOURCE_MOBILE);
                DataClick.onEvent(EventConstant.search_resultlist_others_click);
            } else if (viewItem.type == ViewItem.TYPE_FRIEND) {//开户公众号
                PersonDetailActivity.startActivity(this, viewItem.friend.getName(),
                        viewItem.friend.getUid() + "", viewItem.friend.getMobile(),
                        SourceEnum.SOURCE_MOBILE);
                DataClick.onEvent(EventConstant.search_resultlist_others_click);
            } else if (viewItem.type == ViewItem.TYPE_TRIB) {
                DataClick.onEvent(EventConstant.search_resultlist_group_card_click);

                // The group is recorded in history, then its chat is opened by cid.
                saveSearchGroup(viewItem.tribItemVO);
                ChatDetailActivity.startActivity(this, String.valueOf(viewItem.tribItemVO.cid), 2, false);
            } else if (viewItem.type == ViewItem.TYPE_PUBLIC) {
                AppCommonUtils.doAPhoneCall(this, viewItem.publicItemVO.phone, viewItem.publicItemVO.subService, "");
                DataClick.onEvent(EventConstant.search_resultlist_others_click);
            } else if (viewItem.type == ViewItem.TYPE_SINGLE_MESSAGE) {
                DataClick.onEvent(EventConstant.search_resultlist_chat_card_click);
                // A single matching message opens the chat at that message's send time. Several
                // matches open a list of them; 1 marks single chats here and 2 marks group chats.
                if (viewItem.messageVO.count == 1) {
                    ChatDetailActivity.startActivity(this, viewItem.messageVO.cid, viewItem.messageVO.name, 1, viewItem.messageVO.sendTime, false);
                } else {
                    startMessageListActivity(viewItem.messageVO, 1);
                }
            } else if (viewItem.type == ViewItem.TYPE_GROUP_MESSAGE) {
                DataClick.onEvent(EventConstant.search_chatrecord_result_record_click);
                if (viewItem.messageVO.count == 1) {
                    ChatDetailActivity.startActivity(this, viewItem.messageVO.cid, "", 2, viewItem.messageVO.sendTime, false);
                } else {
                    startMessageListActivity(viewItem.messageVO, 2);
                }
            } else if (viewItem.type == ViewItem.TYPE_MORE_USER) {
                // "More users" keeps the organisation filter and resets the department to 0. The
                // other "more" rows use startActivityForMore with only a type and the current key.
                startActivity(this, true, TYPE_ALL_USER, getSearchKey(), orgIds, 0L);
                DataClick.onEvent(EventConstant.search_resultlist_personnel_more_click);
            } else if (viewItem.type == ViewItem.TYPE_MORE_SHARE_USER) {
                startActivityForMore(this, TYPE_SHARE_USER, getSearchKey());
                DataClick.onEvent(EventConstant.search_resultlist_personnel_more_click);
            } else if (viewItem.type == ViewItem.TYPE_MORE_DEPARTMENT) {
                startActivityForMore(this, TYPE_ALL_DEPT, getSearchKey());
                DataClick.onEvent(EventConstant.search_resultlist_dept_more_click);
            } else if (viewItem.type == ViewItem.TYPE_MORE_MOBILE) {
                startActivityForMore(this, TYPE_MOBILE, getSearchKey());
                DataClick.onEvent(EventConstant.search_resultlist_personnel_more_click);
            } else if (viewItem.type == ViewItem.TYPE_MORE_TRIB) {
                startActivityForMore(this, TYPE_TRIB, getSearchKey());
                DataClick.onEvent(EventConstant.search_resultlist_group_more_click);
            } else if (viewItem.type == ViewItem.TYPE_MORE_PUBLIC) {
                startActivityForMore(this, TYPE_PUBLIC, getSearchKey());
            } else if (viewItem.type == ViewItem.TYPE_MORE_SINGLE_MESSAGE) {
                startActivityForMore(this, TYPE_SINGLE_MSG, getSearchKey());
            } else if (viewItem.type == ViewItem.TYPE_MORE_GROUP_MESSAGE) {
                startActivityForMore(this, TYPE_GROUP_MSG, getSearchKey());
                DataClick.onEvent(EventConstant.search_resultlist_group_more_click);
            } else if (viewItem.type == ViewItem.TYPE_MORE_ROLODEX) {
                startActivityForMore(this, TYPE_ALL_ROLODEX, getSearchKey());
            } else if (viewItem.type == ViewItem.TYPE_ROLODEX) {
                RolodexInfoActivity.startActivity(this, viewItem.searchRolodexInfo.getRolodexInfo());
                DataClick.onEvent(EventConstant.search_resultlist_others_click);
            } else if (viewItem.type == ViewItem.TYPE_MORE_FRIEND) {
                startActivityForMore(this, TYPE_FRIEND, getSearchKey());
            } else if (viewItem.type == ViewItem.TYPE_MORE_MESSAGE) {
                startActivityForMore(this, TYPE_ALL_CHAT_MSG, getSearchKey());
                DataClick.onEvent(EventConstant.search_resultlist_chat_more_click);
            } else if (viewItem.type == ViewItem.TYPE_MORE_APP) {
                startActivityForMore(this, TYPE_ALL_APP, getSearchKey());
            } else if (viewItem.type == ViewItem.TYPE_APP) {
                // The app is recorded in history before it is launched; onAppClick itself ignores
                // a null app.
                saveSearchApp(viewItem.appInfo);
                onAppClick(viewItem.appInfo);
            } else if (viewItem.type == ViewItem.TYPE_MORE_SMALLAPP) {
                startActivityForMore(this, TYPE_ALL_SMALLAPP, getSearchKey());
            } else if (viewItem.type == ViewItem.TYPE_SMALLAPP) {
                // Reads the same row again and saves it as mini-app history. The analytics dot is
                // sent only when the mini-app is present.
                ViewItem viewItem1 = (ViewItem) adapter.getItem(position);
                saveSearchSmallApp(viewItem1.smallApp);
                AppCommonUtils.startMiniAppCard(this, viewItem1.smallApp);
                if (viewItem1.smallApp != null) {
                    AnalyticsManager.getInstance().sendAnalyticsDot("KP#SEARCH#appId", viewItem1.smallApp.getAppId() + "");
                }
            } else if (viewItem.type == ViewItem.TYPE_MORE_ITEM_CONTENT) {//更多事项
                startActivityForMore(this, TYPE_ALL_MORE_ITEM, getSearchKey());
            }
        }
    }


    /**
     * Lowercased field text, or "" when empty. It is compared with task keys in displayContent and
     * passed on to "more" launches.
     */
    private String getSearchKey() {
        if (TextUtils.isEmpty(editText.getText())) {
            return "";
        }
        return editText.getText().toString().toLowerCase();
    }

    /**
     * Builds one SimpleMessage per match, reading index i from mids, messages and times, so each
     * of those lists must hold at least count entries. The list is then sorted by SimpleMessage's
     * own ordering before opening.
     */
    private void startMessageListActivity(MessageVO message, int type) {
        List<SimpleMessage> messages = new ArrayList<>();
        for (int i = 0; i < message.count; i++) {
            SimpleMessage simpleMessage = new SimpleMessage();
            simpleMessage.mid = message.mids.get(i);
            simpleMessage.cid = message.cid;
            simpleMessage.name = message.name;
            simpleMessage.members = simpleMessage.transformMembers(message.members);
            simpleMessage.message = message.messages.get(i);
            simpleMessage.sendTime = message.times.get(i);
            simpleMessage.type = type;
            messages.add(simpleMessage);
        }
        Collections.sort(messages);
        MessageListActivity.startActivity(this, messages, message.name,
                getSearchKey());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused EditText the keyboard is hidden, and the event is
        // still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the same path as Activity's default dispatch: window first, then
        // onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch with the EditText's bounds in window coordinates, with strict
     * inequalities so the border counts as outside. For example, with a field at (40,100) sized
     * 600x80, a touch at (50,150) keeps the keyboard, while (50,200) hides it. A null or
     * non-EditText focus never hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 如果是编辑框则不关闭键盘
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void initSearchHistory() {
        // Find cards appear only in the all-search with an empty field; the same rule is applied
        // in displayContent for empty results.
        if (type == TYPE_ALL && !CollectionsUtil.isEmpty(mFindDatas) && editText.getText().length() <= 0) {
            searchFindView.setVisibility(View.VISIBLE);
        } else {
            searchFindView.setVisibility(View.GONE);
        }

        // The chat-message search shows no history, and history is built only for an empty field.
        if (type != TYPE_ALL_CHAT_MSG && editText.getText().length() <= 0) {
            // Both lists are filtered by the current type and sorted newest first.
            List<SearchHistoryVO> contactHistory = getContactHistory();
            List<SearchHistoryVO> appHistory = getAppHistory();

            if (!CollectionsUtil.isEmpty(contactHistory)) {
                hintScrollView.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.VISIBLE);
                noHistoryTv.setVisibility(View.GONE);
                mContactHistoryFlowLayout.setVisibility(View.VISIBLE);
                mContactHistoryFlowLayout.setData(contactHistory);
                mContactHistoryFlowLayout.setItemClickListener((position) -> {
                    DataClick.onEvent(EventConstant.search_search_history_click);

                    SearchHistoryVO searchHistoryVO = contactHistory.get(position);
                    // 0: 联系人, 1: 群
                    if (searchHistoryVO.getSaveType() == 0) {
                        if (TextUtils.isEmpty(searchHistoryVO.getPhone())) {
                            PersonDetailActivity.startActivity(SearchActivity.this, searchHistoryVO.getName(),
                                    searchHistoryVO.getUid(), "",
                                    SourceEnum.SOURCE_NULL);
                        } else {
                            PersonDetailActivity.startActivity(SearchActivity.this, searchHistoryVO.getName(), "",
                                    searchHistoryVO.getPhone(), SourceEnum.SOURCE_MOBILE);
                        }
                    } else if (searchHistoryVO.getSaveType() == 1) {
                        ChatDetailActivity.startActivity(SearchActivity.this, String.valueOf(searchHistoryVO.getUid()), 2,
                                false);
                    }
                });

                // Runs after layout, when the flow lines are known. If there are more than two
                // lines, the chip views after the first two lines are removed; for lines of 4, 3
                // and 2 chips, 7 are kept and 2 removed. Then the stored user and group lists are
                // trimmed to 20 entries each.
                mContactHistoryFlowLayout.post(() -> {
                    if (mContactHistoryFlowLayout != null) {
                        List<List<SearchHistoryVO>> lineLists = mContactHistoryFlowLayout.getLines();
                        if (lineLists != null && lineLists.size() > 2) {
                            int visibleViewCount = lineLists.get(0).size() + lineLists.get(1).size();
                            int totalViewCount = mContactHistoryFlowLayout.getChildCount();
                            for (int index = totalViewCount - 1; index >= visibleViewCount; index--) {
                                mContactHistoryFlowLayout.removeViewAt(index);
                            }
                        }
                    }
                    saveSearchUser(20);
                    saveSearchGroup(20);
                });
            } else {
                mContactHistoryFlowLayout.setVisibility(View.GONE);
            }

            if (!CollectionsUtil.isEmpty(appHistory)) {
                hintScrollView.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.VISIBLE);
                noHistoryTv.setVisibility(View.GONE);
                mAppHistoryFlowLayout.setVisibility(View.VISIBLE);
                mAppHistoryFlowLayout.setData(appHistory);
                // App chips open the app again and move it to the front of its history. Mini-app
                // chips are first checked against the database.
                mAppHistoryFlowLayout.setItemClickListener((position) -> {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    DataClick.onEvent(EventConstant.search_search_history_click);

                    SearchHistoryVO searchHistoryVO = appHistory.get(position);
                    // 2: 应用, 3: 小应用
                    if (searchHistoryVO.getSaveType() == 2) {
                        saveSearchApp(searchHistoryVO.getAppInfo());
                        onAppClick(searchHistoryVO.getAppInfo());
                    } else if (searchHistoryVO.getSaveType() == 3) {
                        SmallAppInfo smallAppInfo = null;
                        // A mini-app missing from the database is dropped from history and the
                        // chips are rebuilt. A found one is mapped from its database row, moved to
                        // the front of history and opened.
                        if (searchHistoryVO.getSmallAppInfo() != null) {
                            SmallAppEntity dbFunction = DatabaseManager.getInstance()
                                    .getDbSmallAppManager()
                                    .getSmallAppById(
                                            searchHistoryVO.getSmallAppInfo().getAppId());
                            if (dbFunction == null) {
                                toast("卡片不存在或暂无权限");
                                removeSearchSmallApp(searchHistoryVO.getSmallAppInfo());
                                initSearchHistory();
                            } else {
                                smallAppInfo = FunctionMapper.INSTANCE.dbToVo(dbFunction);
                                saveSearchSmallApp(smallAppInfo);
                                AppCommonUtils.startMiniAppCard(SearchActivity.this, smallAppInfo);
                                if (smallAppInfo != null) {
                                    AnalyticsManager.getInstance().sendAnalyticsDot("KP#SEARCH#appId", smallAppInfo.getAppId() + "");
                                }
                            }
                        }
                    }
                });
                // The app and mini-app tabs keep two lines of chips, and other types keep one
                // line. The stored app and mini-app lists are trimmed to 20 entries only when the
                // line list is available.
                mAppHistoryFlowLayout.post(() -> {
                    if (mAppHistoryFlowLayout != null) {
                        List<List<SearchHistoryVO>> lineLists = mAppHistoryFlowLayout.getLines();
                        if (lineLists != null) {
                            if (type == TYPE_ALL_APP || type == TYPE_ALL_SMALLAPP) {
                                if (lineLists.size() > 2) {
                                    int visibleViewCount = lineLists.get(0).size() + lineLists.get(1).size();
                                    int totalViewCount = mAppHistoryFlowLayout.getChildCount();
                                    for (int index = totalViewCount - 1; index >= visibleViewCount; index--) {
                                        mAppHistoryFlowLayout.removeViewAt(index);
                                    }
                                }
                            } else {
                                if (lineLists.size() > 1) {
                                    int visibleViewCount = lineLists.get(0).size();
                                    int totalViewCount = mAppHistoryFlowLayout.getChildCount();
                                    for (int index = totalViewCount - 1; index >= visibleViewCount; index--) {
                                        mAppHistoryFlowLayout.removeViewAt(index);
                                    }
                                }
                            }

                            saveSearchApp(20);
                            saveSearchSmallApp(20);
                        }
                    }
                });

            } else {
                mAppHistoryFlowLayout.setVisibility(View.GONE);
            }

            // With no history at all the container stays visible with the chip area hidden; the
            // "no history" text is shown only in the all-search.
            if (CollectionsUtil.isEmpty(contactHistory) && CollectionsUtil.isEmpty(appHistory)) {
                hintScrollView.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.GONE);
                if (type == TYPE_ALL) {
                    noHistoryTv.setVisibility(View.VISIBLE);
                } else {
                    noHistoryTv.setVisibility(View.GONE);
                }
            }
        } else {
            hintScrollView.setVisibility(View.GONE);
            historyView.setVisibility(View.GONE);
            noHistoryTv.setVisibility(View.GONE);
        }
    }


    /**
     * The contact-index placeholder logic runs only when the account has at least one
     * organisation; otherwise the views keep the state set earlier in onCreate.
     */
    private void initContact(){
        List<Long> tmpOrgIds = AccountManager.getInstance().getOrgIds();
        if (tmpOrgIds != null && tmpOrgIds.size() != 0) {
            buildView();
        }
    }

    /**
     * While the index flag is false, the placeholder replaces the history and the list. Once it is
     * true, history is built and the list is shown.
     */
    private void buildView() {
        isContact = SharePrefsManager.getInstance().getBoolean("indextFinishFlag", false);
        if (!isContact) {
            historyView.setVisibility(View.GONE);
            noHistoryTv.setVisibility(View.GONE);
            hintScrollView.setVisibility(View.GONE);
            mContactView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            initSearchHistory();
            mContactView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            hintScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * When an EventContactsIndexEnd arrives, buildView re-reads the flag and replaces the
     * placeholder once it is set.
     */
    public void onEventMainThread(EventContactsIndexEnd event) {
        buildView();
    }

    public void saveSearchUser(UserVo user) {
        saveSearchHistory(KEY_SAVE_SEARCH_USER, new SearchHistoryVO(user));
    }

    public void saveSearchUser(Contacts contacts) {
        saveSearchHistory(KEY_SAVE_SEARCH_USER, new SearchHistoryVO(contacts));
    }

    private void saveSearchUser(int index) {
        saveSearchHistory(KEY_SAVE_SEARCH_USER, index);
    }

    private void saveSearchGroup(GroupVo group) {
        saveSearchHistory(KEY_SAVE_SEARCH_GROUP, new SearchHistoryVO(group));
    }

    private void saveSearchGroup(int index) {
        saveSearchHistory(KEY_SAVE_SEARCH_GROUP, index);
    }

    private void saveSearchSmallApp(SmallAppInfo smallAppInfo) {
        saveSearchHistory(KEY_SAVE_SEARCH_SMALLAPP, new SearchHistoryVO(smallAppInfo));
    }

    private void saveSearchSmallApp(int index) {
        saveSearchHistory(KEY_SAVE_SEARCH_SMALLAPP, index);
    }

    public void saveSearchApp(FunctionDetail appInfo) {
        saveSearchHistory(KEY_SAVE_SEARCH_APP, new SearchHistoryVO(appInfo));
    }

    public void saveSearchApp(int index) {
        saveSearchHistory(KEY_SAVE_SEARCH_APP, index);
    }

    private void removeSearchSmallApp(SmallAppInfo smallAppInfo) {
        removeSearchHistory(KEY_SAVE_SEARCH_SMALLAPP, new SearchHistoryVO(smallAppInfo));
    }

    /**
     * Removes by equals and writes back only when an entry matched; a missing list is left
     * untouched.
     */
    private void removeSearchHistory(String key, SearchHistoryVO searchHistoryVO) {
        List<SearchHistoryVO> historyVOS = getSearchHistory(key);
        if (historyVOS == null) {
            return;
        }
        if (historyVOS.contains(searchHistoryVO)) {
            historyVOS.remove(searchHistoryVO);
            SharePrefsManager.getInstance().setBean(key, historyVOS);
        }
    }

    /**
     * Moves the entry to the front, removing any equal entry first. Saving A into [B, A, C] gives
     * [A, B, C]. This method sets no limit on length; the 20-entry cap is applied by the int
     * overloads from initSearchHistory.
     */
    private void saveSearchHistory(String key, SearchHistoryVO searchHistoryVO) {
        List<SearchHistoryVO> historyVOS = getSearchHistory(key);
        if (historyVOS == null) {
            historyVOS = new ArrayList<>();
        }

        if (!historyVOS.contains(searchHistoryVO)) {
            historyVOS.add(0, searchHistoryVO);
        } else {
            historyVOS.remove(searchHistoryVO);
            historyVOS.add(0, searchHistoryVO);
        }
        SharePrefsManager.getInstance().setBean(key, historyVOS);
    }

    /**
     * index is the number of entries to keep. With 23 stored and index 20, entries 22, 21 and 20
     * are removed, leaving 20. A list with 20 or fewer entries is not rewritten.
     */
    private void saveSearchHistory(String key, int index) {
        List<SearchHistoryVO> historyVOS = getSearchHistory(key);
        if (historyVOS == null) {
            return;
        }
        if (historyVOS.size() <= index) {
            return;
        }
        if (index >= 0 && index < historyVOS.size()) {
            int size = historyVOS.size();
            for (int i = size - 1; i >= index; i--) {
                historyVOS.remove(i);
            }
        }

        SharePrefsManager.getInstance().setBean(key, historyVOS);
    }

    /**
     * The TypeToken gives Gson the generic element type, so entries come back as SearchHistoryVO
     * objects. Callers treat a null result as no history.
     */
    private List<SearchHistoryVO> getSearchHistory(String key) {
        Type type = new TypeToken<List<SearchHistoryVO>>() {
        }.getType();
        List<SearchHistoryVO> historyVOS = (List<SearchHistoryVO>) SharePrefsManager.getInstance().getBean(key, type);
        return historyVOS;
    }

    private List<SearchHistoryVO> getUserHistory() {
        return getSearchHistory(KEY_SAVE_SEARCH_USER);
    }

    private List<SearchHistoryVO> getGroupHistory() {
        return getSearchHistory(KEY_SAVE_SEARCH_GROUP);
    }

    private List<SearchHistoryVO> getFunctionHistory() {
        return getSearchHistory(KEY_SAVE_SEARCH_APP);
    }

    private List<SearchHistoryVO> getSmallAppHistory() {
        return getSearchHistory(KEY_SAVE_SEARCH_SMALLAPP);
    }

    /**
     * The all-search merges users and groups, the people tab reads users only, the group tab reads
     * groups only, and any other type gets an empty list. The comparator sorts by saveTime newest
     * first, using explicit comparisons instead of subtracting the long times, so the int result
     * cannot overflow.
     */
    private List<SearchHistoryVO> getContactHistory() {
        List<SearchHistoryVO> historyVOS = new ArrayList<>();

        if (type == TYPE_ALL || type == TYPE_ALL_PEOPLE) {
            List<SearchHistoryVO> userHistory = getUserHistory();
            if (!CollectionsUtil.isEmpty(userHistory)) {
                historyVOS.addAll(userHistory);
            }
        }
        if (type == TYPE_ALL || type == TYPE_TRIB) {
            List<SearchHistoryVO> groupHistory = getGroupHistory();
            if (!CollectionsUtil.isEmpty(groupHistory)) {
                historyVOS.addAll(groupHistory);
            }
        }
        Collections.sort(historyVOS, (o1, o2) -> {
            if (o1.getSaveTime() > o2.getSaveTime()) {
                return -1;
            } else if (o1.getSaveTime() < o2.getSaveTime()) {
                return 1;
            } else {
                return 0;
            }
        });
        return historyVOS;
    }

    /**
     * The all-search merges apps and mini-apps; the app and mini-app types each read their own
     * list, and other types get an empty list. The sort is newest first, as in getContactHistory.
     */
    private List<SearchHistoryVO> getAppHistory() {
        List<SearchHistoryVO> historyVOS = new ArrayList<>();
        if (type == TYPE_ALL || type == TYPE_ALL_APP) {
            List<SearchHistoryVO> functionHistory = getFunctionHistory();
            if (!CollectionsUtil.isEmpty(functionHistory)) {
                historyVOS.addAll(functionHistory);
            }
        }
        if (type == TYPE_ALL || type == TYPE_ALL_SMALLAPP) {
            List<SearchHistoryVO> smallAppHistory = getSmallAppHistory();
            if (!CollectionsUtil.isEmpty(smallAppHistory)) {
                historyVOS.addAll(smallAppHistory);
            }
        }
        Collections.sort(historyVOS, (o1, o2) -> {
            if (o1.getSaveTime() > o2.getSaveTime()) {
                return -1;
            } else if (o1.getSaveTime() < o2.getSaveTime()) {
                return 1;
            } else {
                return 0;
            }
        });
        return historyVOS;
    }

    /**
     * Type 2 sends the friend request directly with the standard verification text. On success it
     * marks the uid as Sended in the adapter's state map and redraws, so the button changes. Other
     * types open the verification screen for a result instead.
     */
    private void inviteFriendByUid(String uid, String cardId, int type) throws Exception {
        if (type == 2) {
            String strContent = getString(com.belrebex.base.R.string.friend_verification_normal);
            showProgressDialog();
            ServiceManager.getInstance().getFriendManager().inviteFriendByUid(uid, cardId, SourceEnum.SOURCE_MOBILE, "", strContent, new DefaultCallback<Void>(this) {
                @Override
                public void onException(int errorCode, String errMsg) {
                    super.onException(errorCode, errMsg);
                    hideProgressDialog();
                }

                @Override
                public void onDataSuccess(Void aVoid) {
                    adapter.getPhoneContactStateMap().put(uid, PhoneContactState.Sended);
                    hideProgressDialog();
                    toast(com.belrebex.base.R.string.add_friend_req_send);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            VerificationActivity.startActivityForResult(this, uid, cardId, SourceEnum
                    .SOURCE_MOBILE, "");
        }
    }

    /**
     * Only contacts whose state is UnInvited trigger an invite; exceptions thrown while starting
     * it are printed, not rethrown.
     */
    @Override
    public void onBtnStatusClick(ContactsMatchedVo user, PhoneContactState status, int type) {
        if (status == PhoneContactState.UnInvited) {
            try {
                inviteFriendByUid(user.getUid(), user.getMobile(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAppClick(FunctionDetail app) {
        if (app == null) {
            return;
        }
        AppCommonUtils.startApp(this, app);
        DataClick.onEvent(EventConstant.search_resultlist_tools_click);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK for request code 10000 the adapter is redrawn, so it picks up any changes
        // to the contact states it holds.
        if (Activity.RESULT_OK == resultCode && (requestCode == 10000)) {
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_search;
    }


    /**
     * Only the all-users search pages; the next page is scheduled as an append task with the
     * current lowercased text. Every other type clears the loading state at once so the list's
     * footer does not stay in loading.
     */
    @Override
    public void onLoadMore() {
        if (type == SearchActivity.TYPE_ALL_USER) {
            Handlers.MAIN.postDelayed(
                    searchTask = new SearchTask(editText.getText().toString().toLowerCase(), true), 50);
        } else {
            if (listView != null) {
                listView.setLoading(false);
            }
        }
    }
}

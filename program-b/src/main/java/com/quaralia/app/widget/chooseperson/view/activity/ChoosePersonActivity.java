/*
 * Runs the person/organization chooser screen. A caller fills a ChoosePersonBuilder, and start()
 * normalizes it with applyDefaults and routes it to this activity as the serialized "builder"
 * extra. initBuilder can also build the config from plain string extras. onCreate hands the config
 * to a pooled presenter, and presenter.analysisBuilder then leads to initData, which shows the
 * first list. Lists are fragments kept on fragmentStack: switchFragment hides all presenter
 * fragments and shows one, and back navigation pops the stack. The presenter holds the selection,
 * the bottom bar shows its counts, and notifyDataChanged validates them before the presenter
 * returns the result and the screen finishes.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseOrderDialogFragment;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.ui.binding2.ChoosePersonActivityBinding;
import app.util.ViewStylesKt;
import app.util.VersionUtils;
import app.image.util.ViewBackground;
import app.contact.choose.api.ChooseConfig;
import app.contact.choose.api.ChooseMode;
import app.contact.choose.api.ChooseView;
import app.contact.choose.api.UserChooseView;
import app.choose.fragment.BaseChooseFragment;
import app.choosePerson.bottom.ChoosePersonBottomBar;
import app.choosePerson.bottom.ChoosePersonBottomBase;
import app.core.network.callback.ResponseCallback;
import app.common.AppContext;
import app.common2.StringUtils;
import app.common2.ToastUtils2;
import app.service2.ServiceLocator;
import app.dialog.DialogUtils;
import app.factory.PoolHolder;
import app.common.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Stack;

/**
 * Registered under the same route path that ChoosePersonBuilder.start() navigates to, so builders
 * reach this activity through PageRouter.
 */
@Route(path = "/activity/chooseperson")
public class ChoosePersonActivity extends FrmBaseActivity implements UserChooseView, ChooseView,
        ChoosePersonBottomBase.ChoosePersonHost {


    /**
     * Created by name from PoolHolder.presenterPool in onCreate and cleared in onDestroy;
     * selection state and the fragments per ChooseMode are read through it.
     */
    public IChoosePerson.IPresenter presenter;

    /**
     * Used to delay finish() by 400 ms after a confirmed result; onDestroy removes its pending
     * callbacks and sets it to null.
     */
    public Handler handler = new Handler();

    public ChoosePersonActivityBinding binding;

    public ChooseConfig config;

    /**
     * Static accessor used from inside the anonymous result callback to reach this instance's
     * handler.
     */
    public static Handler getHandler(ChoosePersonActivity activity) {
        return activity.handler;
    }

    /**
     * Navigation history of shown lists; the bottom entry is the list chosen in initData, and
     * onNbBack pops entries until one remains.
     */
    public final Stack<BaseChooseFragment> fragmentStack = new Stack<>();

    public DimensionBean dimensionBean;

    public ChoosePersonBottomBar bottomBar;
    /**
     * Set by updateCheckAllFlag: true only for a fragment in group-member mode when isShowUser()
     * (the singleSelect flag) is false.
     */
    public boolean showCheckAll = true;

    /**
     * Receives the order dialog's reordered lists, passes them to the presenter, then makes the
     * visible list redraw; the empty check avoids peek() throwing EmptyStackException before any
     * list is shown.
     */
    public void applyOrderResult(ArrayList<OUBean> choosedOu, ArrayList<UserBean> choosedUser, ArrayList<ChatGroupBean> choosedChatGroup) {
        presenter.syncOrderResultData(choosedOu, choosedUser, choosedChatGroup);
        if (!fragmentStack.isEmpty()) {
            fragmentStack.peek().refreshData();
        }
    }


    public void showFragment(BaseChooseFragment fragmentWillShow) {
        switchFragment(fragmentWillShow, false);
    }

    /**
     * isReverse picks the left-to-right slide used when going back, otherwise the right-to-left
     * slide used when going forward.
     */
    public void switchFragment(final BaseChooseFragment fragmentWillShow, boolean isReverse) {
        //隐藏所有列表后再显示目标列表
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (isReverse) {
            fragmentTransaction.setCustomAnimations(R.anim.frm_slide_in_from_left, R.anim.frm_slide_out_to_right);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);
        }

        // Hides every fragment the presenter knows before showing the target, so only one list is
        // visible; hide and show do not add a fragment, and showDimensionList is the method here
        // that adds one to fl_container.
        for (BaseChooseFragment base : presenter.getFragments().values()) {
            fragmentTransaction.hide(base);
        }

        //fragment 入栈
        if (!fragmentStack.contains(fragmentWillShow)) {
            // Pushes only when absent, so initData, which pushes before calling showFragment, and
            // a back switch to the new top never create duplicate entries.
            fragmentStack.push(fragmentWillShow);
        }

        // Updates the check-all flag and the bottom bar summary before the transaction commits.
        updateCheckAllFlag(fragmentWillShow);
        fragmentTransaction.show(fragmentWillShow);
        fragmentTransaction.commit();

        // isShowLoading() returns ouMode, so organization mode gets the organization title and
        // every other mode the person title.
        if (config.isShowLoading()) {
            setTitle(getString(R.string.choose_ou_title));
        } else {
            setTitle(getString(R.string.choose_person_title));
        }
    }


    /**
     * Worked cases: group-member mode with singleSelect false gives true; group-member mode with
     * singleSelect true gives false; any other mode gives false. refreshView runs in every case.
     */
    public void updateCheckAllFlag(BaseChooseFragment fragment) {
        if (fragment.isInGroupMemberMode()) {
            showCheckAll = true;
            if (config.isShowUser()) {
                //单选不显示全选按钮
                showCheckAll = false;
            }
        } else {
            showCheckAll = false;
        }
        refreshView();
    }


    @Override
    public ChoosePersonBottomBar getPresenter() {
        return bottomBar;
    }


    @Override
    public void refreshView() {
        // The presenter's count array and hasChoosed() are passed as they are to the bottom bar,
        // which draws the selection summary.
        int[] counts = getChoosedCount();
        boolean isGroup = presenter.hasChoosed();
        bottomBar.updateSelectedSummary(counts, isGroup);
    }


    // 显示指定模式的列表
    @Override
    public void showFragmentOf(ChooseMode mode) {
        // The fragment comes from the presenter's map per mode and then goes through the forward
        // switch.
        showFragment(presenter.getFragment(mode));
    }


    @Override
    public ChooseConfig getChooseConfig() {
        return config;
    }


    @Override
    public void finish() {
        // The slide-out-to-bottom animation mirrors the slide-in used when
        // ChoosePersonBuilder.start() opens this screen.
        super.finish();
        overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
    }


    @Override
    public LinkedHashSet<ChatGroupBean> getChoosedChatGroup() {
        return presenter.getChoosedChatGroup();
    }

    @Override
    public LinkedHashSet<OUBean> getChoosedOuBean() {
        return presenter.getChoosedOuBean();
    }


    @Override
    public LinkedHashSet<UserBean> getChoosedUser() {
        return presenter.getChoosedUser();
    }

    @Override
    public ArrayList<String> getUnableUserGuids() {
        return presenter.getUnableUserGuids();
    }

    /**
     * Called from both branches of the analysisBuilder callback in onCreate, so the first list
     * appears even when analysis fails.
     */
    public void initData() {

        BaseChooseFragment fragment = null;
        // getTitleText() returns rangeGuids, so a custom range opens the Range list; otherwise
        // ouMode chooses between the organization lists and Main.
        if (TextUtils.isEmpty(config.getTitleText())) {
            if (config.isShowLoading()) {
                // When the contact version reports 8 the Dimension list is used, otherwise the
                // Organization list.
                fragment = presenter.getFragment(VersionUtils.getContactVersion() == 8 ? ChooseMode.Dimension : ChooseMode.Organization);
            } else {
                fragment = presenter.getFragment(ChooseMode.Main);
            }
        } else {
            //指定了人员范围时显示范围列表
            fragment = presenter.getFragment(ChooseMode.Range);
            binding.searchBar.rightIcon.setVisibility(View.GONE);
        }
        // Pushed here so the initial list is the stack bottom; showFragment's contains check then
        // skips a second push.
        fragmentStack.push(fragment);
        showFragment(fragment);
    }


    public void initView() {
        // The bottom bar wraps the bottom_action_bar view and calls back into this activity as its
        // host.
        bottomBar = new ChoosePersonBottomBar(pageControl, findViewById(R.id.bottom_action_bar), this);

        pageControl.getNavBar().hide();
        binding.searchBar.rightIcon.setVisibility(View.GONE);
        // The keyword input gets a grey tinted background with a 15.5 corner value and a 10 dp
        // right margin; the margin is set only if the input sits in a LinearLayout.
        ViewStylesKt.tintBackground(binding.searchBar.keywordInput, R.color.main_fragment_grey_background, 15.5f);

        ViewGroup.LayoutParams layoutParams = binding.searchBar.keywordInput.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) layoutParams;
            ll.rightMargin = DensityUtil.dp2px(10.0f);
            binding.searchBar.keywordInput.setLayoutParams(ll);
        }

        // The voice button shows only when the common info provider reports the "speech" plugin as
        // enabled.
        if (ServiceLocator.getService(ICommonInfoProvider.class).pluginEnable("speech")) {
            // 显示语音搜索按钮
            binding.searchBar.voiceIcon.setVisibility(View.VISIBLE);
            binding.searchBar.voiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the search screen with request code 11523, the same code
                    // onActivityResult handles; the last argument is "1" here and "0" for the text
                    // input.
                    ChoosePersonSearchActivity.launchChoosePersonSearch(ChoosePersonActivity.this, config, getChoosedUser(), getUnableUserGuids(), 11523, "1");

                }
            });
        } else {
            binding.searchBar.voiceIcon.setVisibility(View.GONE);
        }

        // The input is never edited here: the cursor is hidden and a finger lift opens the search
        // screen, returning true to consume the event.
        binding.searchBar.keywordInput.setCursorVisible(false);
        binding.searchBar.keywordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ChoosePersonSearchActivity.launchChoosePersonSearch(ChoosePersonActivity.this, config, getChoosedUser(), getUnableUserGuids(), 11523, "0");
                    return true;
                }
                return false;
            }
        });

        bottomBar.setEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出选人排序
                new ChooseOrderDialogFragment().show(getSupportFragmentManager(),
                        "choose_order");
            }
        });
        // Confirm runs the same validation and return path as a confirmed search result in search
        // mode.
        bottomBar.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认选择
                notifyDataChanged();
            }
        });

        // isShowSearch() returns hideCheckBox, so with checkboxes hidden the bottom bar is hidden
        // and a search result is confirmed at once in onActivityResult.
        if (config.isShowSearch()) {
            bottomBar.rootView.setVisibility(View.GONE);
        }

        if (config.isShowLoading()) {
            binding.searchBar.rightIcon.setVisibility(View.GONE);
        }


        // Runs after all search bar and bottom bar setup above.
        ViewBackground.clearText(pageControl);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read; each branch catches any failure, such as a missing
        // extra or a wrong cast, and shows its message as a toast.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11522) {
                try {
                    // Request code 11522 returns ordered lists under the keys choosedOu,
                    // choosedUser and choosedCHatGroup; unlike applyOrderResult there is no
                    // empty-stack check before peek().
                    ArrayList<OUBean> choosedOu = (ArrayList<OUBean>) data.getSerializableExtra("choosedOu");
                    ArrayList<UserBean> choosedUser = (ArrayList<UserBean>) data.getSerializableExtra("choosedUser");
                    ArrayList<ChatGroupBean> choosedChatGroup = (ArrayList<ChatGroupBean>) data.getSerializableExtra("choosedCHatGroup");

                    presenter.syncOrderResultData(choosedOu, choosedUser, choosedChatGroup);
                    fragmentStack.peek().refreshData();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils2.show(e.getMessage());
                }
            } else if (requestCode == 11523) {
                try {
                    // The search result is a LinkedHashSet of users; the set returned by
                    // getChoosedUser is cleared and refilled with it, so search replaces the whole
                    // user selection.
                    LinkedHashSet<UserBean> choosedUsers = (LinkedHashSet<UserBean>) data.getSerializableExtra("choosedUser");
                    LinkedHashSet<UserBean> currentUsers = getChoosedUser();
                    currentUsers.clear();
                    currentUsers.addAll(choosedUsers);
                    // With checkboxes hidden the result is confirmed immediately; otherwise the
                    // visible list redraws.
                    if (config.isShowSearch()) {
                        notifyDataChanged();
                    } else {
                        fragmentStack.peek().refreshData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils2.show(e.getMessage());
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // 当前列表没有处理返回事件时,执行返回
        boolean hasChoosed = true;
        // Back runs only when the stack is empty or the top list's canSelectAll() returns false;
        // otherwise the press is ignored.
        if (!fragmentStack.isEmpty()) {
            hasChoosed = !fragmentStack.peek().canSelectAll();
        }

        if (hasChoosed) {
            onNbBack();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates the binding and sets it as the layout; initView needs the binding and the
        // bottom_action_bar view.
        binding = ChoosePersonActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        // initBuilder must run before initView, because initView reads config through isShowSearch
        // and isShowLoading.
        presenter = (IChoosePerson.IPresenter) PoolHolder.presenterPool.create("ChoosePersonPresenter",
                this, pageControl);
        initBuilder();
        initView();
        // If the pool returns no presenter, the screen finishes right away.
        if (presenter != null) {
            showLoading();
            presenter.start();
            // start() is called before analysisBuilder, and its callback then calls initData on
            // either outcome.
            presenter.analysisBuilder(new ResponseCallback() {
                @Override
                public void onFailure(int errorCode, String errorMessage, JsonObject response) {
                    ToastUtils2.show(errorMessage);
                    initData();
                }

                @Override
                public void onResponse(Object jsonResult) {
                    initData();
                }
            });

        } else {
            finish();
        }
    }


    @Override
    public void onDestroy() {

        // Removing pending messages drops the delayed finish posted by notifyDataChanged; the page
        // control and presenter are then torn down and set to null before super.onDestroy().
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }


        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }

        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }

        super.onDestroy();
    }

    /**
     * 重写返回事件
     */
    @Override
    public void onNbBack() {
        // With more than one list, back pops to the previous list with the reverse slide, but only
        // when the top list's isSelectAllEnabled() is false; otherwise nothing happens.
        if (fragmentStack.size() > 1) {
            if (!fragmentStack.peek().isSelectAllEnabled()) {
                fragmentStack.pop();
                BaseChooseFragment fragment = fragmentStack.peek();
                switchFragment(fragment, true);
            }

        } else {
            // On the last list, a non-empty selection asks for confirmation before leaving through
            // the base back handling; cancel does nothing.
            if (presenter.hasChoosed()) {
                // 如果选过人则提示
                DialogUtils.showMessageWithConfirmCancel(this, getString(R.string.prompt), getString(R.string
                                .choose_person_exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ChoosePersonActivity.super.onNbBack();
                            }
                        }, null);
            } else {
                super.onNbBack();
            }
        }

    }


    @Override
    public void showDimensionList(BaseChooseFragment fragmentWillShow) {
        // Adds the fragment to fl_container; commitAllowingStateLoss lets the commit happen after
        // state has been saved, so the state loss check does not throw.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_container, fragmentWillShow);
        fragmentTransaction.commitAllowingStateLoss();
    }


    public int[] getChoosedCount() {
        return presenter.getChoosedCount();
    }


    /**
     * 选人完毕，回传到绑定的activity或者fragment
     */
    @Override
    public void notifyDataChanged() {
        // The array needs at least four entries; indices 1 to 3 are checked below and any shorter
        // array returns silently.
        int[] counts = getChoosedCount();
        if (counts.length < 4) {
            return;
        }

        // 选择项为空
        if (counts[1] + counts[2] + counts[3] < 1) {
            // Example: counts {5, 0, 0, 0} sum to 0 at indices 1 to 3, so the empty toast is shown
            // and nothing returns.
            toast(getContext().getString(R.string.choose_person_empty));
            return;
        }

        // 超过最大选择数
        if (counts[3] > config.getMaxCount()) {
            // Only index 3 is compared with getMaxCount(): with single select, maxCount is 1, so
            // counts[3] = 2 shows the over-limit toast.
            toast(getContext().getString(R.string.choose_person_more_than_max));
            return;
        }

        // 选择正常，则关闭界面
        showLoading();

        // The presenter hands the result back; on failure both loading indicators hide and the
        // error is toasted, and the screen stays open.
        presenter.setBackResultData(this, new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage, JsonObject response) {
                pageControl.hideLoading();
                hideLoading();
                toast(errorMessage);
            }

            @Override
            public void onResponse(Object jsonResult) {
                // On success the loading indicators hide and the screen finishes 400 ms later
                // through the handler.
                ChoosePersonActivity.getHandler(ChoosePersonActivity.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageControl.hideLoading();
                        hideLoading();
                        finish();
                    }
                }, 400);
            }
        });
    }

    public void initBuilder() {
        Intent intent = getIntent();
        // Config comes from one of three sources in this order: string extras when "from" equals
        // "ejs", a serialized builder under "builder", or a default builder.
        Serializable object = intent.getSerializableExtra("builder");
        String from = intent.getStringExtra("from");
        if (TextUtils.equals(from, "ejs")) {
            //针对ejs
            String userguids = intent.getStringExtra("userguids");
            String selectedUsers = intent.getStringExtra("selectedUsers");
            ChoosePersonBuilder builder = ChoosePersonBuilder.fromActivity(this);
            // Boolean flags from extras are true only for the exact string "1"; isOuOnly is parsed
            // as an int with default 0 and is true only when it equals 1.
            builder.setGroupEnable("1".equals(intent.getStringExtra("groupEnable")));
            builder.setSingleSelect("1".equals(intent.getStringExtra("singleSelect")));
            builder.setHideCheckBox("1".equals(intent.getStringExtra("isHideCheckBox")));
            builder.setOuMode(StringUtils.toIntOrDefault(intent.getStringExtra("isOuOnly"), 0) == 1);
            builder.setMaxCount(intent.getStringExtra("maxChooseCount"));
            // userguids wins over selectedUsers when it is non-empty.
            builder.setSelectedUserGuids(TextUtils.isEmpty(userguids) ? selectedUsers : userguids);
            builder.setSelectedOuGuids(intent.getStringExtra("selectedOus"));
            builder.setUnableUserGuids(intent.getStringExtra("unableSelectUsers"));
            builder.setCustomFilter(intent.getStringExtra("custom"));
            builder.setMsgOnly("1".equals(intent.getStringExtra("ismsgonly")));
            // Defaults are applied after all setters, since applyDefaults depends on hideCheckBox,
            // singleSelect, ouMode and rangeGuids.
            builder.applyDefaults();
            config = builder;
        } else if (object instanceof ChoosePersonBuilder) {
            // Builders sent through ChoosePersonBuilder.start() already had applyDefaults applied
            // before serializing.
            config = (ChoosePersonBuilder) object;
        } else {
            // Without a builder or an ejs origin, an unconfigured builder is used. applyDefaults
            // is applied so maxCount takes the configured default.
            ChoosePersonBuilder builder = new ChoosePersonBuilder(this);
            builder.applyDefaults();
            config = builder;
        }
    }

    /**
     * Doubles as the ChooseConfig this activity reads. Several getters return fields whose names
     * differ from the getter, so check the getter body before relying on a name.
     */
    public static class ChoosePersonBuilder implements ChooseConfig {
        /**
         * 是否单选
         */
        public boolean singleSelect = false;

        /**
         * 是否只加载组织架构，用来选择单一ou。
         */
        public Boolean ouMode = false;


        /**
         * 是否启用群组
         */
        public boolean groupEnable = false;

        /**
         * 是否显示群聊
         */
        public boolean chatGroupEnable = false;

        /**
         * 最大选择数
         */
        public int maxCount = -1;

        /**
         * 已选用户guid
         */
        public String selectedUserGuids = "";

        /**
         * 已选组织guid
         */
        public String selectedOuGuids = "";

        /**
         * 不允许选择的用户userGuid
         */
        public String unableUserGuids = "";

        /**
         * 自定义人员范围
         */
        public String rangeGuids = "";


        /**
         * 是否隐藏复选框。
         */
        public boolean hideCheckBox = false;

        /**
         * 是否显示子钻。
         */
        public boolean showSubOu = true;

        /**
         * 是否只显示可发短信人员。
         */
        public boolean msgOnly = false;

        /**
         * 是否由 IM 页面打开。
         */
        public boolean fromIm = false;


        /**
         * Returns rangeGuids; initData treats a non-empty value as a custom range and opens the
         * Range list.
         */
        @Override
        public String getTitleText() {
            return rangeGuids;
        }

        @Override
        public String getSubtitleText() {
            return selectedOuGuids;
        }

        /**
         * Returns groupEnable.
         */
        @Override
        public boolean isMultiSelect() {
            return groupEnable;
        }

        /**
         * Returns hideCheckBox; this activity uses it to hide the bottom bar and to confirm search
         * results at once.
         */
        @Override
        public boolean isShowSearch() {
            return hideCheckBox;
        }

        @Override
        public boolean isShowOu() {
            return showSubOu;
        }

        @Override
        public boolean isShowGroup() {
            return msgOnly;
        }

        @Override
        public int getMaxCount() {
            return maxCount;
        }

        /**
         * Returns singleSelect; updateCheckAllFlag uses it to suppress the check-all button.
         */
        @Override
        public boolean isShowUser() {
            return singleSelect;
        }

        /**
         * Returns ouMode; it decides the title and whether the first list is an organization list.
         */
        @Override
        public boolean isShowLoading() {
            return ouMode;
        }

        @Override
        public String getConfirmText() {
            return selectedUserGuids;
        }

        @Override
        public boolean isShowRecent() {
            return chatGroupEnable;
        }

        @Override
        public String getExtraTag() {
            return unableUserGuids;
        }

        @Override
        public boolean isFromIm() {
            return fromIm;
        }

        /**
         * Transient, so these launch targets are left out when the builder is serialized into the
         * "builder" extra.
         */
        public transient Activity activity;
        public transient Fragment fragment;
        public transient androidx.fragment.app.Fragment supportFragment;
        /**
         * Passed to PageRouter navigation; startForResult sets it, and otherwise it stays at the
         * int default.
         */
        public int requestCode;

        /**
         * Running it again gives the same result, so calling it in both start() and initBuilder is
         * harmless.
         */
        public ChoosePersonBuilder applyDefaults() {
            // 如果传递过来的参数不包含最大选择数，则获取默认配置的最大选择数
            if (maxCount <= 0) {
                // The default is read only when no positive maxCount was set and is used only if
                // the string resource is numeric; otherwise maxCount stays as it was.
                String maxmcount = AppContext.getApplication().getBaseContext().getString(R.string.contact_select_maxcount);
                if (StringUtils.isNumeric(maxmcount)) {
                    maxCount = StringUtils.toIntOrDefault(maxmcount, 500);
                }
            }

            // 隐藏复选框时强制单选
            if (hideCheckBox) {
                // This runs before the single-select check, so hidden checkboxes also force
                // maxCount to 1 unless in ou mode.
                singleSelect = true;
            }

            // 单选且不是组织模式时最多选一个
            if (singleSelect && !ouMode) {
                // Overrides the default just read: singleSelect with ouMode false gives maxCount
                // 1, while ou mode keeps the larger default.
                maxCount = 1;
            }

            // 指定了人员范围时不显示群聊和子部门
            if (!TextUtils.isEmpty(rangeGuids)) {
                // A non-empty range turns off chat groups and sub-organizations whatever the
                // caller set.
                chatGroupEnable = false;
                showSubOu = false;
            }
            // 不是组织模式且没有指定人员范围时清空已选组织
            if (!ouMode) {
                // Preselected organizations are kept only in ou mode or when a range is set;
                // otherwise they are reset to empty.
                if (TextUtils.isEmpty(rangeGuids)) {
                    selectedOuGuids = "";
                }
            }
            return this;
        }

        /**
         * The three constructors fill one launch target each; a null fragment leaves its field
         * null, and start() then does nothing for it.
         */
        public ChoosePersonBuilder(Activity activity) {
            this.activity = activity;
        }


        public ChoosePersonBuilder(androidx.fragment.app.Fragment fragment) {
            if (fragment != null) {
                supportFragment = fragment;
            }
        }

        public ChoosePersonBuilder(Fragment fragment) {
            if (fragment != null) {
                this.fragment = fragment;
            }
        }

        public static ChoosePersonBuilder fromActivity(Activity activity) {
            return new ChoosePersonBuilder(activity);
        }

        public static ChoosePersonBuilder fromFragment(Fragment fragment) {
            return new ChoosePersonBuilder(fragment);
        }

        public static ChoosePersonBuilder fromSupportFragment(androidx.fragment.app.Fragment fragment) {
            return new ChoosePersonBuilder(fragment);
        }


        /**
         * Defaults are applied first so the serialized builder is already normalized. The first
         * non-null target wins: activity, then support fragment, then platform fragment.
         */
        public void start() {
            applyDefaults();
            if (activity != null) {
                PageRouter.getsInstance().build("/activity/chooseperson").withSerializable("builder", this).navigation(activity, requestCode);
                activity.overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
            } else if (supportFragment != null) {
                PageRouter.getsInstance().build("/activity/chooseperson").withSerializable("builder", this).navigation(supportFragment, requestCode);
                supportFragment.getActivity().overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
            } else if (fragment != null) {
                PageRouter.getsInstance().build("/activity/chooseperson").withSerializable("builder", this).navigation(fragment, requestCode);
                fragment.getActivity().overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
            }
        }


        /**
         * Stores the request code before start() so it goes into the navigation call.
         */
        public void startForResult(int requestCode) {
            this.requestCode = requestCode;
            start();
        }

        public ChoosePersonBuilder setHideCheckBox(boolean hideCheckBox) {
            this.hideCheckBox = hideCheckBox;
            return this;
        }

        public ChoosePersonBuilder setShowSubOu(boolean showSubOu) {
            this.showSubOu = showSubOu;
            return this;
        }


        public ChoosePersonBuilder setGroupEnable(boolean groupEnable) {
            this.groupEnable = groupEnable;
            return this;
        }


        /**
         * Null or non-numeric input keeps the current value, which starts at -1, so applyDefaults
         * later fills in the configured default.
         */
        public ChoosePersonBuilder setMaxCount(String maxCount) {
            if (maxCount != null && StringUtils.isNumeric(maxCount)) {
                this.maxCount = StringUtils.toInt(maxCount);
            }
            return this;
        }


        public ChoosePersonBuilder setMsgOnly(boolean msgOnly) {
            this.msgOnly = msgOnly;
            return this;
        }


        public ChoosePersonBuilder setOuMode(boolean ouMode) {
            this.ouMode = ouMode;
            return this;
        }

        /**
         * This setter and the others below ignore empty strings, so the current value, by default
         * "", is kept.
         */
        public ChoosePersonBuilder setCustomFilter(String rangeGuids) {
            if (!TextUtils.isEmpty(rangeGuids)) {
                this.rangeGuids = rangeGuids;
            }
            return this;
        }


        public ChoosePersonBuilder setSelectedOuGuids(String selectedOuGuids) {
            if (!TextUtils.isEmpty(selectedOuGuids)) {
                this.selectedOuGuids = selectedOuGuids;
            }
            return this;
        }


        public ChoosePersonBuilder setSelectedUserGuids(String selectedUserGuids) {
            if (!TextUtils.isEmpty(selectedUserGuids)) {
                this.selectedUserGuids = selectedUserGuids;
            }
            return this;
        }


        public ChoosePersonBuilder setSingleSelect(boolean singleSelect) {
            this.singleSelect = singleSelect;
            return this;
        }

        public ChoosePersonBuilder setUnableUserGuids(String unableUserGuids) {
            if (!TextUtils.isEmpty(unableUserGuids)) {
                this.unableUserGuids = unableUserGuids;
            }
            return this;
        }

    }
}

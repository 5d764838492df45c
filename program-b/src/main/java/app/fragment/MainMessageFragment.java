/*
 * Runs the message tab. It builds a five-column grid of top entries, a filterable message list, a
 * status strip for the IM connection and desktop login, and a drop-down panel for choosing a
 * message type. initView creates a presenter, and onActivityCreated starts it. The presenter calls
 * back through the DetailView methods here, which push records into the two adapters, switch views
 * on and off and report the tip count to a hosting PageView. Pull-to-refresh, onResume and
 * main-thread EventBus messages all feed the presenter. The title, its arrow and the type tag all
 * open the type panel. The binding, both adapters and the presenter must exist before most
 * callbacks run.
 */
package app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.BaseMainMessageAdapter;
import com.quaralia.app.adapter.MainMessageAdapter;
import com.quaralia.app.adapter.MainMessageTopAdapter;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMainMessage;
import com.quaralia.app.presenter.MainMessagePresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import app.ui.binding2.MessageFragmentBinding;
import app.callback.PageView;
import app.callback.DetailView;
import app.util.ImPluginManager;
import app.factory.PoolHolder;
import app.core.network.callback.ResponseCallback;
import d.j.g.event.EventMessage;
import app.common.AppContext;
import app.common.util.DensityUtil;
import app.component.manager.ComponentManager;
import app.theme.MainHeaderBinding;
import app.theme.ContentStatusHolder;
import app.ui.recycler.OnItemClickListener;
import app.ui.recycler.OnItemChildClickListener;
import app.ui.recycler.ScrollStateListener;
import app.ui.tint.ViewTintHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息界面
 */
@Route(path = "/fragment/mainmessage")
public class MainMessageFragment extends TitleBarFragment implements DetailView {


    /**
     * Created once in initView by createPresenter. Every view callback and click handler routes
     * through it, so it must be set before onActivityCreated calls start.
     */
    public IMainMessage.IPresenter presenter;

    /**
     * Inflated in initView. Every status, list and panel view is reached through it.
     */
    public MessageFragmentBinding binding;
    /**
     * Label beside the title that shows the chosen message type. initTagView builds it, and
     * selectMessageType hides it again when the chosen type id is 0.
     */
    public TextView tagView;

    /**
     * Built lazily by showTypeSelector the first time the panel opens, then reused.
     * selectMessageType is reached only from this adapter's buttons, so it is non-null there.
     */
    public RecyclerView.Adapter<MessageTypeViewHolder> typeAdapter;
    /**
     * Loaded in initView. It spins the IM status icon while a login is in progress, and
     * showLoginError clears it.
     */
    public Animation loadingAnimation;

    /**
     * Keys read from the JSON in showDetail and from the params of event code 3001. A state of "1"
     * shows the desktop row, and a notify value of "0" appends the mobile-notify text.
     */
    public String stateKey = "state";
    public String deviceKey = "devicestring";
    public String notifyKey = "mutmobilenoti";
    /**
     * Stays true until the first refreshMessageState, so the first resume skips updateIMMsg.
     */
    public boolean isFirstLoad = true;

    /**
     * Hands fileOrderAdapter and this view to the presenter. initView calls it only after the
     * binding has been inflated.
     */
    public IMainMessage.IPresenter createPresenter() {
        return new MainMessagePresenter(fileOrderAdapter, this);
    }


    /**
     * Hides the IM and desktop rows, then asks again for the IM state and the desktop status.
     * Event code 3002 runs the same pair of steps.
     */
    @Override
    public void showProgress() {
        resetImStatus();
        presenter.getPCStatus();
    }

    /**
     * Ends the pull-to-refresh that the listener set in initView started.
     */
    @Override
    public void hideProgress() {
        if (binding.customRefreshLayout != null) {
            binding.customRefreshLayout.finishRefresh();
        }
    }

    /**
     * Shows the IM row in its logging-in state, with a grey spinning loading icon and the login
     * text. It differs from showReloginState only in the text.
     */
    @Override
    public void showEmpty() {
        binding.wplMessageStatus.ivIMState.startAnimation(loadingAnimation);
        binding.wplMessageStatus.ivIMState.setImageResource(R.mipmap.img_loading_footer);
        binding.wplMessageStatus.ivIMState.setColorFilter(Color.GRAY);
        binding.wplMessageStatus.tvIMState.setText(R.string.ccim_login);
        binding.wplMessageStatus.llIMState.setVisibility(View.VISIBLE);
        binding.wplMessageStatus.lineIMState.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws both lists from the data they already hold, without changing it.
     */
    @Override
    public void showRetry() {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        if (topAdapter != null) {
            topAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearView() {
        showLoginError();
    }

    /**
     * A null list is ignored, so the current quick icons stay.
     */
    @Override
    public void showQuickList(List<QuickBean> quickList) {
        if (quickList == null) {
            return;
        }
        setQuickIcons(quickList);
    }

    /**
     * Both are created in initAdapters. The presenter's top entries go to topAdapter and its
     * filtered messages go to messageAdapter.
     */
    public MainMessageTopAdapter topAdapter;
    public MainMessageAdapter messageAdapter;

    /**
     * 初始化列表的Adapter
     */
    public void initAdapters() {

        // Shared by both adapters. It looks up the tapped record by position and passes it to the
        // presenter; a tap on any other adapter type, or on a position with no record, does
        // nothing.
        OnItemClickListener itemClickListener = (adapter, view, position) -> {
            Map<String, Object> record = null;
            if (adapter instanceof BaseMainMessageAdapter) {
                BaseMainMessageAdapter baseMainMessageAdapter = (BaseMainMessageAdapter) adapter;
                record = baseMainMessageAdapter.getItem(position);
            }
            if (record != null) {
                presenter.onClickMessageItem(record);
            }
        };
        // Set only on messageAdapter, so the adapter passed in here is always the message list.
        OnItemChildClickListener itemChildLongClickListener = (adapter, view, position) -> {
            Map<String, Object> record = null;
            if (adapter instanceof BaseMainMessageAdapter) {
                MainMessageAdapter baseMainMessageAdapter = (MainMessageAdapter) adapter;
                record = baseMainMessageAdapter.getItem(position);
            }
            if (record != null) {
                presenter.onLongClickMessageItem(record);
            }
        };

        // Top
        List dataLists = new ArrayList();
        // Adapters are created by name through the PoolHolder adapter pool, starting from an empty
        // list.
        topAdapter = (MainMessageTopAdapter) PoolHolder.adapterPool.create("MainMessageTopAdapter", dataLists);
        // The limit of five matches the five columns of the grid set just below.
        topAdapter.setMaxVisibleCount(5);
        topAdapter.setItemClickListener(itemClickListener);

        binding.wplMessageList.topList.setAdapter(topAdapter);
        binding.wplMessageList.topList.setLayoutManager(new GridLayoutManager(getContext(), 5));

        // With a fixed size, adapter changes do not make the RecyclerView request a layout of
        // itself.
        binding.wplMessageList.topList.setHasFixedSize(true);
        binding.wplMessageList.topList.setNestedScrollingEnabled(false);

        // List
        messageAdapter = (MainMessageAdapter) PoolHolder.adapterPool.create("MainMessageAdapter", dataLists);
        messageAdapter.setItemClickListener(itemClickListener);
        messageAdapter.setItemLongClickListener(itemChildLongClickListener);

        binding.wplMessageList.moduleList.setAdapter(messageAdapter);
        binding.wplMessageList.moduleList.setLayoutManager(new LinearLayoutManager(getContext()));

        binding.wplMessageList.moduleList.setHasFixedSize(true);
        binding.wplMessageList.moduleList.setNestedScrollingEnabled(false);

        // 关闭条目动画
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turning change animations off and setting the other durations to zero makes inserts,
        // removals and moves apply at once, so the frequent notify calls do not animate.
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.setAddDuration(0);
        itemAnimator.setRemoveDuration(0);
        itemAnimator.setMoveDuration(0);
        binding.wplMessageList.topList.setItemAnimator(itemAnimator);
        binding.wplMessageList.topList.addOnScrollListener(new ScrollStateListener());

        // The second list gets its own animator because a RecyclerView installs its own listener
        // on its animator, so the two lists cannot share one.
        DefaultItemAnimator itemAnimator1 = new DefaultItemAnimator();
        itemAnimator1.setSupportsChangeAnimations(false);
        itemAnimator1.setAddDuration(0);
        itemAnimator1.setRemoveDuration(0);
        itemAnimator1.setMoveDuration(0);
        binding.wplMessageList.moduleList.setItemAnimator(itemAnimator1);
        binding.wplMessageList.moduleList.addOnScrollListener(new ScrollStateListener());

    }

    @Override
    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        // This order is required: the binding must be inflated before createPresenter and
        // initView, and the presenter must exist before initView reads it.
        binding = MessageFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        presenter = createPresenter();
        super.initView();
        refreshUserHead();
        setTitle(getString(R.string.tab_message));
        // The status holder overlays flStatus on the list content. showFilters later shows or
        // hides it through fileOrderAdapter.
        ContentStatusHolder contentStatusHolder = new ContentStatusHolder(fileOrderAdapter, binding.flStatus, binding.wplMessageList.contentLayout);
        fileOrderAdapter.setStatusHolder(contentStatusHolder);
        // Tapping the panel's background container toggles the panel, and since the container is
        // visible only while the panel is open, this closes it.
        binding.wplMessageTypeDialog.container.setOnClickListener(v -> togglePcPanel());

        // Must run before initTagView, which reads the message adapter's filter type.
        initAdapters();

        initTagView();

        binding.customRefreshLayout.setBackgroundColor(ContextCompat.getColor(AppContext.getApplication(), R.color.main_fragment_grey_background));
        // A pull refresh asks for the tip count and forces a head-photo update. hideProgress then
        // ends the refresh.
        binding.customRefreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.updateTipMsg();
            presenter.updateHeadPhoto(true);
        });

        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.frm_loading_animation);
        bindDrawerToggle();

        bindClicks();
    }

    public void initTagView() {
        // The tag's text comes from the presenter's pair for the current filter type, and the tag
        // starts hidden.
        MainHeaderBinding.MainHeaderViews mainTopViews = getHeaderViews();
        Pair<Integer, String> typePair = presenter.getTypePair(messageAdapter.getFilterType());

        tagView = new TextView(getContext());
        tagView.setId(R.id.qbtn_tag);
        tagView.setText(typePair.second);
        tagView.setTextSize(12);
        tagView.setVisibility(View.GONE);
        tagView.setGravity(Gravity.CENTER);
        tagView.setBackgroundResource(R.mipmap.contacts_bg_group_type);
        tagView.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.message_tag_blue_text));
        // The tag goes into the header's first child when that child is a RelativeLayout, and
        // otherwise into the header root itself.
        if (mainTopViews.root instanceof ViewParent) {
            RelativeLayout viewGroup = (RelativeLayout) mainTopViews.root;
            if (viewGroup.getChildCount() >= 1) {
                View childView = viewGroup.getChildAt(0);
                if (childView instanceof RelativeLayout) {
                    viewGroup = (RelativeLayout) childView;
                }
            }

            int qMUIRoundButtonId = mainTopViews.titleView.getId();

            // Converting 10 dp to pixels gives the base unit, so the tag is 40 x 20 dp with a 10
            // dp left margin. At density 2 that is 80 x 40 px with a 20 px margin, placed right of
            // the title and vertically centred.
            int width = 10;
            int height = 10;
            width = DensityUtil.dip2px(viewGroup.getContext(), width);
            height = DensityUtil.dip2px(viewGroup.getContext(), height);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * 4, height * 2);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, qMUIRoundButtonId);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = width;
            viewGroup.addView(tagView, layoutParams);
        }

        setupPulldownNav(tagView.getId());

        // The tag, the title arrow and the title all open the same type selector.
        tagView.setOnClickListener((View v) -> showTypeSelector());
        mainTopViews.titleArrow.setOnClickListener((View v) -> showTypeSelector());
        mainTopViews.titleView.setOnClickListener((View v) -> showTypeSelector());
    }

    /**
     * Removes the record from the message list, then reports the presenter's new tip count to the
     * host.
     */
    @Override
    public void showHeader(Map<String, Object> record) {
        if (messageAdapter != null) {
            messageAdapter.removeItem(record);
            updateTips(presenter.getTips());
        }
    }

    /**
     * Refreshes one record in the message list in place, then reports the tip count.
     */
    @Override
    public void showFooter(Map<String, Object> record) {
        if (messageAdapter != null) {
            messageAdapter.refreshItem(record);
            updateTips(presenter.getTips());
        }
    }

    /**
     * Passes the record and the remove flag to the top adapter, then shows or hides the grid by
     * its new size.
     */
    @Override
    public void showItem(Map<String, Object> record, boolean remove) {
        if (topAdapter != null) {
            topAdapter.updateItem(record, remove);
            updateTopVisibility(topAdapter.getDataList().size());
        }
    }

    /**
     * Reads the state, device and notify fields as strings. For example, state "1", device "mac"
     * and notify "0" give "Mac", the login text and ",<notify text>" joined by spaces. Any state
     * other than "1" hides the desktop row.
     */
    @Override
    public void showDetail(JsonObject element) {
        String login_pc = getString(R.string.ccim_login_pc);
        String state = element.get(stateKey).getAsString();
        String devicestring = element.get(deviceKey).getAsString();
        String mutmobilenoti = TextUtils.equals(element.get(notifyKey).getAsString(), "0") ? "," + getString(R.string.ccim_mobile_notify) : "";

        if (TextUtils.equals(state, "1")) {
            showPcOnline(devicestring, login_pc, mutmobilenoti);
        } else {
            hidePcStatus();
        }
    }

    /**
     * Visibility is set from the new list size before the data is swapped in, so an empty list
     * hides the grid.
     */
    @Override
    public void showRecords(List<Map<String, Object>> recordList) {
        if (topAdapter != null) {
            updateTopVisibility(recordList.size());
            topAdapter.setMessages(recordList, false);
            topAdapter.notifyDataSetChanged();
        }
    }


    /*****************************************IM状态***************************************/

    public void resetImStatus() {
        // Hides the IM row before asking the presenter for a fresh IM state.
        binding.wplMessageStatus.llIMState.setVisibility(View.GONE);
        binding.wplMessageStatus.lineIMState.setVisibility(View.GONE);

        presenter.updateIMMsg();
    }

    /**
     * IM重试连接
     */
    public void loginIm() {
        // Shows the relogin spinner first, so the row reacts before the presenter's login attempt
        // reports back.
        showReloginState();

        presenter.loginIM();
    }

    /**
     * IM登陆连接错误
     */
    public void showLoginError() {
        // Stops the spinner and removes the grey filter, so the error icon shows in its own
        // colours.
        binding.wplMessageStatus.ivIMState.clearAnimation();
        binding.wplMessageStatus.ivIMState.setImageResource(R.mipmap.img_im_status_error);
        binding.wplMessageStatus.ivIMState.clearColorFilter();
        binding.wplMessageStatus.tvIMState.setText(R.string.ccim_login_error);
        binding.wplMessageStatus.llIMState.setVisibility(View.VISIBLE);
        binding.wplMessageStatus.lineIMState.setVisibility(View.VISIBLE);
    }

    /**
     * Relogin version of showEmpty: the same spinning grey icon, but with the relogin text.
     */
    public void showReloginState() {
        binding.wplMessageStatus.ivIMState.startAnimation(loadingAnimation);
        binding.wplMessageStatus.ivIMState.setImageResource(R.mipmap.img_loading_footer);
        binding.wplMessageStatus.ivIMState.setColorFilter(Color.GRAY);
        binding.wplMessageStatus.tvIMState.setText(R.string.ccim_relogin);
        binding.wplMessageStatus.llIMState.setVisibility(View.VISIBLE);
        binding.wplMessageStatus.lineIMState.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏PC登录状态
     */
    public void hidePcStatus() {
        binding.wplMessageStatus.llPcState.setVisibility(View.GONE);
        binding.wplMessageStatus.linePcState.setVisibility(View.GONE);
    }

    /**
     * Maps the raw device values "mac", "web" and "pc" to display names and shows any other value
     * as received. The row text is the device, the login text and the notify suffix joined by
     * spaces.
     */
    public void showPcOnline(String pcInfo, String PcKey, String mobilenotify) {
        if ("mac".equals(pcInfo)) {
            pcInfo = "Mac";
        }
        if ("web".equals(pcInfo)) {
            pcInfo = "Web";
        }
        if ("pc".equals(pcInfo)) {
            pcInfo = "电脑端";
        }
        binding.wplMessageStatus.tvPcState.setText(pcInfo + " " + PcKey + " " + mobilenotify);
        binding.wplMessageStatus.llPcState.setVisibility(View.VISIBLE);
        binding.wplMessageStatus.linePcState.setVisibility(View.VISIBLE);
    }

    public void logoutPc() {
        // Acts only when the IM plugin allows calls. It then asks the component layer to open the
        // plugin's provider page with method goLogoutPC.
        if (ImPluginManager.getInstance().isCallEnabled()) {
            Map<String, String> map = new HashMap(1);
            map.put("method", "goLogoutPC");
            ComponentManager.getInstance().callActionWithParams(getContext(), ImPluginManager.getInstance().getPluginType(), "provider", "openNewPage", map, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {

                }

                @Override
                public void onFailure(int errorCode, String message, JsonObject ex) {

                }
            });
        }
    }
    /*****************************************IM状态***************************************/


    /**
     * 消息顶部切换显示状态
     *
     * @param messageTypeCount 条目数量
     */
    public void updateTopVisibility(int messageTypeCount) {
        // The tip text is always hidden, and the grid shows only when it has at least one entry.
        binding.wplMessageList.topTipText.setVisibility(View.GONE);
        if (messageTypeCount == 0) {
            binding.wplMessageList.topList.setVisibility(View.GONE);
        } else {
            binding.wplMessageList.topList.setVisibility(View.VISIBLE);
        }
    }

    public void updateTips(int tips) {
        // Reports the tip count only when the presenter exists and the host activity is a
        // PageView.
        if (presenter != null && getActivity() instanceof PageView)
            ((PageView) getActivity()).showFragment(this, tips);
    }

    public void refreshMessageState() {
        // Runs on every resume. Tips and the head photo (not forced) are requested each time,
        // while the IM state is requested only from the second call on.
        presenter.updateTipMsg();
        if (!isFirstLoad) {
            presenter.updateIMMsg();
        }
        isFirstLoad = false;
        presenter.updateHeadPhoto(false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers after initView has created the presenter, so onReceiveMsg can use it. The
        // isRegistered check stops a recreated view from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts the presenter's loading, which needs initView to have run first.
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onActivityCreated, so events stop once the view is torn
        // down.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread after the base handler and dispatches by code. 36867 closes an open
     * type panel without animation when the "android" param is "/fragment/mainmodule". 16642 posts
     * a quick-start refresh, 3002 resets the IM and desktop state, and 3001 shows or hides the
     * desktop row from the params. 3003 shows the login error, 24577 reports an IM auth change,
     * and any other code goes to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onReceiveMsg(EventMessage event) {
        super.onReceiveMsg(event);
        int responseCode = event.code;
        if (36867 == responseCode) {
            Map<String, Object> params = event.params;
            if (params != null && TextUtils.equals(String.valueOf(params.get("android")), "/fragment/mainmodule") && binding.wplMessageTypeDialog.container != null && binding.wplMessageTypeDialog.container.getVisibility() == View.VISIBLE) {
                hidePcPanel(false);
            }
        } else if (16642 == responseCode) {
            View rootView = getView();
            if (rootView != null) {
                // Posted to the view's message queue so it runs after the current main-thread
                // work, and skipped when the view is gone.
                rootView.post(() -> presenter.updateAppQuickStart());
            }
        } else if (3002 == responseCode) {
            resetImStatus();
            presenter.getPCStatus();
        } else if (3001 == responseCode) {
            Map<String, Object> params = event.params;
            if (params != null && TextUtils.equals(String.valueOf(params.get(stateKey)), "1")) {
                // Builds the same text as showDetail, but from a map whose values go through
                // toString.
                String devicestring = event.params.get(deviceKey).toString();
                String login_pc = getString(R.string.ccim_login_pc);
                String mutmobilenoti = "0".equals(event.params.get(notifyKey).toString()) ? "," + getString(R.string.ccim_mobile_notify) : "";
                showPcOnline(devicestring, login_pc, mutmobilenoti);
            } else {
                hidePcStatus();
            }
        } else if (3003 == responseCode) {
            showLoginError();
        } else if (24577 == responseCode) {
            presenter.onImAuthChange();
        } else {
            presenter.dealReceivedMessage(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the tab's state each time the fragment returns to the foreground.
        refreshMessageState();
    }

    public void selectMessageType(Pair<Integer, String> info) {
        // Toggles the panel first, which closes it because this is called only from a button
        // inside the open panel. It then stops early if the type is already selected.
        togglePcPanel();
        if (messageAdapter.getFilterType() == info.first) {
            return;
        }
        int filterType = info.first;
        String tagStr = info.second;
        tagView.setText(tagStr);
        // Type id 0 hides the tag; any other id shows it with the new text.
        if (info.first == 0) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
        }
        // Rebinding the type buttons moves the blue highlight to the new filter before the message
        // list is refiltered.
        typeAdapter.notifyDataSetChanged();
        messageAdapter.setFilterType(filterType);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFilters(List<Map<String, Object>> recordList) {
        // An empty list shows the empty-message status and leaves the adapter data as it was. A
        // non-empty list hides the status and replaces the data. The tip count is reported in both
        // cases.
        if (messageAdapter != null) {
            if (recordList.isEmpty()) {
                // The status view's top margin is set to the current height of the status strip,
                // so the empty notice sits below it.
                ViewGroup.LayoutParams statusParams = binding.flStatus.getLayoutParams();
                if (statusParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) statusParams).topMargin = binding.wplMessageStatus.pcStateContainer.getHeight();
                }
                fileOrderAdapter.getStatusHolder().showStatus(R.mipmap.img_msg_none_bg, getString(R.string.msg_empty));
            } else {
                fileOrderAdapter.getStatusHolder().hideStatus();
                messageAdapter.setDataList(recordList);
                messageAdapter.notifyDataSetChanged();
            }
            updateTips(presenter.getTips());
        }
    }

    public void showTypeSelector() {
        // The adapter is created and attached on first use. Every call then toggles the panel, so
        // tapping the title a second time closes it.
        if (typeAdapter == null) {
            typeAdapter = new RecyclerView.Adapter<MessageTypeViewHolder>() {

                @Override
                public void onBindViewHolder(@NonNull MessageTypeViewHolder holder, int position) {
                    // Types are fetched from the presenter on each bind. The type equal to the
                    // current filter is drawn blue and the rest grey.
                    List<Pair<Integer, String>> sList = presenter.getMessageTypes();
                    holder.typeButton.setText(sList.get(position).second);
                    if (sList.get(position).first == messageAdapter.getFilterType()) {
                        holder.typeButton.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.message_tag_type_text));
                        ViewTintHelper.setSolidColor(holder.typeButton, ContextCompat.getColor(AppContext.getApplication(), R.color.message_tag_type_blue_bg));
                    } else {
                        holder.typeButton.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.message_tag_type_grey_text));
                        ViewTintHelper.setSolidColor(holder.typeButton, ContextCompat.getColor(AppContext.getApplication(), R.color.message_tag_type_grey_bg));
                    }
                    holder.typeButton.setTextSize(14);
                    holder.typeButton.setOnClickListener(view -> {
                        // The click uses the position captured when the item was bound.
                        Pair<Integer, String> info = sList.get(position);
                        selectMessageType(info);
                    });
                }

                @NonNull
                @Override
                public MessageTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    Context context = parent.getContext();
                    // Each item is the inflated tag, 73 x 24 dp, centred in a full-width frame
                    // with 15.5 dp of top padding. A corner radius equal to the 24 dp height gives
                    // the button fully round ends.
                    int height = DensityUtil.dp2px(24);
                    View view = LayoutInflater.from(context).inflate(R.layout.wpl_message_tag, parent, false);
                    // 添加到parent的时候，用这组参数进行布局
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dp2px(73), height);
                    params.gravity = Gravity.CENTER;

                    FrameLayout frameLayout = new FrmFrameLayout(context);
                    frameLayout.setPadding(0, DensityUtil.dp2px(15.5f), 0, 0);
                    frameLayout.addView(view, params);

                    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    MessageTypeViewHolder viewHolder = new MessageTypeViewHolder(frameLayout);
                    GradientDrawable gradientDrawable = ViewTintHelper.getGradientDrawable(viewHolder.typeButton);
                    if (gradientDrawable != null) {
                        gradientDrawable.setCornerRadius(height);
                    }
                    return viewHolder;
                }

                @Override
                public int getItemCount() {
                    // The count is read from the presenter again on every call, so it follows the
                    // presenter's current type list.
                    return presenter.getMessageTypes().size();
                }
            };
            binding.wplMessageTypeDialog.messageTypeList.setAdapter(typeAdapter);
        }
        togglePcPanel();
    }

    /**
     * 标题文字设置
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // Writes the title into the nav bar's title view.
        setTitleText(fileOrderAdapter.getNavBar().getViewHolder().titleView, title);
    }

    /**
     * Holds the round button, found by id qbtn_tag, inside each item frame of the type list.
     */
    public static class MessageTypeViewHolder extends RecyclerView.ViewHolder {
        public QMUIRoundButton typeButton;

        public MessageTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            typeButton = itemView.findViewById(R.id.qbtn_tag);
        }
    }

    public void bindClicks() {
        // Tapping the IM row retries the login, and tapping the desktop row logs the desktop out.
        binding.wplMessageStatus.llIMState.setOnClickListener(v -> loginIm());
        binding.wplMessageStatus.llPcState.setOnClickListener(v -> logoutPc());
    }

    public void hidePcPanel(boolean isAnimator) {
        // The animated path fades the card from 1 to 0 and slides it 100 px up over 200 ms, hiding
        // the container only at the end. While that runs the container is still visible, so
        // another tap starts a second hide. The plain path hides the container at once and zeroes
        // the card's alpha.
        if (isAnimator) {
            AnimatorSet animatorSet = new AnimatorSet();
            //设置透明度
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(binding.wplMessageTypeDialog.messageTypeCard, "alpha", 1, 0.7f, 0);
            ObjectAnimator transAnimator = ObjectAnimator.ofFloat(binding.wplMessageTypeDialog.messageTypeCard, "translationY", 0f, -100f);
            animatorSet.playTogether(alphaAnimator, transAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.wplMessageTypeDialog.container.setVisibility(View.INVISIBLE);
                }
            });
            animatorSet.setDuration(200).start();
        } else {
            binding.wplMessageTypeDialog.container.setVisibility(View.INVISIBLE);
            binding.wplMessageTypeDialog.messageTypeCard.setAlpha(0);
        }
        // Top 箭头复原
        ImageView imageView = getHeaderViews().titleArrow;
        // In both cases the title arrow turns back to 0 degrees.
        imageView.setRotation(0f);
    }

    public void togglePcPanel() {
        // Whether the container is visible is the only open or closed state. When closed, it shows
        // the container, flips the arrow to 180 degrees and plays the reverse of the hide
        // animation: a fade from 0 to 1 and a slide from -100 px to 0 over 200 ms.
        if (binding.wplMessageTypeDialog.container.getVisibility() == View.VISIBLE) {
            hidePcPanel(true);
        } else {
            // Top 翻转旋转180度
            MainHeaderBinding.MainHeaderViews mainTopViews = getHeaderViews();
            ImageView imageView = mainTopViews.titleArrow;
            binding.wplMessageTypeDialog.container.setVisibility(View.VISIBLE);
            imageView.setRotation(180f);

            AnimatorSet animatorSet = new AnimatorSet();
            //设置透明度
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(binding.wplMessageTypeDialog.messageTypeCard, "alpha", 0, 0.7f, 1);
            ObjectAnimator transAnimator = ObjectAnimator.ofFloat(binding.wplMessageTypeDialog.messageTypeCard, "translationY", -100f, 0f);
            animatorSet.playTogether(alphaAnimator, transAnimator);
            animatorSet.setDuration(200).start();
        }
    }
}

/*
 * Shows one portal tab as a vertical list of cards: banners, app grids, web pages, mini H5 pages
 * rendered through weex or a web view, and plain cards, each built from a CardDetailBean. initView
 * inflates the layout, reads tabGuid from the arguments, and creates a presenter with this
 * fragment as its card-list view. onActivityCreated then registers on the EventBus and starts the
 * presenter. The CardListView callbacks clear, rebuild, reorder or update the children of
 * binding.llCardContainer. Each card built by addCard is tagged with its bean under
 * R.id.card_view_details, and showCardList and onResume read those tags back. onDestroyView
 * unregisters, destroys weex cards, empties the container and releases the presenter.
 */
package app.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.galsania.yiyang.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.BannerBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.PortalChildrenBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMainModule;
import com.quaralia.app.view.EditCardActivity;
import com.quaralia.app.widget.card.gridcard.AbsGridCardView;
import com.quaralia.app.widget.card.gridcard.GridCardView;
import com.quaralia.ec.weex.ECWeexCardView;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.view.cardview.ExpandableWebCardView;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.quaralia.ui.widget.card.CardView;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.quaralia.workarea.ybs.weight.banner.BannerCardView;
import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;
import com.quaralia.valvirio.service.provider.IWplPageJumpServiceProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import app.ui.binding.WplModuleBinding;
import d.j.g.event.EventMessage;
import app.common.util.DensityUtil;
import app.common2.StringUtils;
import app.callback.CardListView;
import app.factory.PoolHolder;
import app.fragment.MainDrawerFragment;
import app.fragment.MainStatusFragment;
import app.fragment.TitleBarFragment;
import app.theme.MainHeaderBinding;
import app.image.util.JsonStore;
import app.util.ContextHelper;
import app.service2.ServiceLocator;
import app.dialog.DialogUtils;
import app.ec.ui.AppBootstrap;
import app.valvirio.login.CacheJsonManager;
import app.display.locale.PageNavigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PortalFragment extends TitleBarFragment implements CardListView { //管理单独的 protal

    /**
     * Set in initView; every method that touches llCardContainer or the refresh layout assumes
     * initView has already run.
     */
    public WplModuleBinding binding;
    public IMainModule.IPresenter presenter;
    public MainDrawerFragment portalChangeView;
    public String tabGuid;

    /**
     * Filled by setTitle from the nav bar and null until the first title is set, which is why
     * setEditMode checks it.
     */
    public TextView titleView;
    /**
     * Created by hideLoadingCards on its first call and reused after that; showCardFooter hides it
     * again.
     */
    public FrameLayout statusContainer;
    public final IWplPageJumpServiceProvider pageJumpService = ServiceLocator.getService(IWplPageJumpServiceProvider.class);

    /**
     * Maps a card rowguid to the last grid page the user selected, so a rebuilt or reloaded grid
     * card reopens on that page; bindGridPaging's listener writes it.
     */
    public Map<String, Integer> pageIndexes = new HashMap<>();
    /**
     * Last URL applied by setBackground; a call with the same URL is skipped.
     */
    public String background = "";
    public Gson gson =new Gson();
    @Override
    public void showCardList(List<CardDetailBean> data) {
        int childCount =binding.llCardContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = binding.llCardContainer.getChildAt(i);
            Object tag = childAt.getTag(R.id.card_view_details);
            if (tag instanceof CardDetailBean) {
                CardDetailBean detailBean = (CardDetailBean) tag;
                for(CardDetailBean detailBean1 : data){

                    if(TextUtils.equals(detailBean.getRowguid(),detailBean1.getRowguid())){
                        if(childAt instanceof GridCardView){
                            childAt.setTag(R.id.card_view_details, detailBean1);
                            GridCardView view = (GridCardView) childAt;
                            view.reloadBanner(detailBean1.getApplicationlist());
                            bindGridPaging(view,detailBean1);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void showLoadingCards() {
        JsonElement cacheJson = CacheJsonManager.INSTANCE.getPortalList(tabGuid);
        if(cacheJson !=null){

            // The anonymous TypeToken subclass keeps the generic List<PortalBean> type so Gson can
            // build typed elements.
            final List<PortalBean> list = gson.fromJson(cacheJson.toString(), new TypeToken<List<PortalBean>>(){}.getType());
            // The title and cards come from the first child of the first portal.
            if(!list.isEmpty() && !list.get(0).children.isEmpty()){
                setTitle(list.get(0).children.get(0).portalname);
                JsonElement cacheCardJson = CacheJsonManager.INSTANCE.getCardList(list.get(0).children.get(0).portalguid);
                if(cacheCardJson !=null){
                final List<CardDetailBean> cardList = gson.fromJson(cacheCardJson.toString(), new TypeToken<List<CardDetailBean>>(){}.getType());
                appendCards(cardList);
                }
            }
        }else{
            hideLoadingCards();
        }

    }

    @Override
    public void setRefreshEnabled(boolean bEnable) {
            // The card area shows only when both bEnable is true and the user is logged in; the
            // login state is read again on every call.
            binding.llContainer.setVisibility(bEnable && ServiceLocator.getService(ICommonInfoProvider.class).isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void appendCards(List<CardDetailBean> list) {
        binding.llCardContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            CardDetailBean cardBean = list.get(i);
            boolean isFirst = (i == 0);
            addCard(cardBean, isFirst, i);
        }
    }

    @Override
    public void hideLoadingCards() {

        if (statusContainer == null) {
            // The status container becomes a full-size sibling of the content view inside the same
            // parent. If that parent is not a ViewGroup, nothing is built and the visibility swap
            // below is skipped.
            ViewParent parent = pageControl.getContentView().getParent();
            if (parent instanceof ViewGroup) {

                ViewGroup parentView = (ViewGroup) parent;
                statusContainer = new FrmFrameLayout(parentView.getContext());
                statusContainer.setId(R.id.fl_tab_no_data_status);
                parentView.addView(statusContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Status 3 is the no-data page; its click listener below retries loading.
                Fragment fragment = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status",3).navigation();
                MainStatusFragment tmp = (MainStatusFragment) fragment;
                tmp.setClickListener(v -> {
                    showLoading();
                    // Retry requests the portal again and refreshes the quick-start apps;
                    // showLoading is a no-op here, so no spinner appears.
                    presenter.getPortal("1", false,null,false);
                    presenter.refreshAppQuickStart();
                });

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.fl_tab_no_data_status, fragment);
                transaction.commit();
            }
        }
        // Swaps the content for the status page and hides the nav bar.
        if (statusContainer != null) {
            statusContainer.setVisibility(View.VISIBLE);
            pageControl.getContentView().setVisibility(View.GONE);
            pageControl.getNavBar().hide();
        }

    }

    
    /**
     * Weex cards are not built through the CardView path, so their margins come from the
     * MarginLayoutParams of createCardLayoutParams. No bean tag is set, so showCardList and
     * onResume skip these cards.
     */
    public void addWeexCard(CardDetailBean data, boolean isFirst, int index) {
        ECWeexCardView weexView = new ECWeexCardView(requireContext(), this);
        weexView.setBackgroundColor(data.getBackgroundColor());
        weexView.loadUrl(data.getMinih5());
        weexView.setCornerRadius(data.getRadius_2());
        ViewGroup.LayoutParams layout = createCardLayoutParams(data, isFirst);
        binding.llCardContainer.addView(weexView, index, layout);
    }


    /**
     * The title and the arrow share one listener. It closes the drawer if it is open, and
     * otherwise hands the drawer to the presenter's portal-change handling.
     */
    public void bindTitleClicks() {
        final MainHeaderBinding.MainHeaderViews header = getHeaderViews();
        setupPulldownNav(header.title.getId());
        View.OnClickListener listener = v -> {
            if(portalChangeView.getDrawerVisible()){
                portalChangeView.setDrawerVisible(false);
            }else{
            presenter.clickPortalChange(portalChangeView);
            }
        };
        header.title.setOnClickListener(listener);
        header.arrowView.setOnClickListener(listener);
    }

    public BannerCardView createBannerCard(List<BannerBean> list) {
        BannerCardView bannerView = new BannerCardView(getContext(), 5, 2);
        bannerView.setData(list);
        // As an ARGB int, -1 is 0xFFFFFFFF, opaque white, used for the selected indicator.
        bannerView.getImageBanner().setIndicatorSelectedColor(-1);
        // The unselected colour needs a Context, so it is set only while the fragment is attached.
        if (getContext() != null) {
            bannerView.getImageBanner().setIndicatorUnselectedColor(ContextCompat.getColor(getContext(), com.quaralia.ui.R.color.grey_dde1e7));
        }
        bannerView.setOnBannerItemClick(new BannerCardView.OnBannerItemClickListener() {

            @Override
            public void onItemClick(BannerBean item) {
                onBannerClick(item);
            }
        });
        return bannerView;
    }


    /**
     * Builds a headerless, transparent grid of four columns with at most two lines, whose item
     * clicks go to onAppClick.
     */
    public AbsGridCardView createGridCard(List<ApplicationBean> list) {
        GridCardView gridCardView = new GridCardView(getContext());
        gridCardView.getHeaderViewHolder().container.setVisibility(View.GONE);
        gridCardView.setAppBeans(list);
        gridCardView.setSpanCount(4);
        gridCardView.setMaxLineCount(2);
        gridCardView.setOnClickGridItem(this::onAppClick);
        gridCardView.setCardBackgroundColor(0x00000000);
        return gridCardView;
    }

    /**
     * Picks the web card class and the height for its page. By default the page gets the card
     * height minus the header converted from dp, e.g. a 600 px card with a 40 dp header at density
     * 2 leaves 520 px. Custom and mini H5 cards hide the header and give the page the full height.
     * Foldable cards also receive maxHeight for expansion.
     */
    public WebCardView createWebCard(CardDetailBean data) {
        WebCardView webCard;
        int height = data.getDefaultHeightPxValue();
        int maxHeight = data.getMaxHeightPxValue();
        int webPageHeight = height - DensityUtil.dp2px(pageControl.getContext(), CardView.getHeaderHeight());

        EJSBean ejsBean = new EJSBean();
        ejsBean.pageUrl = data.getContenturl();
        if (data.isFoldableWebCard()) {
            webCard = new ExpandableWebCardView(getContext(), height, maxHeight);
        } else if (data.isCustomWebCard()) {
            webCard = new WebCardView(getContext());
            webCard.getHeaderViewHolder().setHeaderVisibility(View.GONE);
            webPageHeight = height;
        } else if (data.isMiniH5Card()) {
            webCard = new WebCardView(getContext());
            webCard.getHeaderViewHolder().setHeaderVisibility(View.GONE);
            // Mini H5 cards load the minih5 address instead of contenturl, with pageStyle -1.
            ejsBean.pageUrl = data.getMinih5();
            ejsBean.pageStyle = -1;
            webPageHeight = height;
        } else {
            webCard = new WebCardView(getContext());
        }
        ejsBean.customUserAgent = "primordial";
        // Both loaders attach the page under this fragment's child fragment manager, so the page
        // lives and dies with it.
        if (data.isMiniH5Card()) {
            webCard.loadMiniH5(getChildFragmentManager(), ejsBean, webPageHeight);
        } else {
            webCard.loadPage(getChildFragmentManager(), ejsBean, webPageHeight);
        }
        // The card name is stored as a tag under the title id for later lookup from the view.
        webCard.setTag(R.id.card_view_big_card_title_txt, data.getCardname());
        return webCard;
    }
    /**
     * Vertical margins depend on the current portal. A non-first card gets half of cardSpace above
     * and below, so neighbours end up one full cardSpace apart. The first card uses firstCardTop
     * above and half of cardSpace below. With cardSpace 20 and firstCardTop 12, that gives 12/10
     * for the first card and 10/10 for the rest. An odd 15 truncates to 7, a 14 px gap. With no
     * current portal both margins are 0. applyCardMargins uses the same rule, so the two must
     * change together.
     */
    public ViewGroup.LayoutParams createCardLayoutParams(CardDetailBean data, boolean isFirst) {
        int marginTop = 0;
        int marginBottom =0;
        PortalChildrenBean currentPortal = presenter.getCurrentPortal();
        if (currentPortal != null) {
            marginTop = currentPortal.getCardSpace() / 2;
            if (isFirst) {
                marginTop = currentPortal.getFirstCardTop();
                 marginBottom =currentPortal.getCardSpace() / 2;
            } else {
                marginBottom = marginTop;
            }
        }
        int height = data.getDefaultHeightPxValue();
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(data.getMarginLeft(), marginTop, data.getMarginRight(), marginBottom);
        return layoutParams;
    }

    @Override
    public void setEditMode(boolean isEdit) {
        // Entering edit mode empties the cards, hides the card area and shows status page 2 in
        // fl_status. hideLoading also finishes refresh and re-enables it. Leaving edit mode only
        // hides fl_status; the cards come back through the other callbacks.
        if (isEdit) {
            binding.llCardContainer.removeAllViews();
            if (titleView != null) {
                titleView.setClickable(true);
            }
            binding.customRefreshLayout.setEnableRefresh(true);
            hideLoading();
            setRefreshEnabled(false);
            Fragment fragment = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status",2).navigation();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fl_status, fragment);
            binding.flStatus.setVisibility(View.VISIBLE);
            transaction.commit();
        } else {
            binding.flStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCardsChanged() {
        // The drawer is closed before the dialog so it does not sit over it; confirming asks the
        // presenter to obtain the portal again with true.
        portalChangeView.setDrawerVisible(false);
        DialogUtils.showMessageWithCancelable(getActivity(), getString(com.quaralia.ejs.R.string.prompt), getString(R.string.module_portal_deleted), false, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.obtainPortal(true);
            }
        });
    }

    public void openEditCards() {
        // Request code 3 is the one onActivityResult acts on.
        EditCardActivity.start(this, presenter.getCurrentProtalGuid(), tabGuid, 3);
    }

    @Override
    public void showCardGrid(SparseIntArray indexMap, List<CardDetailBean> list, boolean needRestore) {
        int size = binding.llCardContainer.getChildCount();
        View[] oldGrids = new View[size];
        // Walking backwards lets removeViewAt(i) run without shifting the indexes still to be
        // visited.
        for (int i = size-1; i >= 0; i--) {
            View card = binding.llCardContainer.getChildAt(i);
            if (!needRestore) {
                binding.llCardContainer.removeViewAt(i);
            }
            oldGrids[i] = card;
        } 

        for (int i = 0; i < list.size(); i++) {
            int oldIndex = indexMap.get(i);
            CardDetailBean newCard = list.get(i);
            // The bounds check keeps out map entries that point past the old child count, and only
            // CardView instances are ever reused.
            if (oldIndex >= 0 && oldIndex < size && oldGrids[oldIndex] instanceof CardView) {
                if (!needRestore) {
                    CardView cardGrid = (CardView) oldGrids[oldIndex];
                    binding.llCardContainer.addView(cardGrid, i);
                    // Nulling the slot marks the view as taken, so the cleanup loop below will not
                    // destroy it.
                    oldGrids[oldIndex] = null;
                    applyCardMargins(cardGrid, newCard, i == 0);
                    continue;
                } else if (oldGrids[oldIndex] instanceof WebCardView) {
                    final WebCardView webCard = (WebCardView) oldGrids[oldIndex];
                    if (webCard.isReusable()) {
                        oldGrids[oldIndex] = null;
                        applyCardMargins(webCard, newCard, i == 0);
                        continue;
                    }
                }
            }
            if (needRestore) {
                // When the container already has fewer than i + 1 children, nothing is removed and
                // the new card is added at i.
                if (i < binding.llCardContainer.getChildCount()) {
                    if (binding.llCardContainer.getChildAt(i) instanceof ECWeexCardView) {//回收weex
                        ((ECWeexCardView) binding.llCardContainer.getChildAt(i)).destroy();
                    }
                    binding.llCardContainer.removeViewAt(i);
                }
            }
            addCard(newCard, i == 0, i);
        }
        if (!needRestore) {
            // Old weex views that were not reused are destroyed; other leftovers are simply
            // dropped with the array.
            for (View oldGrid : oldGrids) {
                if (oldGrid instanceof ECWeexCardView) {
                    ((ECWeexCardView) oldGrid).destroy();
                }
            }
        }
        Arrays.fill(oldGrids, null);
    }

    public IMainModule.IPresenter createPresenter() {
        // The pool receives pageControl, this view and tabGuid, so tabGuid must already be read
        // from the arguments, as initView does.
        return (IMainModule.IPresenter) PoolHolder.presenterPool.create("MainModulePresenter", pageControl, this, tabGuid);
    }

    @Override
    public void showCardFooter() {
        if (statusContainer != null) {
            statusContainer.setVisibility(View.GONE);
        }
        if(portalChangeView!=null){
            portalChangeView.reloadData();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        finishRefresh();

    }

    @Override
    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        binding = WplModuleBinding.inflate(LayoutInflater.from(getContext()));
        // The content view has to be set before super.initView runs.
        setContentView(binding.getRoot());

        if (getArguments() != null) {
            tabGuid = getArguments().getString("tabguid");
        }
        presenter = createPresenter();
        super.initView();
        refreshUserHead();
        pageControl.getNavBar().getViewHolder().root.setBackgroundColor(Color.TRANSPARENT);
        // The key joins the tab guid and the login id, so each user and tab keeps its own last
        // title; an empty stored value falls back to the app name.
        String portalTitle = JsonStore.getStored("showing_protaltitle_" + tabGuid + ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        if(TextUtils.isEmpty(portalTitle)){
            setTitleRes(com.quaralia.ec.R.string.app_name);
        }else{
            setTitle(portalTitle);
        }
        setBackground(JsonStore.getStored("showing_protalbackground_" + tabGuid + ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid")));
        bindTitleClicks();

        // Pull-to-refresh reloads the quick-start apps and the cards of the portal currently
        // shown.
        binding.customRefreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.refreshAppQuickStart();
            presenter.getCards(presenter.getCurrentProtalGuid());
        });
        binding.qbtnEditCard.setOnClickListener(v -> openEditCards());
        portalChangeView = new MainDrawerFragment();
        portalChangeView.setPresenter(presenter);
        portalChangeView.setCallback(new MainDrawerFragment.DrawerVisibilityCallback() {

            @Override
            public void onVisibilityChanged(boolean drawCompleteOpen) {
                getHeaderViews().arrowView.setRotation(drawCompleteOpen ? 180 : 0);
            }
        });
        // The portal-change drawer lives in rl_protal_change_container, starts closed and is told
        // which tab it belongs to.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.rl_protal_change_container, portalChangeView);
        transaction.commit();
        portalChangeView.setDrawerVisible(false);
        portalChangeView.setCurrentPortalId(tabGuid);
        setupPulldownNav();
        // The card area stays hidden until a later setRefreshEnabled(true).
        setRefreshEnabled(false);
    }
    @Override
    public void showQuickCards(List<QuickBean> list) {
        // A null list is ignored; an empty one is still passed on to setQuickIcons.
        if(list==null){
            return;
        }
        setQuickIcons(list);
    }

    public void finishRefresh() {
        // Re-enables refresh after finishing, undoing any setEnableRefresh(false) made elsewhere.
        if (binding.customRefreshLayout != null) {
            binding.customRefreshLayout.finishRefresh();
            binding.customRefreshLayout.setEnableRefresh(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check keeps a repeated onActivityCreated from registering the
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The presenter already exists because initView ran earlier.
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 3, the card editor, triggers a change check; cancels and
        // other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                        presenter.refreshCardIfChange();
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the EPH5 template functions that registerEpth5Templates registered.
        EventBus.getDefault().unregister(this);
        StorageApi.releaseEpth5PlatformParamTemplateFun();
        // 取消、释放banner
        int size = binding.llCardContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            // Card click listeners are cleared so they no longer refer to this fragment after the
            // view is gone.
            View card = binding.llCardContainer.getChildAt(i);
            if (card instanceof CardView) {
                CardView cardGrid = (CardView) card;
                cardGrid.setOnClickRightBtnListener(null);
                cardGrid.setOnClickRightIvListener(null);
                if (card instanceof BannerCardView) {
                    ((BannerCardView) card).setOnBannerItemClick(null);
                }
            }
            if (card instanceof ECWeexCardView) {//回收weex
                ((ECWeexCardView) card).destroy();
            }
        }
        binding.llCardContainer.removeAllViews();
        if (pageControl != null) {
            // After this, pageControl is null, so setTitle, setBackground and hideLoadingCards
            // must not run on this instance.
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onReceiveMsg(EventMessage msg) {
        super.onReceiveMsg(msg);
        // Codes 16642 and 24577 refresh the quick-start apps on the view's message queue, and only
        // while the view exists. Code 36866 clears the drawer adapter and restarts the presenter.
        switch (msg.code) {
            case 16642:
            case 24577:
                View view = getView();
                if (view != null) {
                    view.post(() -> presenter.updateAppQuickStart());
                }
                break;
            case 36866:
                portalChangeView.setDrawerAdapter(null);
                presenter.start();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Collects the beans of the application cards in container order from their tags and hands
        // them to the presenter for refreshing. Untagged children, such as weex cards, are
        // skipped.
        int size = binding.llCardContainer.getChildCount();
        List<CardDetailBean> appCardList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            View child = binding.llCardContainer.getChildAt(i);
            Object tag = child.getTag(R.id.card_view_details);
            if (tag instanceof CardDetailBean) {
                CardDetailBean cardDetails = (CardDetailBean) tag;
                if (cardDetails.isApplicationCard()) {
                    appCardList.add(cardDetails);
                }
            }
        }
        presenter.refreshApplicationCards(appCardList);
    }

    /**
     * Restores the saved page for this card's rowguid, clamped to the last page. A saved page of 3
     * with a pageCount of 2 opens page 1. A pageCount of 0 gives -1. The new listener replaces the
     * grid's previous one and records each page the user selects.
     */
    public void bindGridPaging(GridCardView gridCardView, final CardDetailBean cardDetails) {
        final String rowguid = cardDetails.getRowguid();
        Integer pageIndex = pageIndexes.get(rowguid);
        pageIndex = pageIndex == null ? 0 : pageIndex;
        int pageCount = gridCardView.getPageCount();
        int pageToBe = pageIndex < pageCount ? pageIndex : (pageCount - 1);
        gridCardView.setCurrentPage(pageToBe);
        gridCardView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pageIndexes.put(rowguid, position);
            }
        });
    }

    public void onBannerClick(BannerBean bean) {
        // The login flag is copied from the card onto each banner in addCard. When it is 1, the
        // entrance opens only if loginIfNotLogged returns false.
        if (bean.getIsclickneedlogin() == 1) {
            if (!pageJumpService.loginIfNotLogged(this)) {
                PageNavigator.INSTANCE.openEntrance(this, bean);
            }
        } else {
            PageNavigator.INSTANCE.openEntrance(this, bean);
        }
    }

    @Override
    public void hideCardFooter() {
        // Passes the same storage key pattern used for the title and background, built from
        // tabGuid and the login id.
        portalChangeView.selectPortal("showing_protalguid_" + tabGuid + ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
    }

    public void onCardRightCornerClick(CardDetailBean cardDetails) {
        // A detached fragment has no context, so the click is ignored.
        Context context = getContext();
        if (context != null) {
            CardDetailBean.RightCornerEntrance rightCornerEntrance = cardDetails.getRightCornerEntrance();
            if (rightCornerEntrance.hasEPH5Entrance()) {
                registerEpth5Templates(cardDetails);
            }
            Map<String, Object> datas = new HashMap<>();
            // Marks the entrance as opened from a portal card.
            datas.put("isportalcard", 1);
            ContextHelper.getInstance().openEntranceWithParams(this, context, rightCornerEntrance, datas);
        }
    }

    @Override
    public void setBackground(String url) {
    
        // A null URL differs from the stored value and gets the base colour. A URL equal to the
        // last one does nothing.
        if (!TextUtils.equals(background, url)) {
            background = url;
            pageControl.getRootView().setBackground(null);
            if (TextUtils.isEmpty(url)) {
                pageControl.getRootView().setBackgroundResource(com.quaralia.ui.R.color.base_bg);
                return;
            }
            // Glide.with(this) ties the load to the fragment lifecycle. A failed load falls back
            // to the base colour, and a cleared resource leaves the root background as it is.
            Glide.with(PortalFragment.this).load(url).into(new CustomViewTarget<View, Drawable>(pageControl.getRootView()) {

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                        view.setBackgroundResource(com.quaralia.ui.R.color.base_bg);
                    }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }

                @Override
                public void onResourceCleared(Drawable placeholder) {

                }
            });
        }
    }
    @Override
    public void setTitle(String title) {
        // The title view is looked up again on every call so it follows the current nav bar.
        titleView = pageControl.getNavBar().getViewHolder().tvTitle;
        setTitleText(titleView, title);
    }

    public void setTitleRes(int resid) {
        this.setTitle(getResources().getString(resid));
    }

    public void onAppClick(ApplicationBean app) {
        Context context = getContext();
        if (context != null) {
            ContextHelper.getInstance().openEntrance(this, context, app);
        }
    }

    /**
     * Collects the app ids whose EPH5 pages need portal parameters. These come from the card guid
     * for mini H5 cards, and from parsed EPH5 entrances in the right corner and in each
     * application; unparseable entrances are skipped. One shared function is registered for every
     * id. It replaces every {{portalguid}} with the presenter's current portal guid, read when the
     * template is applied, and every {{portalcardguid}} with this card's rowguid. With portal P1,
     * "a={{portalguid}}" becomes "a=P1".
     */
    public void registerEpth5Templates(final CardDetailBean cardDetails) {
        List<String> tmpAppIdList = new ArrayList<>();
        if (cardDetails.isMiniH5Card()) {
            tmpAppIdList.add(cardDetails.getCardguid());
        }
        if (cardDetails.getRightCornerEntrance().hasEPH5Entrance()) {
            Epth5UriBean epUriBean = Epth5UriBean.parse(cardDetails.getRightCornerEntrance().getEPH5Entrance());
            if (epUriBean != null) {
                tmpAppIdList.add(epUriBean.getAppid());
            }
        }
        if (cardDetails.isApplicationCard()) {
            List<ApplicationBean> appBeans = cardDetails.getApplicationlist();
            if (appBeans != null) {
                for (ApplicationBean appBean : appBeans) {
                    if (appBean.hasEPH5Entrance()) {
                        Epth5UriBean epUriBean = Epth5UriBean.parse(appBean.getEPH5Entrance());
                        if (epUriBean != null) {
                            tmpAppIdList.add(epUriBean.getAppid());
                        }
                    }
                }
            }
        }
        if (!tmpAppIdList.isEmpty()) {
            StorageApi.Epth5PlatformParamTemplateFun temp = tmpStr -> {
                String dst = tmpStr;
                if (!TextUtils.isEmpty(dst)) {
                    if (dst.contains("{{portalguid}}")) {
                        dst = dst.replace("{{portalguid}}", presenter.getCurrentProtalGuid());
                    }
                    if (dst.contains("{{portalcardguid}}")) {
                        dst = dst.replace("{{portalcardguid}}", cardDetails.getRowguid());
                    }
                }
                return dst;
            };
            for (String appId : tmpAppIdList) {
                StorageApi.registerEpth5PlatformParamTemplateFun(appId, temp);
            }
        }
    }

    /**
     * Same margin rule as createCardLayoutParams, applied through setRootMargins to a CardView
     * that is already in the container.
     */
    public void applyCardMargins(CardView cardView, CardDetailBean data, boolean isFirst) {
        int marginTop = 0;
        int marginBottom =0;
        PortalChildrenBean currentPortal = presenter.getCurrentPortal();
        if (currentPortal != null) {
            marginTop = currentPortal.getCardSpace() / 2;
            if (isFirst) {
                marginTop = currentPortal.getFirstCardTop();
                marginBottom =currentPortal.getCardSpace() / 2;
            } else {
                marginBottom = marginTop;
            }
        }
        cardView.setRootMargins(data.getMarginLeft(), marginTop, data.getMarginRight(), marginBottom);
    }

    public void addCard(CardDetailBean data, boolean isFirst, int index) {
        if (data.isMiniH5Card() && AppBootstrap.INSTANCE.isWeexSupported(data.getMinih5())) {//小程序使用weex实现
            addWeexCard(data, isFirst, index);
            return;
        }
        // Falls through the card types in order. A banner card with no banners is not built as a
        // banner and goes on to the later checks, ending as a plain CardView if none match.
        CardView cardView = null;
        List<BannerBean> banners = data.getBannerlist();
        List<ApplicationBean> appList = data.getApplicationlist();
        if (data.isBannerCard() && banners != null && banners.size() > 0) {
            for (BannerBean item : banners) {
                item.setIsclickneedlogin(data.getIsclickneedlogin());
            }
            BannerCardView bannerView = createBannerCard(banners);
            cardView = bannerView;
            // A duration above 0 sets both the first delay and the period; otherwise the banner
            // keeps its own timing.
            int during = data.getBannerduring();
            BaseBanner banner = bannerView.getImageBanner();
            if (during > 0) {
                banner.setDelay(during);
                banner.setPeriod(during);
            }
            banner.startScroll();
            bannerView.getHeaderViewHolder().setHeaderVisibility(View.GONE);
        } else if (data.isApplicationCard()) {
            cardView = createGridCard(appList);
        } else if (data.isNormalWebCard() || data.isFoldableWebCard() || data.isCustomWebCard() || data.isMiniH5Card()) {
            cardView = createWebCard(data);
        } else {
            cardView = new CardView(getContext());
        }

        cardView.setHeadLeft1Icon(data.getLefticon());
        cardView.setHeadBtnLeft2Text(data.getLefttitle());
        cardView.setHeadRight1Icon(data.getRighticon());
        cardView.setHeadBtnRight2Text(data.getRighttitle());
        QMUIRoundButton headBtn = cardView.getHeaderViewHolder().leftButton;
        // Color.parseColor throws IllegalArgumentException on an unrecognised string; it is caught
        // and the button keeps its default colour.
        try {
            if (!TextUtils.isEmpty(data.getLefttitlecolor())) {
                headBtn.setTextColor(Color.parseColor(data.getLefttitlecolor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The text size comes from the card's size string, with 12 passed as the default to
        // toIntOrDefault.
        headBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.toIntOrDefault(data.getLefttitlesize(), 12));
        QMUIRoundButton headRightBtn = cardView.getHeaderViewHolder().rightButton;
        try {
            if (!TextUtils.isEmpty(data.getRighttitlecolor())) {
                headRightBtn.setTextColor(Color.parseColor(data.getRighttitlecolor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        headRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.toIntOrDefault(data.getRighttitlesize(), 12));
        
        cardView.setCardContentHeight(data.getDefaultHeightPxValue());
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.llCardContainer.addView(cardView, index, layout);
        // Margins are set after addView through setRootMargins, not in the WRAP_CONTENT params
        // given to addView.
        applyCardMargins(cardView, data, isFirst);
        cardView.setCardRadius(data.getRadius_2());
        cardView.setCardBackgroundColor(data.getBackgroundColor());
        cardView.setOnClickRightBtnListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCardRightCornerClick(data);
            }
        });
        cardView.setOnClickRightIvListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onCardRightCornerClick(data);
            }
        });
        // Registers this card's EPH5 parameter templates as soon as the card is built.
        registerEpth5Templates(data);

        if (cardView instanceof GridCardView) {
            GridCardView gridCardView = (GridCardView) cardView;
            gridCardView.updateView();
            bindGridPaging(gridCardView,data);
        }
        // The bean tag is set last; showCardList, onResume and showCardGrid's callers rely on it
        // to match views to data.
        cardView.setTag(R.id.card_view_details, data);
    }


}

/*
 * Shows one portal tab's cards as a vertical stack of card views and acts as the view side of a
 * presenter. The presenter is created from a pool by name and calls back through the CardListView
 * methods to show cached or fresh cards, reorder them, show the empty or status screens and ask
 * for confirmation. In onActivityCreated the binding is inflated, tabGuid is read, the presenter
 * is created, the views are wired and then the presenter starts, in that order. A child drawer
 * fragment switches portals. The fragment keeps the grid page positions per card and registers URL
 * template parameters for the cards' H5 entrances.
 */
package app.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.R;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.BannerBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.PortalChildrenBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMainModule;
import com.quaralia.app.view.EditCardActivity;
import com.quaralia.app.widget.card.BannerCardView;
import com.quaralia.app.widget.card.gridcard.AbsGridCardView;
import com.quaralia.app.widget.card.gridcard.GridCardView;
import com.quaralia.ec.weex.ECWeexCardView;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.view.cardview.ExpandableWebCardView;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;
import com.quaralia.ui.widget.card.CardView;
import com.quaralia.valvirio.service.provider.IWplPageJumpServiceProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import app.ui.binding2.ModuleFragmentBinding;
import app.callback.CardListView;
import app.util.ContextHelper;
import app.common2.StringUtils;
import app.theme.MainHeaderBinding;
import app.dialog.DialogUtils;
import app.valvirio.login.CacheJsonManager;
import app.service2.ServiceLocator;
import app.factory.PoolHolder;
import app.image.util.JsonStore;
import app.ec.ui.AppBootstrap;
import app.display.locale.PageNavigator;
import d.j.g.event.EventMessage;
import app.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 模块列表fragment 首页 工作台.
 *
 */
@Route(path = "/fragment/mainmodule")
public class MainModuleFragment extends TitleBarFragment implements CardListView {

    /**
     * Created in onActivityCreated only after tabGuid is read, then used by every callback and
     * listener below.
     */
    public IMainModule.IPresenter presenter;

    /**
     * Stays null until hideLoadingCards first builds the empty-state overlay inside the parent of
     * the content view.
     */
    public FrameLayout noDataContainer;
    /**
     * Child fragment added in initView and shown or hidden by the title and arrow clicks.
     */
    public MainDrawerFragment portalChangeFragment;
    public TextView titleView;
    /**
     * Inflated in onActivityCreated before initView runs, so any method that touches it needs that
     * to have happened first.
     */
    public ModuleFragmentBinding binding;
    /**
     * 标识
     */
    public String tabGuid;
    public final IWplPageJumpServiceProvider pageJumpService = ServiceLocator.getService(IWplPageJumpServiceProvider.class);

    /**
     * Last selected grid page per card rowguid, written by the page listener in bindGridPaging and
     * read back when a grid view is rebuilt or rebound.
     */
    public Map<String, Integer> pageIndexMap = new HashMap<>();

    /**
     * Last URL applied by setBackground, compared so the same image is not loaded again.
     */
    public String background = "";

    public Gson gson = new Gson();


    /**
     * The pool builds the presenter from its registered name with the page control, this view and
     * the tab id, so tabGuid must already be set when this runs.
     */
    public IMainModule.IPresenter createPresenter() {
        return (IMainModule.IPresenter) PoolHolder.presenterPool.create("MainModulePresenter", pageControl, this, tabGuid);
    }

    @Override
    public void initView() {
        super.initView();

        refreshUserHead();
        pageControl.getNavBar().getViewHolder().rootLayout.setBackgroundColor(Color.TRANSPARENT);

        // The stored title key joins the tab id and the login id, so each tab and user keep their
        // own last portal title, and an empty result falls back to the app name.
        String protalTitle = JsonStore.getStored("showing_protaltitle_" + tabGuid + ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        if (TextUtils.isEmpty(protalTitle)) {
            setTitleRes(R.string.app_name);
        } else {
            setTitle(protalTitle);
        }
        // Uses the same tab and login key scheme as the title to restore the last portal
        // background.
        setBackground(JsonStore.getStored("showing_protalbackground_" + tabGuid + ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid")));

        bindPortalSwitchClick();

        // A pull reloads the quick-start apps and then the cards of the current portal, and
        // hideLoading later ends the refresh animation through stopRefresh.
        binding.customRefreshLayout.setOnRefreshListener(refreshlayout -> {
            //刷新应用
            presenter.refreshAppQuickStart();
            //刷新卡片
            presenter.getCards(presenter.getCurrentProtalGuid());
        });

        binding.qbtnEditCard.setOnClickListener(v -> editCards());

        //门户切换view
        portalChangeFragment = new MainDrawerFragment();
        // The drawer needs the presenter before it is used, and its visibility callback turns the
        // header arrow 180 degrees while it is open.
        portalChangeFragment.setPresenter(presenter);
        portalChangeFragment.setCallback(isShow -> getHeaderViews().arrowView.setRotation(isShow ? 180 : 0));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.rl_protal_change_container, portalChangeFragment);
        transaction.commit();
        // Starts closed and marked with this tab's id as the current portal.
        portalChangeFragment.setDrawerVisible(false);
        portalChangeFragment.setCurrentPortalId(tabGuid);
        setupPulldownNav();
        // Keeps llContainer hidden until the presenter enables it.
        setRefreshEnabled(false);
    }


    @Override
    public void showCardList(List<CardDetailBean> newCards) {
        int count = binding.llCardContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = binding.llCardContainer.getChildAt(i);
            Object tag = view.getTag(R.id.card_view_details);
            if (!(tag instanceof CardDetailBean)) {
                continue;
            }
            CardDetailBean oldCard = (CardDetailBean) tag;
            for (CardDetailBean newCard : newCards) {
                if (!TextUtils.equals(oldCard.getRowguid(), newCard.getRowguid())) {
                    continue;
                }
                if (!(view instanceof GridCardView)) {
                    continue;
                }
                view.setTag(R.id.card_view_details, newCard);
                GridCardView cardView = (GridCardView) view;
                cardView.reloadBanner(newCard.getApplicationlist());
                bindGridPaging(cardView, newCard);
            }
        }
    }

    @Override
    public void showLoadingCards() {
        // Draws cached content before the network answers, using the first child portal of the
        // first cached portal for the title and its cached card list for the views. If no portal
        // list is cached the empty state is shown instead. A cached list that is empty, or one
        // without cached cards, changes nothing.
        JsonElement je = CacheJsonManager.INSTANCE.getPortalList(tabGuid);
        if (je != null) {
            List<PortalBean> list = gson.fromJson(je.toString(), new TypeToken<List<PortalBean>>() {
            }.getType());
            if (!list.isEmpty() && !list.get(0).children.isEmpty()) {
                setTitle(list.get(0).children.get(0).portalname);
                JsonElement jsnCardList = CacheJsonManager.INSTANCE.getCardList(list.get(0).children.get(0).portalguid);
                if (jsnCardList != null) {
                    List<CardDetailBean> cardlist = gson.fromJson(jsnCardList.toString(), new TypeToken<List<CardDetailBean>>() {
                    }.getType());
                    appendCards(cardlist);
                }
            }
        } else {
            hideLoadingCards();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Ends the pull-refresh animation as well as the base loading state.
        super.hideLoading();
        stopRefresh();
    }

    @Override
    public void setRefreshEnabled(boolean isEnabled) {
        // The container is shown only when both the flag is set and a user is logged in.
        binding.llContainer.setVisibility(isEnabled && ServiceLocator.getService(ICommonInfoProvider.class).isLogin() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void appendCards(List<CardDetailBean> cards) {
        // Clears and rebuilds every card, so despite the name nothing is appended; index 0 is
        // flagged so only the first card gets the portal's first-card top margin.
        binding.llCardContainer.removeAllViews();
        for (int i = 0; i < cards.size(); i++) {
            addCard(cards.get(i), i == 0, i);
        }
    }

    @Override
    public void showCardFooter() {
        // Hides the empty overlay and reloads the drawer's portal list.
        if (noDataContainer != null) {
            noDataContainer.setVisibility(View.GONE);
        }
        if (portalChangeFragment != null) {
            portalChangeFragment.reloadData();
        }
    }

    @Override
    public void hideCardFooter() {
        // Passes the same tab and login storage key scheme used for the stored title and
        // background.
        portalChangeFragment.selectPortal("showing_protalguid_" + tabGuid + ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
    }

    @Override
    public void hideLoadingCards() {
        // The overlay is built once: a frame with a fixed id is added to the content view's parent
        // so a status fragment with status 3 can be attached to it. Its click starts loading, asks
        // for the portal again and refreshes the quick-start apps. If the parent is not a
        // ViewGroup, nothing is built or shown.
        if (noDataContainer == null) {
            ViewParent parent = pageControl.getContentView().getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewPager = (ViewGroup) parent;
                noDataContainer = new FrmFrameLayout(viewPager.getContext());
                noDataContainer.setId(R.id.fl_tab_no_data_status);
                viewPager.addView(noDataContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                MainStatusFragment statusFragment = (MainStatusFragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 3).navigation();
                statusFragment.setClickListener(view -> {
                    showLoading();
                    presenter.getPortal("1", false, null, false);
                    //刷新应用
                    presenter.refreshAppQuickStart();
                });
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.fl_tab_no_data_status, statusFragment);
                transaction.commit();
            }
        }
        // Shows the overlay and hides the content and the nav bar behind it.
        if (noDataContainer != null) {
            noDataContainer.setVisibility(View.VISIBLE);
            pageControl.getContentView().setVisibility(View.GONE);
            pageControl.getNavBar().hide();
        }
    }

    @Override
    public void setEditMode(boolean show) {
        // With true the cards are cleared, the title becomes clickable, refresh is turned on,
        // loading ends, llContainer is hidden and a status fragment with status 2 is shown in
        // flStatus; with false only flStatus is hidden.
        if (show) {
            binding.llCardContainer.removeAllViews();
            TextView titleView = this.titleView;
            if (titleView != null) {
                titleView.setClickable(true);
            }
            binding.customRefreshLayout.setEnableRefresh(true);
            hideLoading();
            setRefreshEnabled(false);
            Fragment statusFragment = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 2).navigation();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fl_status, statusFragment);
            binding.flStatus.setVisibility(View.VISIBLE);
            transaction.commit();
        } else {
            binding.flStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCardsChanged() {
        //需要提示
        portalChangeFragment.setDrawerVisible(false);
        DialogUtils.showMessageWithCancelable(getActivity(), getString(R.string.prompt), getString(R.string.module_portal_deleted), false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.obtainPortal(true);
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check avoids a second registration when the callback runs again, and onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The order matters: the layout must exist for initView, tabGuid for createPresenter, and
        // the views must be wired before start so presenter callbacks find them.
        binding = ModuleFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        if (getArguments() != null) {
            tabGuid = getArguments().getString("tabguid");
        }
        presenter = createPresenter();
        initView();
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        // Releases the template function registered by registerEpth5Params, drops the card click
        // listeners that hold this fragment, destroys the Weex cards, then clears the container,
        // the page control and the presenter.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        StorageApi.releaseEpth5PlatformParamTemplateFun();

        int childViewCount = binding.llCardContainer.getChildCount();
        for (int i = 0; i < childViewCount; i++) {
            View childAt = binding.llCardContainer.getChildAt(i);
            if (childAt instanceof CardView) {
                CardView cardViews = (CardView) childAt;
                cardViews.setOnClickRightBtnListener(null);
                cardViews.setOnClickRightIvListener(null);
                if (childAt instanceof BannerCardView) {
                    ((BannerCardView) childAt).setOnBannerItemClick(null);
                }
            }
            if (childAt instanceof ECWeexCardView) {
                ((ECWeexCardView) childAt).destroy();
            }
        }
        binding.llCardContainer.removeAllViews();
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * 结束刷新.
     */
    public void stopRefresh() {
        // Ends the animation and turns pulling back on.
        if (binding.customRefreshLayout != null) {
            binding.customRefreshLayout.finishRefresh();
            binding.customRefreshLayout.setEnableRefresh(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onReceiveMsg(EventMessage msg) {
        super.onReceiveMsg(msg);
        // Two message codes post an update of the quick-start apps onto the view's queue, skipped
        // when there is no view, and a third clears the drawer adapter and starts the presenter
        // again.
        if (16642 == msg.code || 24577 == msg.code) {
            View view = getView();
            if (view != null) {
                view.post(() -> {
                    presenter.updateAppQuickStart();
                });
            }
        } else if (36866 == msg.code) {
            portalChangeFragment.setDrawerAdapter(null);
            presenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Collects the application cards from the current views' tags, in display order, and hands
        // them to the presenter to refresh. Views without a card tag, such as Weex cards, are
        // skipped.
        int cardCount = binding.llCardContainer.getChildCount();
        List<CardDetailBean> cards = new ArrayList<>(cardCount);
        for (int i = 0; i < cardCount; i++) {
            View view = binding.llCardContainer.getChildAt(i);
            Object data = view.getTag(R.id.card_view_details);
            if (!(data instanceof CardDetailBean)) {
                continue;
            }
            CardDetailBean cardDetailBean = (CardDetailBean) data;
            if (!cardDetailBean.isApplicationCard()) {
                continue;
            }
            cards.add(cardDetailBean);
        }
        presenter.refreshApplicationCards(cards);
    }

    @Override
    public void setTitle(String title) {
        // Keeps the nav bar title view in titleView so setEditMode can make it clickable later.
        titleView = pageControl.getNavBar().getViewHolder().titleText;
        setTitleText(titleView, title);
    }

    public void setTitleRes(int titleRes) {
        setTitle(getResources().getString(titleRes));
    }

    @Override
    public void setBackground(String url) {
        // A URL equal to the last one is ignored. Otherwise the background is cleared, an empty
        // URL gives the base color, and a URL is loaded by Glide into the root view. A failed load
        // falls back to the base color, and a cleared load keeps whatever is showing.
        if (!TextUtils.equals(background, url)) {
            background = url;
            pageControl.getRootView().setBackground(null);
            if (TextUtils.isEmpty(url)) {
                pageControl.getRootView().setBackgroundResource(R.color.base_bg);
                return;
            }
            com.bumptech.glide.Glide.with(this)
                    .load(url)
                    .into(new com.bumptech.glide.request.target.CustomViewTarget<View, Drawable>(pageControl.getRootView()) {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            view.setBackgroundResource(R.color.base_bg);
                        }

                        @Override
                        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            view.setBackground(resource);
                        }

                        @Override
                        public void onResourceCleared(Drawable placeholder) {
                        }
                    });
        }
    }

    public void onBannerClick(BannerBean bannerItem) {
        // For banners that need login the entrance opens only when loginIfNotLogged returns false;
        // otherwise nothing is opened here. Other banners open directly.
        if (bannerItem.getIsclickneedlogin() == 1) {
            if (!pageJumpService.loginIfNotLogged(MainModuleFragment.this)) {
                PageNavigator.INSTANCE.openEntrance(this, bannerItem);
            }
        } else {
            PageNavigator.INSTANCE.openEntrance(this, bannerItem);
        }
    }

    public void onAppClick(ApplicationBean bean) {
        Context context = getContext();
        // There is no context once the fragment is detached, so the click is dropped.
        if (context == null) {
            return;
        }
        ContextHelper.getInstance().openEntrance(this, context, bean);
    }

    public void onRightCornerClick(CardDetailBean cardDetailBean) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        CardDetailBean.RightCornerEntrance entrance = cardDetailBean.getRightCornerEntrance();
        // Template parameters are registered before opening, so the opened EPH5 page can have its
        // portal and card placeholders filled, and the extra marks the opening as coming from a
        // portal card.
        if (entrance.hasEPH5Entrance()) {
            registerEpth5Params(cardDetailBean);
        }
        Map<String, Object> paramExtra = new HashMap<>();
        paramExtra.put("isportalcard", 1);
        ContextHelper.getInstance().openEntranceWithParams(this, context, entrance, paramExtra);
    }

    public void addCard(CardDetailBean card, boolean clearTop, int index) {
        // Mini H5 cards with a Weex URL go to addWeexCard. The others become a banner card when
        // the banner list is not empty, a grid for application cards, a web card for the four web
        // kinds, and a plain CardView otherwise.
        if (card.isMiniH5Card() && AppBootstrap.INSTANCE.isWeexUrl(card.getMinih5())) {
            addWeexCard(card, clearTop, index);
            return;
        }
        List<BannerBean> bannerlist = card.getBannerlist();
        List<ApplicationBean> applicationlist = card.getApplicationlist();
        CardView cardView;
        if (card.isBannerCard() && bannerlist != null && bannerlist.size() > 0) {
            // Each banner item takes the card's login flag, which onBannerClick checks later.
            for (BannerBean bannerBean : bannerlist) {
                bannerBean.setIsclickneedlogin(card.getIsclickneedlogin());
            }
            BannerCardView bannerCard = createBannerCard(bannerlist);
            cardView = bannerCard;
            int bannerDuring = card.getBannerduring();
            BaseBanner imageBanner = bannerCard.getImageBanner();
            // A positive duration is used as both the first delay and the period, and zero or less
            // keeps the banner's own timing.
            if (bannerDuring > 0) {
                long during = bannerDuring;
                imageBanner.setDelay(during);
                imageBanner.setPeriod(during);
            }
            imageBanner.startScroll();

            bannerCard.getHeaderViewHolder().setVisibility(View.GONE);
        } else if (card.isApplicationCard()) {
            // 应用
            cardView = createGridCard(applicationlist);
        } else if (card.isNormalWebCard() || card.isFoldableWebCard() || card.isCustomWebCard() || card.isMiniH5Card()) {
            // 网页
            cardView = createWebCard(card);
        } else {
            cardView = new CardView(getContext());
        }
        cardView.setHeadLeft1Icon(card.getLefticon());
        cardView.setHeadBtnLeft2Text(card.getLefttitle());
        cardView.setHeadRight1Icon(card.getRighticon());
        cardView.setHeadBtnRight2Text(card.getRighttitle());

        // A color string that does not parse is caught and leaves the default color, and a size
        // that is not an integer falls back to 12sp; the right title below follows the same rule.
        QMUIRoundButton lefTitle = cardView.getHeaderViewHolder().leftButton;
        try {
            if (!TextUtils.isEmpty(card.getLefttitlecolor())) {
                int color = Color.parseColor(card.getLefttitlecolor());
                lefTitle.setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int textSize = StringUtils.toIntOrDefault(card.getLefttitlesize(), 12);
        lefTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        QMUIRoundButton rightTitle = cardView.getHeaderViewHolder().rightButton;
        try {
            if (!TextUtils.isEmpty(card.getRighttitlecolor())) {
                int color = Color.parseColor(card.getRighttitlecolor());
                rightTitle.setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int rightTextSize = StringUtils.toIntOrDefault(card.getRighttitlesize(), 12);
        rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize);

        // The card is inserted at its index with wrap-content params, and the vertical spacing
        // comes from applyCardMargin afterwards.
        cardView.setCardContentHeight(card.getDefaultHeightPxValue());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.llCardContainer.addView(cardView, index, layoutParams);

        applyCardMargin(cardView, card, clearTop);
        cardView.setCardRadius(card.getRadius_2());
        cardView.setCardBackgroundColor(card.getBackgroundColor());

        // The right text button and the right icon open the same entrance.
        cardView.setOnClickRightBtnListener(v -> MainModuleFragment.this.onRightCornerClick(card));
        cardView.setOnClickRightIvListener(v -> MainModuleFragment.this.onRightCornerClick(card));

        registerEpth5Params(card);

        // The grid is laid out before its page is restored, so bindGridPaging sees the real page
        // count.
        if (cardView instanceof GridCardView) {
            GridCardView gridCardView = (GridCardView) cardView;
            gridCardView.updateView();
            bindGridPaging(gridCardView, card);
        }

        // The tag is what showCardList, onResume and other lookups use to find this card's data.
        cardView.setTag(R.id.card_view_details, card);
    }

    public void addWeexCard(CardDetailBean card, boolean clearTop, int index) {
        // Weex cards are not CardView instances, so they get LayoutParams with the card's height
        // and margins from createCardLayoutParams. They have no header and no card tag.
        ECWeexCardView ecWeexCardView = new ECWeexCardView(requireContext(), this);
        ecWeexCardView.setBackgroundColor(card.getBackgroundColor());
        ecWeexCardView.render(card.getMinih5());
        ecWeexCardView.setCornerRadius(card.getRadius_2());
        LinearLayout.LayoutParams layoutParams = createCardLayoutParams(card, clearTop);
        binding.llCardContainer.addView(ecWeexCardView, index, layoutParams);
    }

    public void editCards() {
        // Request code 3 is handled in onActivityResult.
        EditCardActivity.start(this, presenter.getCurrentProtalGuid(), tabGuid, 3);
    }

    @Override
    public void showCardGrid(SparseIntArray oldPositions, List<CardDetailBean> cards, boolean recycleCard) {
        int oldChildCount = binding.llCardContainer.getChildCount();
        View[] oldViews = new View[oldChildCount];
        // 自下而上取出卡片
        for (int i = oldChildCount - 1; i >= 0; i--) {
            View child = binding.llCardContainer.getChildAt(i);
            if (!recycleCard) {
                binding.llCardContainer.removeViewAt(i);
            }
            oldViews[i] = child;
        }

        for (int i = 0; i < cards.size(); i++) {
            int oldIndex = oldPositions.get(i);
            CardDetailBean cardModel = cards.get(i);
            boolean marginTop = i == 0;
            // Example without recycling: with old views [A, B] and the map 0 to 1 and 1 to -1, B
            // is put back at 0 and a new card is built at 1, and A is destroyed if it is a Weex
            // view.
            if (oldIndex >= 0 && oldIndex < oldChildCount) {
                View view = oldViews[oldIndex];
                // reuse
                if (view instanceof CardView) {
                    // Reattached at its new index with margins for its new place, and its slot is
                    // cleared so it is not destroyed at the end.
                    if (!recycleCard) {
                        binding.llCardContainer.addView(view, i);
                        oldViews[oldIndex] = null;
                        CardView child = (CardView) view;
                        applyCardMargin(child, cardModel, marginTop);
                        continue;
                    }
                    // When recycling, a web card that can pull-refresh stays attached and only
                    // gets new margins; other CardViews fall through and are rebuilt.
                    if (view instanceof WebCardView) {
                        WebCardView child = (WebCardView) view;
                        boolean canPullRefresh = child.canPullRefresh();
                        if (canPullRefresh) {
                            oldViews[oldIndex] = null;
                            applyCardMargin(child, cardModel, marginTop);
                            continue;
                        }
                    }
                } else if (view instanceof ECWeexCardView) {
                    // When recycling, the Weex card is told to refresh through the OnPullRefresh
                    // event and kept, with layout params recomputed for its position.
                    if (recycleCard) {
                        ECWeexCardView previousCard = (ECWeexCardView) view;
                        previousCard.fireEvent("OnPullRefresh", null);
                        oldViews[oldIndex] = null;
                        LinearLayout.LayoutParams layoutParams = createCardLayoutParams(cardModel, marginTop);
                        previousCard.setLayoutParams(layoutParams);
                        continue;
                    }
                    binding.llCardContainer.addView(view, i);
                    oldViews[oldIndex] = null;
                    LinearLayout.LayoutParams layoutParams = createCardLayoutParams(cardModel, marginTop);
                    view.setLayoutParams(layoutParams);
                    continue;
                }
            }
            // When recycling, the view now at this position is removed, and destroyed first if it
            // is Weex, so addCard can put the new card at the same index.
            if (recycleCard && i < binding.llCardContainer.getChildCount()) {
                View child = binding.llCardContainer.getChildAt(i);
                if (child instanceof ECWeexCardView) {
                    ECWeexCardView ecWeexCardView = (ECWeexCardView) child;
                    ecWeexCardView.destroy();
                }
                binding.llCardContainer.removeViewAt(i);
            }
            addCard(cardModel, marginTop, i);
        }
        // Only in the detach mode are leftover views unattached, so only then are unreused Weex
        // views destroyed.
        if (!recycleCard) {
            for (View oldView : oldViews) {
                if (oldView instanceof ECWeexCardView) {
                    ((ECWeexCardView) oldView).destroy();
                }
            }
        }
        // Drops the references to old views held by the array.
        Arrays.fill(oldViews, null);
    }

    /**
     * The first card gets the portal's first-card top and half the card space below it, and every
     * other card gets half above and half below, so neighbours are one card space apart. Example:
     * with a space of 10 and a first top of 12, the first card gets 12 and 5 and the rest get 5
     * and 5. With no current portal the vertical margins are 0, while the side margins always come
     * from the card.
     */
    public void applyCardMargin(CardView cardView, CardDetailBean card, boolean clearTop) {
        // 卡片间距
        int topMargin = 0;
        int bottomMargin = 0;
        PortalChildrenBean currentPortal = presenter.getCurrentPortal();
        if (currentPortal != null) {
            int cardSpace = currentPortal.getCardSpace();
            if (clearTop) {
                topMargin = currentPortal.getFirstCardTop();
                bottomMargin = cardSpace / 2;
            } else {
                topMargin = cardSpace / 2;
                bottomMargin = cardSpace / 2;
            }
        }
        cardView.setRootMargins(card.getMarginLeft(), topMargin, card.getMarginRight(), bottomMargin);
    }

    /**
     * Uses the same spacing rule as applyCardMargin, given as LinearLayout params with full width
     * and the card's default height for views that are not CardView.
     */
    public LinearLayout.LayoutParams createCardLayoutParams(CardDetailBean card, boolean clearTop) {
        int topMargin = 0;
        int bottomMargin = 0;
        // 卡片间距
        PortalChildrenBean currentPortal = presenter.getCurrentPortal();
        if (currentPortal != null) {
            int cardSpace = currentPortal.getCardSpace();
            bottomMargin = cardSpace / 2;
            topMargin = cardSpace / 2;
            if (clearTop) {
                topMargin = currentPortal.getFirstCardTop();
            }
        }

        int heightPxValue = card.getDefaultHeightPxValue();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPxValue);
        layoutParams.setMargins(card.getMarginLeft(), topMargin, card.getMarginRight(), bottomMargin);
        return layoutParams;
    }

    @Override
    public void showQuickCards(final List<QuickBean> quickIcons) {
        // A null list is ignored, while an empty list is still passed on.
        if (quickIcons == null) {
            return;
        }
        setQuickIcons(quickIcons);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 comes from editCards, and a result of -1, Activity.RESULT_OK, asks the
        // presenter to refresh the cards only if they changed.
        switch (requestCode) {
            case 0:
                break;
            case 3:
                if (-1 == resultCode) {
                    presenter.refreshCardIfChange();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The title and the arrow share one toggle: an open drawer is closed, and a closed one is
     * opened through the presenter.
     */
    public void bindPortalSwitchClick() {
        MainHeaderBinding.MainHeaderViews headerViews = getHeaderViews();
        setupPulldownNav(headerViews.titleLayout.getId());
        View.OnClickListener onClick = view -> {
            if (portalChangeFragment.getDrawerVisible()) {
                portalChangeFragment.setDrawerVisible(false);
            } else {
                presenter.clickPortalChange(portalChangeFragment);
            }
        };
        headerViews.titleLayout.setOnClickListener(onClick);
        headerViews.arrowView.setOnClickListener(onClick);
    }

    /**
     * Restores the page saved under the card's rowguid, or page 0, and clamps it to the last page.
     * Example: a saved page 3 with 2 pages gives page 1. Each later page change is saved under the
     * same rowguid.
     */
    public void bindGridPaging(GridCardView gridCardView, CardDetailBean cardModel) {
        final String cardUUID = cardModel.getRowguid();
        Integer currentPage = pageIndexMap.get(cardUUID);
        if (currentPage == null) {
            currentPage = 0;
        }
        int totalPageCount = gridCardView.getPageCount();
        gridCardView.setCurrentPage(currentPage < totalPageCount ? currentPage : totalPageCount - 1);
        gridCardView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pageIndexMap.put(cardUUID, position);
            }
        });
    }

    /**
     * Collects the app ids: the card guid for a mini H5 card, the app id of an EPH5 right-corner
     * entrance and that of each EPH5 application. When none are found nothing is registered. Each
     * id gets the same function, which fills the portal placeholder with the presenter's current
     * portal at call time and the card placeholder with this card's rowguid, and returns empty
     * input unchanged.
     */
    public void registerEpth5Params(CardDetailBean card) {
        List<String> appIds = new ArrayList<>();
        if (card.isMiniH5Card()) {
            appIds.add(card.getCardguid());
        }
        if (card.getRightCornerEntrance().hasEPH5Entrance()) {
            Epth5UriBean uriBean = Epth5UriBean.parse(card.getRightCornerEntrance().getEPH5Entrance());
            if (uriBean != null) {
                appIds.add(uriBean.getAppid());
            }
        }
        if (card.isApplicationCard()) {
            List<ApplicationBean> applicationlist = card.getApplicationlist();
            if (applicationlist != null) {
                for (ApplicationBean application : applicationlist) {
                    if (application.hasEPH5Entrance()) {
                        Epth5UriBean uriBean = Epth5UriBean.parse(application.getEPH5Entrance());
                        if (uriBean != null) {
                            appIds.add(uriBean.getAppid());
                        }
                    }
                }
            }
        }
        if (appIds.isEmpty()) {
            return;
        }
        StorageApi.Epth5PlatformParamTemplateFun fun = s -> {
            if (TextUtils.isEmpty(s)) {
                return s;
            }
            if (s.contains("{{portalguid}}")) {
                s = s.replace("{{portalguid}}", presenter.getCurrentProtalGuid());
            }
            if (s.contains("{{portalcardguid}}")) {
                s = s.replace("{{portalcardguid}}", card.getRowguid());
            }
            return s;
        };
        for (String appId : appIds) {
            StorageApi.registerEpth5PlatformParamTemplateFun(appId, fun);
        }
    }

    /**
     * The grid has 4 columns and at most 2 rows per page, and item clicks go to onAppClick.
     */
    public AbsGridCardView createGridCard(List<ApplicationBean> applicationBeans) {
        int gridSpanCount = 4;
        GridCardView gridCard = new GridCardView(getContext());
        gridCard.setAppBeans(applicationBeans);
        gridCard.setSpanCount(gridSpanCount);
        gridCard.setMaxLineCount(2);
        gridCard.setOnClickGridItem(this::onAppClick);
        return gridCard;
    }

    public BannerCardView createBannerCard(List<BannerBean> bannerBeans) {
        // Auto scroll is off here, and addCard starts scrolling after setting the duration. The
        // selected indicator color -1 is opaque white.
        BannerCardView bannerCard = new BannerCardView(getContext(), 5, 2);
        bannerCard.setData(bannerBeans);
        bannerCard.getImageBanner().setAutoScrollEnable(false);
        bannerCard.getImageBanner().setIndicatorSelectedColor(-1);
        if (getContext() != null) {
            bannerCard.getImageBanner().setIndicatorUnselectedColor(ContextCompat.getColor(getContext(), R.color.grey_dde1e7));
        }
        bannerCard.setOnBannerItemClick(new BannerCardView.BannerItemClickListener() {
            @Override
            public void onItemClick(BannerBean bannerItem) {
                MainModuleFragment.this.onBannerClick(bannerItem);
            }
        });
        return bannerCard;
    }

    /**
     * The content height is the default height minus the header height converted from dp. Example:
     * 300px with a 44dp header at density 2 gives 212px. Custom cards hide the header and use the
     * full height. Normal and foldable cards use the height without the header, and foldable ones
     * expand between the default and max heights. Mini H5 cards hide the header, use the full
     * height and load the mini H5 URL with pageStyle -1.
     */
    public WebCardView createWebCard(CardDetailBean card) {
        int heightPx = card.getDefaultHeightPxValue();
        int maxHeightPx = card.getMaxHeightPxValue();
        int headerHeight = heightPx - DensityUtil.dip2px(pageControl.getContext(), CardView.getHeaderHeight());
        EJSBean ejsBean = new EJSBean();
        ejsBean.pageUrl = card.getContenturl();
        final WebCardView webCard;
        int webCardHeight = heightPx;
        if (!card.isFoldableWebCard()) {
            if (card.isCustomWebCard()) {
                webCard = new WebCardView(getContext());
                webCard.getHeaderViewHolder().setVisibility(View.GONE);
            } else if (!card.isMiniH5Card()) {
                webCardHeight = headerHeight;
                webCard = new WebCardView(getContext());
            } else {
                webCardHeight = heightPx;
                webCard = new WebCardView(getContext());
                webCard.getHeaderViewHolder().setVisibility(View.GONE);
                ejsBean.pageUrl = card.getMinih5();
                ejsBean.pageStyle = -1;
            }
        } else {
            webCardHeight = headerHeight;
            ExpandableWebCardView expandableCard = new ExpandableWebCardView(getContext(), heightPx, maxHeightPx);
            webCard = expandableCard;
        }
        ejsBean.customUserAgent = "primordial";
        if (card.isMiniH5Card()) {
            // The page is hosted as a child fragment, so it follows this fragment's lifecycle, and
            // the card name is stored under the title tag id.
            webCard.addMiniH5Fragment(getChildFragmentManager(), ejsBean, webCardHeight);
        } else {
            webCard.addWebFragment(getChildFragmentManager(), ejsBean, webCardHeight);
        }
        webCard.setTag(R.id.card_view_big_card_title_txt, card.getCardname());
        return webCard;
    }
}

/*
 * Presents one tab's portal and card home page. It reads portal lists cached per tab and login id,
 * falls back to network loads through the PortalRepository model, and pushes the results into the
 * CardListView. Cache keys are a prefix plus tabGuid plus the user's loginid, for example
 * "portal_all_" + tabGuid + loginid. Card loading goes through getCards, which records
 * currentProtalGuid, tries loadPortalCards, falls back to loadCardPairs on error, and diffs the
 * result against the model's cached cards to choose how the grid is redrawn. Rx subscriptions from
 * obtainPortal, getCards and refreshApplicationCards go into compositeDisposable, which onDestroy
 * disposes before nulling view and control.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;

import com.quaralia.app.R;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.PortalChildrenBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMain;
import com.quaralia.app.impl.IMainModule;
import com.quaralia.app.view.MainActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.callback.CardListView;
import app.callback.HomeView;
import app.callback.PortalContract;
import app.image.util.JsonStore;
import platform.client.app.presenter.CardDetailApply;
import app.account.PortalRepository;
import app.fragment.MainDrawerFragment;
import app.core.network.callback.ResponseCallback;
import app.net.observer.ApiObserver;
import d.j.g.client.net.LoadingTransformers;
import app.net.callback.LoadingView;
import app.common.ConfigStore;
import app.common2.ToastUtils2;
import app.service2.ServiceLocator;
import app.logging.Logger;
import app.theme.PageFrame;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MainModulePresenter implements IMainModule.IPresenter {

    public CardListView view;
    public PageFrame control;
    public PortalContract model;
    public String tabGuid;
    /**
     * Set by each getCards overload that takes a guid, and read by getCurrentPortal,
     * refreshCardIfChange and refreshApplicationCards.
     */
    public String currentProtalGuid = "";
    /**
     * Collects the subscriptions so that onDestroy can cancel them all at once.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public MainModulePresenter(PageFrame control, CardListView view, String tabGuid) {
        this.control = control;
        this.view = view;
        this.tabGuid = tabGuid;
        // The model is created here rather than passed in, so each presenter has its own
        // PortalRepository.
        model = new PortalRepository();
    }

    @Override
    public void start() {
        // Quick-start cards are shown synchronously from the model before the cached-or-remote
        // portal lookup begins.
        view.showQuickCards(model.getAppQuickStart());
        obtainPortal(false);
    }

    @Override
    public void updateAppQuickStart() {
        if (view != null) {
            view.showQuickCards(model.getAppQuickStart());
        }
    }

    @Override
    public void refreshAppQuickStart() {
        // Reloads the quick list through the hosting MainActivity's presenter and its HomeView.
        // Nothing happens if the activity is not a MainActivity or either link is null. The
        // success callback is empty, so this view is updated separately through
        // updateAppQuickStart.
        Activity activity = control.getActivity();
        if (activity instanceof MainActivity) {
            IMain.IPresenter presenter = ((MainActivity) activity).getPresenter();
            if (presenter != null) {
                HomeView mainModel = presenter.getMainModel();
                if (mainModel != null) {
                    mainModel.loadQuickList(new ResponseCallback<List<QuickBean>>() {
                        @Override
                        public void onResponse(List<QuickBean> res) {

                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                            ToastUtils2.showShortToast(errorMsg);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void getCards(String protalguid) {
        this.currentProtalGuid = protalguid;
        getCards(protalguid, view, false, null);
    }

    @Override
    public void getCards(String protalguid, boolean refresh, ResponseCallback<Integer> callback) {
        // Delegates with showLoading true, so the page frame shows its loading state before the
        // request starts.
        this.getCards(protalguid, refresh, true, callback);
    }

    @Override
    public void obtainPortal(boolean isSingle) {
        // The map body runs on an io thread and may start a network getPortal from there; the
        // emitted list is delivered on the main thread.
        Disposable disposable = io.reactivex.Observable.just(1)
            .map(stroupId -> {
                String userName = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
                // Single mode removes the portal now shown (its guid stored under the showing key)
                // from the single-portal cache, then stores the first remaining child guid as the
                // next one to show. If no child remains, a remote type "1" load starts with
                // isObtainFromCatch true, and an empty list is emitted.
                if (isSingle) {
                    String showProtalGuidKey = "showing_protalguid_" + tabGuid + userName;
                    String showedProtalGuid = ConfigStore.INSTANCE.getString(showProtalGuidKey);
                    String singleProtalKey = "portal_single_" + tabGuid + userName;
                    List<PortalBean> portals = (obtainCatchPortalRemoveCurrentPortal(singleProtalKey, showedProtalGuid));
                    if (!obtainNextDisplayPortalGuid(showProtalGuidKey, portals)) {
                        getPortal("1", true, null, true);
                        return new ArrayList<PortalBean>();
                    }
                    return portals;
                } else {
                    // Non-single mode prefers the full portal cache, then the single-portal cache,
                    // and requests type "1" from the network only when both are missing or empty.
                    String portalAllKey = "portal_all_" + tabGuid + userName;
                    List<PortalBean> portals = obtainCatchPortal(portalAllKey);
                    if (portals != null && !portals.isEmpty()) {
                        return portals;
                    }
                    String singleProtalKey = "portal_single_" + tabGuid + userName;
                    portals = obtainCatchPortal(singleProtalKey);
                    if (portals != null && !portals.isEmpty()) {
                        return portals;
                    }
                    getPortal("1", true, null, false);
                    return new ArrayList<PortalBean>();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(list -> {
                // An empty list, including the one emitted while a network load is pending, leaves
                // the view untouched. In single mode the footer is shown and then hidden again.
                if (list != null && !list.isEmpty()) {
                    model.savePortals(list);
                    view.showCardFooter();
                    if (isSingle) {    // 切换功能隐藏卡片
                        view.hideCardFooter();
                    }
                }
            }, throwable -> {
                Logger.logVerbose(throwable::getMessage);
            });
        compositeDisposable.add(disposable);
    }

    /**
     * Returns true only when the first portal has a non-null first child, and saves that child's
     * guid under key. For example, [{children:[{portalguid:"a"},{portalguid:"b"}]}] stores "a".
     * Only the first portal is examined, so a list whose first portal has no children returns
     * false even if later portals have some.
     */
    public boolean obtainNextDisplayPortalGuid(String key, List<PortalBean> portals) {
        PortalBean portalBean = null;
        PortalChildrenBean portalChildrenBean = null;
        if (portals != null && !portals.isEmpty()) {
            portalBean = portals.get(0);
            if (portalBean != null && portalBean.children != null && !portalBean.children.isEmpty()) {
                portalChildrenBean = portalBean.children.get(0);
                if (portalChildrenBean != null) {
                    JsonStore.saveString(key, portalChildrenBean.portalguid);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses the cached list, removes the child whose guid equals portalGuid, and writes the
     * pruned list back under the same key through JsonStore. Each call therefore permanently drops
     * the shown portal from this cache. Returns null when the stored string does not parse to a
     * list.
     */
    public List<PortalBean> obtainCatchPortalRemoveCurrentPortal(String key, String portalGuid) {
        List<PortalBean> beans = gPortalBeanHelp(ConfigStore.INSTANCE.getString(key));
        PortalChildrenBean removePortal = null;
        if (beans != null) {
            for (PortalBean portalBean : beans) {
                if (portalBean.children != null) {
                    for (PortalChildrenBean portalChildrenBean : portalBean.children) {
                        if (TextUtils.equals(portalChildrenBean.portalguid, portalGuid)) {
                            removePortal = portalChildrenBean;
                            break;
                        }
                    }
                    if (removePortal != null) {
                        portalBean.children.remove(removePortal);
                    }
                }
            }
            JsonStore.saveString(key, new Gson().toJson(beans));
            return beans;
        }
        return null;
    }

    /**
     * Returns null for a missing or empty stored string; otherwise it returns whatever
     * gPortalBeanHelp parses, which may also be null.
     */
    public List<PortalBean> obtainCatchPortal(String key) {
        String portalListStr = ConfigStore.INSTANCE.getString(key);
        if (!TextUtils.isEmpty(portalListStr)) {
            return gPortalBeanHelp(portalListStr);
        }
        return null;
    }

    @Override
    public void getPortal(String type, boolean isSingle, MainDrawerFragment fragment, boolean isObtainFromCatch) {
        // Type "1" is the single-portal request used by obtainPortal; any other type, such as
        // PortalRepository.NO_VALUE, takes the drawer branch further down.
        if (TextUtils.equals("1", type)) {
            model.loadPortals(tabGuid, type)
                .compose(LoadingTransformers.withLoading(view))
                .subscribe(new ApiObserver<List<PortalBean>>() {
                    @Override
                    public void handleError(int errorCode, String errorMsg, JsonObject errorData) {
                        // For a single, cache-driven request, a failure reports a failed switch
                        // and falls back to a full NO_VALUE load. A single request not driven by
                        // the cache shows the loading cards instead, and a non-single request only
                        // toasts the message.
                        if (isSingle) {
                            if (isObtainFromCatch) {
                                portalChangeFail();
                                getPortal(PortalRepository.NO_VALUE, false, null, false);
                            } else {
                                view.showLoadingCards();
                            }
                        } else {
                            ToastUtils2.showShortToast(errorMsg);
                        }
                    }

                    @Override
                    public void handleResult(List<PortalBean> portals) {
                        if (view != null) {
                            // The result counts as empty when the list is empty or the first
                            // portal's children are null or empty; portals after the first are not
                            // checked.
                            if (portals.isEmpty() || portals.get(0).children == null || portals.get(0).children.isEmpty()) {
                                //无数据，显示默认布局
                                view.hideLoadingCards();
                                if (isObtainFromCatch) {
                                    portalChangeFail();
                                    getPortal(PortalRepository.NO_VALUE, false, null, false);
                                } else {
                                    view.hideLoadingCards();
                                }
                            } else {
                                //显示header
                                view.showCardFooter();

                                // Only cache-driven loads hide the footer again after it was shown
                                // just above.
                                if (isObtainFromCatch) {
                                    String showingProtalguidKey = "showing_protalguid_" + tabGuid + ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
                                    // This stores the first child guid under the showing key, as
                                    // obtainNextDisplayPortalGuid does.
                                    obtainNextDisplayPortalGuid(showingProtalguidKey, portals);
                                    view.hideCardFooter();
                                }
                            }
                        }
                    }
                });
        } else {

            // In the drawer branch, a fragment makes success show the footer and toggle the
            // drawer, while an error or an empty result toasts module_portal_fail. Without a
            // fragment, only the loading indicator is hidden.
            model.loadPortals(tabGuid, type)
                .compose(LoadingTransformers.withLoading(view))
                .subscribe(new ApiObserver<List<PortalBean>>() {
                    @Override
                    public void handleError(int errorCode, String errorMsg, JsonObject errorData) {
                        if (view != null) {
                            view.hideLoading();
                        }
                        if (fragment != null) {
                            ToastUtils2.showShortToast(control.getContext().getString(R.string.module_portal_fail));
                        }
                    }

                    @Override
                    public void handleResult(List<PortalBean> portals) {
                        if (view != null) {
                            view.hideLoading();
                        }
                        if (!portals.isEmpty()) {
                            if (fragment != null) {
                                if (view != null) {
                                    //显示header
                                    view.showCardFooter();
                                }

                                //打开抽屉式增加功能
                                fragment.setDrawerVisible(!fragment.getDrawerVisible());
                            }
                        } else {
                            if (fragment != null) {

                                ToastUtils2.showShortToast(control.getContext().getString(R.string.module_portal_fail));

                            }
                        }
                    }
                });
        }

    }

    @Override
    public void setTitle(String title) {
        // Empty or null titles are ignored, so the previous title stays.
        if (!TextUtils.isEmpty(title)) {
            if (view != null) {
                view.setTitle(title);
            }
        }
    }

    @Override
    public void setBackground(String imageId) {
        if (view != null) {
            view.setBackground(imageId);
        }

    }

    @Override
    public void clickPortalChange(MainDrawerFragment fragment) {
        // If the full portal list is cached, it is shown at once, the drawer is toggled, and a
        // NO_VALUE load runs without a fragment, so that load neither toggles the drawer again nor
        // toasts. Otherwise loading is shown and the fragment is passed, letting the load toggle
        // the drawer when it succeeds.
        String userName = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        String portalCatchKey = "portal_all_" + tabGuid + userName;
        String portalListStr = ConfigStore.INSTANCE.getString(portalCatchKey);
        if (!TextUtils.isEmpty(portalListStr)) {
            List<PortalBean> portals = gPortalBeanHelp(portalListStr);
            if (portals != null) {
                model.savePortals(portals);
                view.showCardFooter();
                fragment.setDrawerVisible(!fragment.getDrawerVisible());
                getPortal(PortalRepository.NO_VALUE, false, null, false);
                return;
            }
        }
        view.showLoading();
        getPortal(PortalRepository.NO_VALUE, false, fragment, false);
    }

    /**
     * Any parse exception is printed and yields null, so callers treat a malformed cache like an
     * absent one.
     */
    public List<PortalBean> gPortalBeanHelp(String response) {
        List<PortalBean> portals = null;
        try {
            portals = new Gson().fromJson(response, new TypeToken<List<PortalBean>>() {
            }.getType());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return portals;
    }

    @Override
    public List<PortalBean> getCachedPortalBeans() {
        return model.getCachedPortalBeans();
    }

    @Override
    public PortalChildrenBean getCurrentPortal() {
        // Returns the first child in any cached portal whose guid equals currentProtalGuid, or
        // null when the cache is null or nothing matches.
        List<PortalBean> portals = model.getCachedPortalBeans();
        if (portals != null) {
            for (PortalBean portalBean : portals) {
                if (portalBean.children != null) {
                    for (PortalChildrenBean portalChildrenBean : portalBean.children) {
                        if (TextUtils.equals(portalChildrenBean.portalguid, currentProtalGuid)) {
                            return portalChildrenBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String getCurrentProtalGuid() {
        return currentProtalGuid;
    }

    @Override
    public void onDestroy() {
        // Disposing first stops the tracked streams before the references they use are cleared; a
        // disposed CompositeDisposable also disposes anything added to it afterwards.
        compositeDisposable.dispose();
        if (view != null) {
            view = null;
        }
        if (control != null) {
            control = null;
        }
    }

    @Override
    public void getCards(String protalguid, boolean refresh, Boolean showLoading, ResponseCallback<Integer> callback) {
        this.currentProtalGuid = protalguid;
        // The page-frame loading state is shown only on request; it is hidden again in
        // cardGetDataSuccessDeal or in the fallback error handler.
        if (control != null && showLoading) {
            control.showLoading();
        }
        getCards(protalguid, view, refresh, callback);
    }

    @Override
    public void refreshCardIfChange() {
        // Reloads the current portal with refresh true, so even an unchanged card set passes false
        // as the last argument of showCardGrid.
        getCards(currentProtalGuid, view, true, null);
    }

    /**
     * Hides the page loading, runs the card consumer, then reports callback.onResponse(null). If
     * the consumer throws, the exception is printed and callback.onFailure(0, null, null) is sent
     * instead.
     */
    public void cardGetDataSuccessDeal(
        Consumer<Pair<List<CardDetailBean>, Boolean>> consumer,
        Pair<List<CardDetailBean>, Boolean> res, ResponseCallback<Integer> callback) {
        if (control != null) {
            control.hideLoading();
        }
        try {
            consumer.accept(res);
            if (callback != null) {
                callback.onResponse(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(0, null, null);
            }
        }
    }

    public void getCards(String protalguid, LoadingView loadingView, boolean refresh, ResponseCallback<Integer> callback) {
        // res.first is the card list, and res.second is a flag that also sets whether refresh is
        // enabled.
        Consumer<Pair<List<CardDetailBean>, Boolean>> consumer = res -> {
            List<CardDetailBean> nodeList = res.first;
            // An empty list with a null flag notifies onCardsChanged; an empty list with a false
            // flag switches to edit mode and stops.
            if (res.first != null && res.first.isEmpty() && res.second == null) {
                view.onCardsChanged();
            }
            if (nodeList.isEmpty() && !res.second) {
                view.setEditMode(true);
                return;
            } else {
                view.setEditMode(false);
            }
            view.setRefreshEnabled(res.second);
            List<CardDetailBean> cachedCards = model.getCachedCards();
            // Without cached cards, the new list is appended with no diffing.
            if (cachedCards == null) {
                view.appendCards(nodeList);
                return;
            }
            // Maps each new index to the card's index in the cached list, or -1 for a new card.
            // The last showCardGrid argument is true only when both lists have the same size,
            // every card is found in the cache, and this is not a refresh. For example, cached
            // [A,B] with fresh [B,A] gives {0:1,1:0} and true, while fresh [A,C] gives {0:0,1:-1}
            // and false.
            SparseIntArray mapping = getIndexDiffMapping(cachedCards, nodeList);
            if (cachedCards.size() != nodeList.size() || mapping.indexOfValue(-1) != -1) {
                view.showCardGrid(mapping, nodeList, false);
            } else {
                if (refresh) {
                    view.showCardGrid(mapping, nodeList, false);
                } else {
                    view.showCardGrid(mapping, nodeList, true);
                }
            }
        };
        model.loadPortalCards(protalguid, tabGuid)
            .compose(LoadingTransformers.withLoading(loadingView))
            .doOnSubscribe(compositeDisposable::add)
            .subscribe(new ApiObserver<Pair<List<CardDetailBean>, Boolean>>() {
                @Override
                public void handleError(int errorCode, String errorMsg, JsonObject errorData) {
                    // When the portal request fails, loadCardPairs is tried for the same portal
                    // and its result goes through the same consumer. If that also fails, the view
                    // enters edit mode and the callback still receives onResponse(null).
                    model.loadCardPairs(protalguid).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(compositeDisposable::add).subscribe(new ApiObserver<Pair<List<CardDetailBean>, Boolean>>() {
                        @Override
                        public void handleResult(Pair<List<CardDetailBean>, Boolean> result) {
                            if (view != null) {
                                view.hideLoading();
                            }
                            cardGetDataSuccessDeal(consumer, result, callback);
                        }

                        @Override
                        public void handleError(int errorCode, String errorMsg, JsonObject errorData) {
                            if (control != null) {
                                control.hideLoading();
                            }
                            view.setEditMode(true);
                            if (callback != null) {
                                callback.onResponse(null);
                            }
                        }
                    });
                }

                @Override
                public void handleResult(Pair<List<CardDetailBean>, Boolean> result) {
                    cardGetDataSuccessDeal(consumer, result, callback);
                    // After a successful primary load, the background stored for this tab and user
                    // is applied; the fallback path does not set it.
                    String showingProtalbackgroundKey = "showing_protalbackground_" + tabGuid + ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
                    String showingProtalbackground = JsonStore.getStored(showingProtalbackgroundKey);
                    view.setBackground(showingProtalbackground);
                }
            });
    }

    public static CardDetailBean bindApplicationList(CardDetailBean cardDetailBean, List applicationList) throws
        Exception {
        // Sets the list on the given bean and returns that same bean.
        cardDetailBean.setApplicationlist(applicationList);
        return cardDetailBean;
    }

    @Override
    public void refreshApplicationCards(List<CardDetailBean> cardDetailBeanList) {
        if (cardDetailBeanList != null && !cardDetailBeanList.isEmpty()) {
            // Loads applications for every card concurrently with flatMap, maps each result
            // through CardDetailApply bound to its card, and shows the collected list on the main
            // thread. flatMap does not preserve order, so entries arrive in completion order, and
            // an error in any load ends the whole stream in the error handler.
            Disposable compositeDisposableApplications = io.reactivex.Observable.fromIterable(cardDetailBeanList)
                .flatMap(cardDetailBean -> model.loadApplications(currentProtalGuid, cardDetailBean)
                    .map(new CardDetailApply(cardDetailBean)))
                .compose(LoadingTransformers.defaultTransformer())
                .toList()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(applicationBeanList -> {
                    view.showCardList(applicationBeanList);
                }, throwable -> {
                    throwable.printStackTrace();
                    if (view != null) {
                        view.hideLoading();
                    }
                });
            compositeDisposable.add(compositeDisposableApplications);
        }
    }

    public PortalContract getModel() {
        return model;
    }

    public CardListView getView() {
        return view;
    }

    /**
     * indexOf relies on equals, so the mapping depends on how the element type defines equality;
     * the cost is the old size times the fresh size.
     */
    public <T> SparseIntArray getIndexDiffMapping(List<T> old, List<T> fresh) {
        SparseIntArray mapping = new SparseIntArray(fresh.size());
        for (int i = 0; i < fresh.size(); ++i) {
            mapping.append(i, old.indexOf(fresh.get(i)));
        }
        return mapping;
    }

    public String getTabGuid() {
        return tabGuid;
    }

    public PageFrame getControl() {
        return control;
    }

    public void portalChangeFail() {
        // Switches the card view into edit mode and toasts the module_portal_change_fail string.
        view.setEditMode(true);
        ToastUtils2.showShortToast(control.getContext().getString(R.string.module_portal_change_fail));
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }
}

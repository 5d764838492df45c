/*
 * Installs three hooks on AboutActions for applet about menus: a provider of extra actions that
 * adds none, a filter that hides some actions and adjusts the title, icon or selected state of
 * others, and a handler that carries out the chosen action. The constructor registers with
 * EventBus, so the first getInstance call also subscribes onReceiveMsg, which hides the float
 * window and reorders tasks on three event codes. The add/remove common action depends on the
 * filter having set its icon, because the handler picks add or remove by that icon.
 */
package app.lock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.quaralia.core.util.EpointAppManager;

import com.quaralia.app.R;
import com.quaralia.app.view.InitActivity;
import com.quaralia.app.view.LoginAccountActivity;
import com.quaralia.app.view.LoginPasswordActivity;
import com.quaralia.app.view.LoginSmsTipActivity;
import com.quaralia.app.view.LoginWaysTipActivity;
import com.quaralia.app.view.SecurityCreateGestureActivity;
import com.quaralia.app.view.SecurityGestureLoginActivity;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.h5applets.bean.AboutActionBean;
import com.quaralia.ejs.h5applets.bean.FloatBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;

import app.api.MobileApi;
import app.util.ImPluginManager;
import app.common.AppContext;
import app.common.file.FileUtils;
import app.common2.ToastUtils2;
import d.j.g.event.EventMessage;
import app.core.network.callback.ResponseCallback;
import app.net.observer.BaseObserver;
import d.j.g.client.net.LoadingTransformers;
import midevik.cache.Epth5CacheManager;
import app.plugin.PluginLoader;
import midevik.page.Epth5BasePage;
import app.storage2.AppStorage;
import floatwindow.control.AboutActions;
import floatwindow.control.AppletTaskManager;
import floatwindow.control.FloatAppletManager;
import app.ui.contract.AppletsFragment;
import app.component.manager.ComponentManager;
import app.service2.ServiceLocator;
import app.dialog.DialogUtils;
import work.navigation.MiniAppLauncher;
import io.reactivex.Observable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Configures the about menu of midevik applets: which actions appear, how their titles and icons
 * read, and what each one does. It also reacts to EventBus messages.
 */
public class Epth5ActionHandler {

    /**
     * Singleton reference; creating it through getInstance also registers it with EventBus.
     */
    public static Epth5ActionHandler instance = null;

    public Epth5ActionHandler() {
        // The isRegistered check keeps the instance from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public static synchronized Epth5ActionHandler getInstance() {
        if (instance == null) {
            instance = new Epth5ActionHandler();
        }
        return instance;
    }

    /**
     * Registration happens only in the constructor, so once this runs, getInstance keeps returning
     * the same instance and it receives no more events.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The activities listed here are passed to AppletTaskManager as keep-alive classes. The midevik
     * menu hooks are installed afterwards, so calling this also installs them.
     */
    public void initPageWhitelist() {
        AppletTaskManager.registerKeepAliveClasses(
                SecurityCreateGestureActivity.class,
                SecurityGestureLoginActivity.class,
                GestureLoginActivity.class,
                CreateGestureActivity.class,
                FingerLoginActivity.class,
                LoginAccountActivity.class,
                LoginSmsTipActivity.class,
                LoginPasswordActivity.class,
                LoginWaysTipActivity.class,
                InitActivity.class
        );
        setupEpth5Actions();
    }

    public void setupEpth5Actions() {
        // A new empty list is returned for every applet, so no extra actions are added to the
        // menu.
        AboutActions.setExtraActionProvider(new AboutActions.ExtraActionProvider() {
            @Override
            public List<AboutActionBean> provideActions(Epth5Bean epth5Bean) {
                ArrayList<AboutActionBean> extraActions = new ArrayList<>();
                return extraActions;
            }
        });
        // Returning false removes an action from the menu and true keeps it. The add-to-work,
        // shortcut, setting and opinion actions are always removed; unlisted ids are always kept.
        AboutActions.setActionFilter(new AboutActions.ActionFilter() {
            @Override
            public boolean accept(Epth5Bean epth5Bean, AboutActionBean aboutActionBean, JsonObject extra) {
                if (aboutActionBean.getId() == R.id.midevik_user_action_addwork) {
                    return false;
                }
                // Add/remove common is hidden for applets whose detail type is "base". Otherwise
                // it is shown, and the "added" extra picks the remove title and icon when it is
                // "1" and the add title and icon for any other value; without that key the title
                // and icon are left as they are.
                if (aboutActionBean.getId() == R.id.midevik_user_action_addusual) {
                    IEpth5DetailBean epth5Detail = epth5Bean.epth5Detail;
                    if (epth5Detail != null && TextUtils.equals(epth5Detail.getMinih5type(), "base")) {
                        return false;
                    }
                    // extra is read without a null check, so callers must pass a non-null object
                    // for this action.
                    if (extra.has("added")) {
                        String isAdd = extra.get("added").getAsString();
                        if (TextUtils.equals(isAdd, "1")) {
                            aboutActionBean.setTitle(AppContext.getApplication().getBaseContext().getString(R.string.midevik_remove_uasual));
                            aboutActionBean.setIconResid(R.mipmap.all_btn_removecommon);
                        } else {
                            aboutActionBean.setTitle(AppContext.getApplication().getBaseContext().getString(R.string.midevik_add_uasual));
                            aboutActionBean.setIconResid(R.mipmap.all_btn_addcommon);
                        }
                    }
                    return true;
                }
                if (aboutActionBean.getId() == R.id.midevik_user_action_addshortcut) {
                    return false;
                }
                if (aboutActionBean.getId() == R.id.midevik_setting_action_setting) {
                    return false;
                }
                if (aboutActionBean.getId() == R.id.midevik_setting_action_opinion) {
                    return false;
                }
                // Share is shown only when messaging is enabled and the plugin reports state "1".
                // The calling thread is blocked until the plugin callback releases the latch.
                if (aboutActionBean.getId() == R.id.midevik_user_action_share) {
                    if (ImPluginManager.getInstance().isMessageEnabled()) {
                        // A one-element array lets the anonymous callback write the result, since
                        // captured locals must be effectively final.
                        final boolean[] showShareAction = {false};
                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        Map<String, String> params = new HashMap<>(1);
                        params.put("method", "getLoginState");
                        Application app = AppContext.getApplication();
                        ComponentManager.getInstance().callActionWithParams(app, ImPluginManager.getInstance().getPluginType(),
                                "provider", "serverOperation", params, new ResponseCallback<JsonObject>() {
                                    @Override
                                    public void onResponse(JsonObject jsonObject) {
                                        // The result is written before the latch is released, so
                                        // the await below reads the reported state.
                                        try {
                                            if (jsonObject != null) {
                                                // A missing "state" key or a null response leaves
                                                // the result at false.
                                                showShareAction[0] = jsonObject.has("state") &&
                                                        TextUtils.equals(jsonObject.get("state").getAsString(), "1");
                                            }
                                        } finally {
                                            countDownLatch.countDown();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int i, String s, JsonObject jsonObject) {
                                        countDownLatch.countDown();
                                        showShareAction[0] = false;
                                    }
                                });
                        // Wait for the plugin to report the login state before deciding
                        try {
                            // await has no timeout, so it returns only after a callback counts
                            // down or the thread is interrupted; on interrupt, the flag is
                            // restored and the current value, normally false, is returned.
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                        }
                        return showShareAction[0];
                    }
                    return false;
                }
                if (aboutActionBean.getId() == R.id.midevik_setting_action_float) {
                    // The float action is always kept, and its selected state mirrors the stored
                    // float flag for this applet id and debug pair.
                    aboutActionBean.setSelected(AppStorage.getInstance(epth5Bean.getAppid(), epth5Bean.isDebug()).isFloatWindowShown());
                }
                return true;
            }
        });
        AboutActions.setActionHandler(new AboutActions.ActionHandler() {
            @Override
            public void onAction(AppletsFragment appletsFragment, Epth5Bean epth5Bean, AboutActionBean aboutActionBean) {
                // Actions are dispatched by resource id; ids not matched by any branch do nothing.
                int id = aboutActionBean.getId();
                if (id == R.id.midevik_user_action_share) {
                    AboutActions.sendLinkMessage(appletsFragment, epth5Bean);
                } else if (id == R.id.midevik_user_action_addusual) {
                    IEpth5DetailBean epth5Detail = epth5Bean.epth5Detail;
                    if (epth5Detail != null) {
                        // The icon set by the filter chooses the request: the add icon calls
                        // getApplicationInfo and the remove icon calls getApplicationDetail. An
                        // action carrying neither icon does nothing. Both requests go through the
                        // default loading transformer and report failure by showing the server's
                        // message as a toast.
                        if (aboutActionBean.getIconResid() == R.mipmap.all_btn_addcommon) {
                            Observable<BaseData<JsonObject>> observable = MobileApi.getApplicationInfo(epth5Detail.getAppguid());
                            if (observable != null) {
                                observable.compose(LoadingTransformers.defaultTransformer())
                                        .subscribe(new BaseObserver<JsonObject>() {
                                            @Override
                                            public void handleFailure(int errorCode, String errorMemo, JsonObject data) {
                                                ToastUtils2.showShortToast(errorMemo);
                                            }

                                            @Override
                                            public void handleSuccess(JsonObject data) {
                                                Map<String, Object> params = new HashMap<>(2);
                                                params.put("applicationguid", epth5Detail.getAppguid());
                                                params.put("added", "1");
                                                // On success, the event carries the applet guid and
                                                // the "added" value "1", the same value the filter
                                                // reads from the "added" extra.
                                                EventBus.getDefault().post(new EventMessage(3271, params));
                                                if (appletsFragment != null) {
                                                    appletsFragment.updateAboutTitle("1");
                                                }
                                                ToastUtils2.showShortToast(AppContext.getApplication().getBaseContext().getString(R.string.midevik_add_uasual_success));
                                            }
                                        });
                            }
                        }
                        if (aboutActionBean.getIconResid() == R.mipmap.all_btn_removecommon) {
                            Observable<BaseData<JsonObject>> observable = MobileApi.getApplicationDetail(epth5Detail.getAppguid());
                            if (observable != null) {
                                observable.compose(LoadingTransformers.defaultTransformer())
                                        .subscribe(new BaseObserver<JsonObject>() {
                                            @Override
                                            public void handleFailure(int errorCode, String errorMemo, JsonObject data) {
                                                ToastUtils2.showShortToast(errorMemo);
                                            }

                                            @Override
                                            public void handleSuccess(JsonObject data) {
                                                Map<String, Object> params = new HashMap<>(2);
                                                params.put("applicationguid", epth5Detail.getAppguid());
                                                params.put("added", "0");
                                                // Mirrors the add branch with "0", so subscribers of
                                                // the same event code can tell removal from
                                                // addition.
                                                EventBus.getDefault().post(new EventMessage(3271, params));
                                                if (appletsFragment != null) {
                                                    appletsFragment.updateAboutTitle("0");
                                                }
                                                ToastUtils2.showShortToast(AppContext.getApplication().getBaseContext().getString(R.string.midevik_remove_uasual_success));
                                            }
                                        });
                            }
                        }
                    }
                } else if (id == R.id.midevik_user_action_intro) {
                    // Opening the intro needs both the fragment's context and the applet detail.
                    // The page is opened on the current activity with "tabGuid=" followed by the
                    // applet guid.
                    Context context = appletsFragment.getContext();
                    if (context != null) {
                        if (epth5Bean.epth5Detail != null) {
                            MiniAppLauncher.instance.openIntroPage(EpointAppManager.getInstance().getCurrentActivity(), "tabGuid=" + epth5Bean.epth5Detail.getAppguid(), true);
                        }
                    }
                } else if (id == R.id.midevik_user_action_addwork) {
                    // Add-to-work, like the setting action below, only shows its own title as a
                    // toast.
                    ToastUtils2.showShortToast(aboutActionBean.getShowTitle());
                } else if (id == R.id.midevik_user_action_addshortcut) {
                    IEpth5DetailBean epth5Detail = epth5Bean.epth5Detail;
                    // Shortcuts are created only when the detail is the concrete Epth5DetailBean;
                    // other implementations are ignored.
                    if (epth5Detail instanceof Epth5DetailBean) {
                        AboutActions.addShortcut(appletsFragment, (Epth5DetailBean) epth5Detail);
                    }
                } else if (id == R.id.midevik_setting_action_float) {
                    AppStorage appDataStorage = AppStorage.getInstance(epth5Bean.getAppid(), epth5Bean.isDebug());
                    // Toggles the float window. If it is shown, it is removed and the stored flag
                    // is set to false. Otherwise, a missing overlay permission opens the system
                    // settings page and the flag is left unchanged. When the permission is
                    // present, a successful add shows or refreshes the window, sends the applet's
                    // task back, brings the current task forward and stores true, while a failed
                    // add shows a dialog.
                    if (appDataStorage.isFloatWindowShown()) {
                        FloatAppletManager.removeFloat(new FloatBean(epth5Bean));
                        appDataStorage.setFloatWindowShown(false);
                    } else {
                        // Settings.canDrawOverlays exists only from API 23 (M), and below that
                        // level the overlay permission is not checked at runtime, so the check is
                        // guarded by the SDK version.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && !Settings.canDrawOverlays(appletsFragment.getContext())) {
                            ToastUtils2.showShortToast(AppContext.getApplication().getBaseContext().getString(R.string.midevik_please_grant_float_window));
                            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                    Uri.parse("package:" + AppContext.getApplication().getPackageName()));
                            // The settings page is started with request code 0 on the fragment, so
                            // the result is delivered to that fragment.
                            appletsFragment.startActivityForResult(intent, 0);
                        } else {
                            if (FloatAppletManager.addFloat(new FloatBean(epth5Bean))) {
                                if (FloatAppletManager.isFloatWindowShown()) {
                                    FloatAppletManager.refreshFloatWindow();
                                } else {
                                    FloatAppletManager.showIfNeeded();
                                }
                                Activity activity = appletsFragment.getActivity();
                                if (activity != null) {
                                    // moveTaskToBack(true) sends the whole task back whether or
                                    // not this activity is the task's root.
                                    activity.moveTaskToBack(true);
                                }
                                AppletTaskManager.moveCurrentTaskToFront();
                                appDataStorage.setFloatWindowShown(true);
                            } else {
                                DialogUtils.showMessageWithListener(appletsFragment.getActivity(),
                                        AppContext.getApplication().getBaseContext().getString(R.string.midevik_please_clear_float_count), "", null);
                            }
                        }
                    }
                } else if (id == R.id.midevik_setting_action_setting) {
                    ToastUtils2.showShortToast(aboutActionBean.getShowTitle());
                } else if (id == R.id.midevik_setting_action_opinion || id == R.id.midevik_setting_action_problem) {
                    Context context = appletsFragment.getContext();
                    if (context != null) {
                        // As in the intro branch, nothing is opened without epth5Detail.
                        if (epth5Bean.epth5Detail != null) {
                            // For example, guid "g1" and name "Demo" give
                            // "applicationguid=g1&applicationname=Demo". This string is passed to
                            // the feedback mini app named by the mini_feedback string.
                            String params = String.format("applicationguid=%s&applicationname=%s", epth5Bean.epth5Detail.getAppguid(), epth5Bean.epth5Detail.getName());
                            MiniAppLauncher.instance.openMiniApp(EpointAppManager.getInstance().getCurrentActivity(), context.getString(R.string.mini_feedback), params, true);
                        }
                    }
                } else if (id == R.id.midevik_setting_action_reenter) {
                    // For example, a cache root "/cache" and appid "a1" give "/cache/a1". The
                    // folder is deleted before event 9002 is posted with the same appid.
                    String appRuningPath = Epth5CacheManager.getCacheRootDir(false) + "/" + epth5Bean.getAppid();
                    FileUtils.deleteRecursively(new File(appRuningPath));
                    EventMessage eventMessage = new EventMessage(9002);
                    ArrayMap<String, Object> params = new ArrayMap<>();
                    params.put("appid", epth5Bean.getAppid());
                    eventMessage.params = params;
                    EventBus.getDefault().post(eventMessage);
                } else if (id == R.id.midevik_setting_action_check_update) {
                    // A selected check-update action closes the old activities through the page's
                    // loader, provided both the page and the loader exist. An unselected one only
                    // shows a fixed message dialog.
                    if (aboutActionBean.isSelected()) {
                        Epth5BasePage basePage = appletsFragment.getPresenter2();
                        if (basePage != null) {
                            PluginLoader gesturePagerFragment = basePage.getLoader();
                            if (gesturePagerFragment != null) {
                                gesturePagerFragment.closeOldActivities();
                            }
                        }
                    } else {
                        DialogUtils.showMessageDialog(appletsFragment.getActivity(), "提示", "当前已经是最新版本");
                    }
                }
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which lets the task and float window
     * calls below touch the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {

        if (257 == msg.code
                || 8199 == msg.code
                || 258 == msg.code) {
            // Tasks are reordered only for a positive task id, but the float window is hidden for
            // all three codes whatever the id.
            int taskId = ServiceLocator.getService(ICommonInfoProvider.class).getTaskId();
            if (taskId > 0) {
                AppletTaskManager.finishOtherTasks();
                AppletTaskManager.moveCurrentTaskToFront();
            }
            FloatAppletManager.hideFloatWindow();
        }
    }
}

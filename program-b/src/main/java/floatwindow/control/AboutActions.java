/*
 * Defines the applet menu entries as two static lists of action beans, built once when the class
 * loads, plus three host hooks (extra-action provider, filter, handler) held in static fields.
 * getActions copies the two lists into one and appends whatever the provider returns for the given
 * applet. sendLinkMessage picks an enabled messaging plugin and asks it, through ComponentManager,
 * to send a link built from the applet's id and detail bean. addShortcut and createShortcut turn
 * the fragment's task icon into a pinned home-screen shortcut that opens ShortcutTargetActivity
 * with the appid, then show a tip dialog unless the user has turned it off.
 */
package floatwindow.control;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.quaralia.ejs.R;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.h5applets.bean.AboutActionBean;
import com.quaralia.ejs.h5applets.common.AddShortCutReceiver;
import com.quaralia.ejs.h5applets.view.ShortcutTargetActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.ui.contract.AppletsFragment;
import app.ui.dialog2.ShortcutTipDialog;
import app.common.AppContext;
import app.common.ConfigStore;
import app.common2.ToastUtils2;
import app.component.manager.ComponentManager;
import app.service2.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the built-in menu actions and the hooks that let the host add, filter and handle them.
 */
public class AboutActions {
    /**
     * Public, mutable and shared by every caller; after the static block it holds five beans, in
     * this order: add-usual, intro, share, add-to-work, add-shortcut.
     */
    public static List<AboutActionBean> commonActions = new ArrayList<>();
    /**
     * After the static block it holds six beans, in this order: opinion, problem, reenter, float,
     * check-update, setting.
     */
    public static List<AboutActionBean> settingActions = new ArrayList<>();

    /**
     * Stays null until setExtraActionProvider is called, and getActions then adds no extras.
     */
    public static ExtraActionProvider extraActionProvider;

    public static ActionHandler actionHandler;
    public static ActionFilter actionFilter;
    static {
        // The static block runs on first use of the class, so AppContext.getApplication() must
        // already return the application by then, because every title below comes from its
        // getString.
        Application context = AppContext.getApplication();
        AboutActionBean addUsual = new AboutActionBean(R.id.midevik_user_action_addusual);
        addUsual.setIconResid(R.drawable.ic_midevik_addusual);
        addUsual.setTitle(context.getString(R.string.midevik_add_uasual));
        // Type 0 marks user actions and goes in commonActions; type 1 marks setting actions and
        // goes in settingActions.
        addUsual.setType(0);
        commonActions.add(addUsual);
        AboutActionBean intro = new AboutActionBean(R.id.midevik_user_action_intro);
        intro.setIconResid(R.drawable.ic_midevik_intro);
        intro.setTitle(context.getString(R.string.midevik_intro));
        intro.setType(0);
        commonActions.add(intro);
        AboutActionBean share = new AboutActionBean(R.id.midevik_user_action_share);
        share.setIconResid(R.drawable.ic_midevik_share2);
        share.setTitle(context.getString(R.string.midevik_share));
        share.setType(0);
        commonActions.add(share);


        AboutActionBean feedback = new AboutActionBean(R.id.midevik_setting_action_opinion);
        feedback.setIconResid(R.drawable.ic_midevik_opinion);
        feedback.setTitle(context.getString(R.string.midevik_opinion));
        feedback.setType(1);
        settingActions.add(feedback);

        AboutActionBean problem = new AboutActionBean(R.id.midevik_setting_action_problem);
        problem.setIconResid(R.drawable.ic_midevik_problem);
        problem.setTitle(context.getString(R.string.midevik_problem));
        problem.setType(1);
        settingActions.add(problem);

        AboutActionBean reenter = new AboutActionBean(R.id.midevik_setting_action_reenter);
        reenter.setIconResid(R.drawable.ic_midevik_reenter);
        reenter.setTitle(context.getString(R.string.midevik_reenter));
        reenter.setType(1);
        settingActions.add(reenter);


        AboutActionBean floatActionBean = new AboutActionBean(R.id.midevik_setting_action_float);
        floatActionBean.setIconResid(R.drawable.ic_midevik_float2);
        // Actions with a selected icon and title are toggles whose alternate state shows once
        // selected.
        floatActionBean.setSelectedIconResid(R.drawable.ic_midevik_cancel_float2);
        floatActionBean.setTitle(context.getString(R.string.midevik_float));
        floatActionBean.setSelectedTitle(context.getString(R.string.midevik_close_float));
        floatActionBean.setType(1);
        settingActions.add(floatActionBean);

        AboutActionBean actionBean = new AboutActionBean(R.id.midevik_setting_action_check_update);
        actionBean.setIconResid(R.drawable.ic_midevik_check_update);
        actionBean.setTitle(context.getString(R.string.midevik_check_update));
        actionBean.setType(1);
        settingActions.add(actionBean);

        // This bean is declared after the setting beans but goes into commonActions, so it takes
        // fourth place there; list order follows the add calls, not the order of the code blocks.
        AboutActionBean addToWorkBean = new AboutActionBean(R.id.midevik_user_action_addwork);
        addToWorkBean.setIconResid(R.drawable.iv_midevik_addwork);
        addToWorkBean.setTitle(context.getString(R.string.midevik_add_to_work));
        addToWorkBean.setSelectedIconResid(R.drawable.ic_midevik_deletework);
        addToWorkBean.setSelectedTitle(context.getString(R.string.midevik_remove_from_work));
        addToWorkBean.setType(0);
        commonActions.add(addToWorkBean);

        AboutActionBean addShortcutBean = new AboutActionBean(R.id.midevik_user_action_addshortcut);
        addShortcutBean.setIconResid(R.drawable.ic_midevik_add_shortcut);
        addShortcutBean.setTitle(context.getString(R.string.midevik_add_shortcut));
        addShortcutBean.setType(0);
        commonActions.add(addShortcutBean);

        AboutActionBean setting = new AboutActionBean(R.id.midevik_setting_action_setting);
        setting.setIconResid(R.drawable.ic_midevik_setting);
        setting.setTitle(context.getString(R.string.midevik_setting));
        setting.setType(1);
        settingActions.add(setting);

    }

    public static ActionFilter getActionFilter() {
        return actionFilter;
    }

    public static void setActionFilter(ActionFilter actionFilter) {
        AboutActions.actionFilter = actionFilter;
    }

    /**
     * Only one handler is held at a time; each call replaces the previous one, and a null argument
     * clears it.
     */
    public static void setActionHandler(ActionHandler actionHandler) {
        AboutActions.actionHandler = actionHandler;
    }

    public static void setExtraActionProvider(ExtraActionProvider extraActionProvider) {
        AboutActions.extraActionProvider = extraActionProvider;
    }

    /**
     * 发消息超链接
     */
    public static void sendLinkMessage(AppletsFragment fragment, Epth5Bean epth5Bean) {
        // The provider returned by ServiceLocator is used without a null check, so it must be
        // registered before a link is sent.
        ICommonInfoProvider iCommonInfoProvider = ServiceLocator
                .getService(ICommonInfoProvider.class);
        String ccimPluginName = "ccim";

        // If both plugins are enabled, rongy wins because it is checked last; with neither,
        // nothing is sent.
        String messagePlugin = null;
        if (iCommonInfoProvider.pluginEnable(ccimPluginName)) {
            messagePlugin = ccimPluginName;
        }
        String rongPluginName = "rongy";
        if (iCommonInfoProvider.pluginEnable(rongPluginName)) {
            messagePlugin = rongPluginName;
        }
        if (TextUtils.isEmpty(messagePlugin)) {
            return;
        }
        // When epth5Detail is null, only method and url are put in the map.
        IEpth5DetailBean detailBean = epth5Bean.epth5Detail;
        // The initial capacity of 5 matches the most keys this method can put: method, title,
        // description, icon and url.
        Map<String, String> params = new HashMap<>(5);
        params.put("method", "sendlinkmsg");
        if (detailBean != null) {
            params.put("title", detailBean.getName());
            // Only the concrete Epth5DetailBean carries a description and an icon, so other detail
            // types send just the title.
            if (detailBean instanceof Epth5DetailBean) {
                Epth5DetailBean epth5DetailBean = (Epth5DetailBean) detailBean;
                params.put("description", epth5DetailBean.getDes());
                params.put("icon", epth5DetailBean.getIcon());
            }
        }
        StringBuilder url = new StringBuilder();
        url.append("h5").append("://").append(epth5Bean.getAppid());
        if(epth5Bean.isDebug()){
            url.append(".debug");
        }
        params.put("url", url.toString());
        // The chosen plugin gets its "provider" component's "serverOperation" action, with the map
        // as parameters; the call returns nothing.
        ComponentManager.getInstance().callActionWithParams(fragment.getContext(), messagePlugin,
                "provider", "serverOperation", params, null);
    }

    /**
     * This needs both a context and a task icon. If the fragment has no context or getTaskIcon
     * returns null, no shortcut is requested and a failure toast is shown instead.
     */
    public static void addShortcut(AppletsFragment fragment, Epth5DetailBean epth5DetailBean) {
        Context context = fragment.getContext();
        Bitmap taskIcon = fragment.getTaskIcon();
        if (context != null && taskIcon != null) {
            IconCompat taskIconCompat = IconCompat.createWithBitmap(taskIcon);
            Bundle bundle = new Bundle();
            // The appid travels as an intent extra to ShortcutTargetActivity, because
            // createShortcut copies this bundle into the launch intent.
            bundle.putString("appid", epth5DetailBean.getAppid());
            // The shortcut id is derived from the appid, so each applet has one stable shortcut
            // id.
            String shortcutId = "midevik-" + epth5DetailBean.getAppid();
            //添加shortcut
            AboutActions.createShortcut(context, shortcutId, epth5DetailBean.getName(), taskIconCompat, bundle, ShortcutTargetActivity.class);

            // The tip check runs right after the pin request, so the dialog can appear whether or
            // not the launcher supports pinning.
            ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
            // The tip dialog is shown unless the stored value for this user guid is exactly "1".
            String suspiciousKey = "hide_shortcut_tip_" + provider.getUserInfo().optString(
                    "userguid");
            String userChoice = ConfigStore.Companion.getString(suspiciousKey);

            if (!TextUtils.equals(userChoice, "1")) {
                //展示提示性弹框
                ShortcutTipDialog dialog = new ShortcutTipDialog();
                dialog.show(fragment.getChildFragmentManager(), "short_cut_tip");
            }
        } else {
            // AppContext's application supplies the toast text here, since the fragment's own
            // context may be the missing piece.
            fragment.showToast(AppContext.getApplication().getString(R.string.midevik_add_shortcut_failed));
        }
    }

    /**
     * 请求创建桌面快捷方式，系统不支持时给出提示
     */
    public static void createShortcut(Context context, String id,
                                      String shortLabel, IconCompat icon, Bundle bundle,
                                      Class<?> clz) {
        // When pinning is not supported, nothing is created and only a toast is shown, so callers
        // get no return value that tells the two outcomes apart.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            // An explicit intent to the given class with ACTION_VIEW; pinned shortcuts require an
            // intent that has an action set.
            Intent shortcutIntent = new Intent(context, clz);
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            shortcutIntent.putExtras(bundle);
            // The same label is used for both the short and the long label, and the id passed in
            // decides which shortcut a later pin request with that id refers to.
            ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, id).setIcon(icon).setShortLabel(shortLabel).setLongLabel(shortLabel).setIntent(shortcutIntent).build();
            // The system sends this broadcast to AddShortCutReceiver through the IntentSender
            // below, once the user has confirmed the pin.
            Intent pinnedShortcutCallbackIntent = new Intent(context, AddShortCutReceiver.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses a single broadcast PendingIntent for
            // every pin request.
            PendingIntent positiveIntent = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, positiveIntent.getIntentSender());
        } else{
            ToastUtils2.showShortToast(AppContext.getApplication().getString(R.string.midevik_unspport_shortcut));
        }
    }


    /**
     * The copy is shallow: the returned list holds the same bean objects as commonActions and
     * settingActions, so changing a bean's fields, such as its selected state, shows up in every
     * later call.
     */
    public static List<AboutActionBean> getActions(Epth5Bean epth5Bean) {
        // Builds a fresh list with common actions, then setting actions, then any extras, so
        // callers may change it without touching the shared lists.
        List<AboutActionBean> localActions = new ArrayList<>(commonActions);
        localActions.addAll(AboutActions.settingActions);
        // The field is read once into a local, so the null check and the provideActions call use
        // the same provider even if the setter runs in between.
        ExtraActionProvider provider = extraActionProvider;
        if (provider != null) {
            // The provider must return a non-null list, because ArrayList.addAll throws
            // NullPointerException on null; an empty list simply adds nothing.
            List<AboutActionBean> extraActions = provider.provideActions(epth5Bean);
            // Extra actions are appended after the built-in ones.
            localActions.addAll(extraActions);
        }
        return localActions;
    }


    public static ActionHandler getActionHandler() {
        return actionHandler;
    }

    /**
     * getActions asks the provider again on every call, passing the current applet, so the extras
     * it returns can differ from one applet to another.
     */
    public static interface ExtraActionProvider {
        /**
         * 需要加载的扩展的Action
         */
        List<AboutActionBean> provideActions(Epth5Bean epth5Bean);
    }

    public static interface ActionFilter {
        boolean accept(Epth5Bean epth5Bean, AboutActionBean actionBean, JsonObject appletConfig);
    }

    /**
     * The handler gets the fragment together with the applet and the chosen bean, so one handler
     * can serve actions that need the fragment's context or its child fragment manager.
     */
    public static interface ActionHandler {
        void onAction(AppletsFragment fragment, Epth5Bean epth5Bean, AboutActionBean actionBean);
    }
}

/*
 * Holds the static state behind the floating applet window and updates it from activity lifecycle
 * calls. openedFloats is the persisted list, capped at five and saved as JSON per login id;
 * allFloats is what the window shows, and it also gets the main-app entry while an activity
 * outside the main task is resumed. restoreFloats replaces openedFloats with the saved list, so it
 * belongs before any addFloat call. Refresh calls do nothing while the window is hidden;
 * showFloatWindow builds a fresh window from allFloats.
 */
package floatwindow.control;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.h5applets.bean.FloatBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import app.storage2.AppStorage;
import app.core.applets.floatwindow.view.window.FloatWindow;
import app.core.applets.floatwindow.view.window.FloatWindowBase;
import app.common.AppContext;
import app.common.ConfigStore;
import app.logging.Logger;
import app.service2.ServiceLocator;

import kotlin.collections.CollectionsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FloatAppletManager {
    public static FloatWindow floatWindow;

    public static List<FloatBean> openedFloats = new ArrayList<>();

    public static final List<FloatBean> allFloats = new ArrayList<>();

    /**
     * Gson cannot instantiate the IEpth5DetailBean interface, so the deserializer always builds an
     * Epth5DetailBean; the serializer writes Epth5DetailBean instances as that concrete type and
     * uses default serialization for other implementations.
     */
    public static final Gson gson = new GsonBuilder().registerTypeAdapter(IEpth5DetailBean.class,
            new JsonDeserializer<IEpth5DetailBean>() {
        public final IEpth5DetailBean deserialize(JsonElement json, Type typeOfT,
                                                  JsonDeserializationContext context) throws JsonParseException {
            return (Epth5DetailBean) context.deserialize(json, Epth5DetailBean.class);
        }
    }).registerTypeAdapter(IEpth5DetailBean.class, new JsonSerializer<IEpth5DetailBean>() {
        public final JsonElement serialize(IEpth5DetailBean src, Type typeOfSrc, JsonSerializationContext context) {
            if (src instanceof Epth5DetailBean) {
                return context.serialize(src, Epth5DetailBean.class);
            }
            return context.serialize(src);
        }
    }).create();

    public static boolean addFloat(FloatBean floatBean) {
        for (FloatBean bean: openedFloats) {
            Logger.logDebug(() -> {
                return bean.getId();
            });
        }
        Logger.logError(() -> {
            return floatBean.getId();
        });
        // Example: with five opened entries, a sixth bean returns false and leaves allFloats and
        // storage untouched, while a bean already in openedFloats skips the cap, is added to
        // allFloats if missing, and is saved again.
        if (!openedFloats.contains(floatBean)) {
            if (openedFloats.size() >= 5) {
                return false;
            } else {
                openedFloats.add(floatBean);
            }
        }
        if (!allFloats.contains(floatBean)) {
            allFloats.add(floatBean);
        }
        saveFloats();
        return true;
    }

    public static void removeFloat(FloatBean floatBean) {
        allFloats.remove(floatBean);
        openedFloats.remove(floatBean);
        saveFloats();
    }

    public static void showFloatWindow() {
        final Application context = AppContext.getApplication();
        // From API level M onward the window needs overlay permission; without it the method
        // returns quietly and floatWindow keeps its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                return;
            }
        }
        floatWindow = new FloatWindow(context, allFloats, new FloatWindow.Listener() {
            @Override
            public void onClose(FloatBean item) {
                // Closing removes the entry from both lists and storage and clears that applet's
                // stored shown flag; once nothing is left the window hides.
                openedFloats.remove(item);
                allFloats.remove(item);
                saveFloats();
                Epth5Bean closedEpth5Bean = item.getEpth5Bean();
                if (closedEpth5Bean != null) {
                    AppStorage.getInstance(item.getId(), closedEpth5Bean.isDebug()).setFloatWindowShown(false);
                }
                if (allFloats.isEmpty()) {
                    FloatAppletManager.hideFloatWindow();
                }

            }

            @Override
            public void onClick(FloatBean floatBean) {
                if (FloatBean.APP_BASE_BEAN.equals(floatBean)) {
                    AppletTaskManager.moveCurrentTaskToFront();
                } else {
                    Epth5Bean epth5Bean = floatBean.getEpth5Bean();
                    if (epth5Bean != null) {
                        String appid = epth5Bean.getAppid();
                        AppletLauncher.openApplet(context, appid);
                    } else {
                        // An entry without an applet bean cannot be opened, so it is dropped from
                        // allFloats only, and openedFloats and storage keep it.
                        allFloats.remove(floatBean);
                        FloatAppletManager.refreshFloatWindow();
                    }
                }
                FloatWindow localFloatWindow = floatWindow;
                if (localFloatWindow != null) {
                    localFloatWindow.refreshView();
                }
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }
        });
        floatWindow.show();
    }

    public static void hideFloatWindow() {
        if (isFloatWindowShown()) {
            floatWindow.hide();
        }
    }

    public static boolean isFloatWindowShown() {
        FloatWindowBase localFloatWindow = floatWindow;
        if (localFloatWindow != null) {
            return localFloatWindow.isShowing();
        }
        return false;
    }

    public static void closeFloatById(String appId) {
        for (FloatBean bean: openedFloats) {
            if (TextUtils.equals(appId, bean.getId())) {
                // addFloat finds this entry already opened, so it only adds the entry to allFloats
                // if it is missing and saves, before the window refreshes.
                addFloat(bean);
                FloatAppletManager.refreshFloatWindow();
                break;
            }
        }
    }

    public static void removeFloatById(String appId) {
        for (FloatBean bean: allFloats) {
            if (TextUtils.equals(appId, bean.getId())) {
                // Breaking right after the removal keeps the for-each from throwing
                // ConcurrentModificationException; only allFloats changes, so storage still holds
                // the entry.
                allFloats.remove(bean);
                break;
            }
        }
        FloatAppletManager.refreshFloatWindow();
    }

    public static void restoreFloats() {
        ICommonInfoProvider iCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        // The key is this prefix plus the login id, or the bare prefix when none is set;
        // saveFloats builds the same key so both read and write one entry.
        String spKey = "float_applets-";
        spKey += iCommonInfoProvider.getUserInfo().optString("loginid", "");
        String floatApplets = ConfigStore.Companion.getString(spKey);
        try {
            // If parsing throws, openedFloats keeps its previous list; a missing stored string
            // makes Gson return null, which is replaced below.
            openedFloats = (List<FloatBean>) gson.fromJson(floatApplets,
                    new TypeToken<List<FloatBean>>() {}.getType());
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        if (openedFloats == null) {
            openedFloats = new ArrayList<>();
        }
        // distinct keeps the first of each equal bean in order, so entries already in allFloats
        // stay ahead of restored ones; allFloats is final, hence clear and refill.
        allFloats.addAll(openedFloats);
        List<FloatBean> uniqueFloats = CollectionsKt.distinct(allFloats);
        allFloats.clear();
        allFloats.addAll(uniqueFloats);
    }

    public static void saveFloats() {
        // Only openedFloats is written, so the main-app entry and entries held only in allFloats
        // are never stored.
        String floatApplets = gson.toJson(openedFloats);
        String spKey = "float_applets-";
        spKey += ServiceLocator.getService(ICommonInfoProvider.class)
                .getUserInfo().optString("loginid", "");
        ConfigStore.Companion.putString(spKey, floatApplets);
    }

    public static void showIfNeeded() {
        if (!isFloatWindowShown() && allFloats.size() > 0) {
            FloatAppletManager.showFloatWindow();
        }
    }

    /**
     * In an applet's task the main app gets its own entry, so the user can go back to it.
     */
    public static void onActivityResume(Activity activity) {
        if (activity.getTaskId() != ServiceLocator.getService(ICommonInfoProvider.class).getTaskId()
                && !allFloats.contains(FloatBean.APP_BASE_BEAN)) {
            // Index 0 puts the main-app entry in the first row, the one the adapter gives a zero
            // top margin.
            allFloats.add(0, FloatBean.APP_BASE_BEAN);
            FloatAppletManager.refreshFloatWindow();
        }
        FloatAppletManager.showIfNeeded();
    }

    public static void onActivityExit(Activity activity) {
        // An activity exiting inside the main task removes the main-app entry that
        // onActivityResume adds for other tasks.
        if (activity.getTaskId() == ServiceLocator.getService(ICommonInfoProvider.class).getTaskId()) {
            allFloats.remove(FloatBean.APP_BASE_BEAN);
            FloatAppletManager.refreshFloatWindow();
        }
        FloatAppletManager.showIfNeeded();
    }

    public static void refreshFloatWindow() {
        if (isFloatWindowShown()) {
            floatWindow.refresh();
        }
    }

}

/*
 * Adapts WebView's chrome callbacks for a page hosted in a bridge fragment. JavaScript dialogs
 * become app dialogs, prompt calls carry bridge messages to the page controller, and other events
 * go to the WebViewHost given at construction. A long-string prompt message is first rebuilt from
 * pieces stored under keys, read from an in-memory cache or else from persistent storage, and
 * those keys are then cleared in the background. File chooser and permission requests go to an
 * optional plugin service before the fallback runs. Fullscreen video is shown in an overlay on the
 * page root, with the nav bar hidden and the orientation switched until the view is hidden.
 */
package app.webview.client;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.service.IEJSWebChromeClientServiceProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.common.ConfigStore;
import app.ejs.bridge.PageController;
import floatwindow.control.AppletTaskManager;
import app.dialog.DialogUtils;
import app.logging.Logger;
import app.service2.ServiceLocator;
import app.storage2.AppStorage;
import app.task.ResultTask;
import app.theme.PageFrame;

import java.util.List;
import java.util.Map;

/**
 * 桥接Chrome客户端
 */
public class BridgeChromeClient extends WebChromeClient {
    /**
     * Static, so one value is shared by every instance; it is set to true when a custom view is
     * shown.
     */
    public static boolean customViewActive = false;
    public WebViewHost __host;
    /**
     * The fullscreen view now on screen, or null when none is shown; a second view is refused
     * while this is set.
     */
    public View customView;
    /**
     * Overlay created on the page root the first time a custom view is shown, and reused after
     * that.
     */
    public FrameLayout customViewContainer;
    /**
     * Kept so that onHideCustomView can tell WebView the view is gone.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Nav bar visibility saved before a custom view hides the bar, and put back when the view is
     * hidden.
     */
    public int originalVisibility = View.GONE;

    /**
     * Page frame taken once from the host's bridge at construction; it supplies the root view, the
     * nav bar and the activity.
     */
    public final PageFrame pageContext;

    public BridgeChromeClient(WebViewHost host) {
        super();
        this.__host = host;
        pageContext = host.getBridge().getTopBar();
    }

    /**
     * Looks up the environment bean registered for this page's activity; null means the page runs
     * without it, which isEpth5Available checks.
     */
    public final Epth5Bean getEpth5Bean() {
        return AppletTaskManager.getEnvOf(pageContext.getActivity());
    }

    @Override
    public boolean onJsAlert(final WebView view, final String url, final String message,
                             final JsResult result) {
        // The dialog's listener confirms, but result.cancel() below answers the script at once, so
        // the page's alert returns without waiting for the dialog.
        DialogUtils.showMessageWithListener(view.getContext(), null, message, (dialog, which) -> {
            result.confirm();
        });
        result.cancel();
        // Returning true tells WebView the alert was handled here, so it shows no dialog of its
        // own.
        return true;
    }

    @Override
    public boolean onJsConfirm(final WebView view, final String url, final String message,
                               final JsResult result) {
        // The positive button confirms and the negative one cancels, which the page sees as true
        // or false from confirm().
        DialogUtils.showDialogWithButtons(view.getContext(), null, message, false, "", "", (dialog, which) -> {
            result.confirm();
        }, (dialog, which) -> {
            result.cancel();
        });
        return true;
    }

    @Override
    public boolean onJsPrompt(final WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        // A long-string message is rebuilt from its stored pieces before dispatch; any other
        // message passes through unchanged.
        message = resolveBridgeUrl(message);
        // Effectively final copy, so that the logging lambda can capture it.
        String message2 = message;
        Logger.logDebug(() -> "jsbridge:onjsprompt:" + message2);

        if (__host.getBridge().getPageController() != null) {
            // The string returned by callJava becomes the value of the page's prompt() call.
            result.confirm(__host.getBridge().getPageController().getAuth().callJava(__host.getBridge(), message));
        } else {
            // With no page controller there is nothing to dispatch to, so the WebView goes to the
            // blank page and prompt() is answered without a value.
            __host.getBridge().getWebView().loadUrl(PageController.BLANK_URL);
            result.confirm();
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        __host.onProgressChanged(view, newProgress);
    }

    /**
     * Turns a long-string bridge message into its full text. The JSON after "veryLongString?" (15
     * characters, hence the offset) maps "storageKey" to a list of keys, and the pieces under
     * those keys are joined in list order. Example: keys [a, b] with a cached as "x" and b as "y"
     * give "xy". Any parse or lookup failure is swallowed and the original message is returned.
     */
    public final String resolveBridgeUrl(String message) {
        if (message.startsWith("EpointJSBridge://veryLongString")) {
            String paramString = message.substring(message.indexOf("veryLongString?") + 15);
            try {
                Gson gson = new Gson();
                Map<String, List<String>> paramMap = gson.fromJson(paramString, new TypeToken<Map<String, List<String>>>() {
                }.getType());
                if (paramMap.containsKey("storageKey")) {
                    StringBuilder s = new StringBuilder();
                    List<String> storageKey = paramMap.get("storageKey");
                    if (storageKey != null) {
                        for (String key : storageKey) {
                            // Pieces are removed from the in-memory cache as they are read, so
                            // each piece can be used only once.
                            String storageValue = StorageApi.longCacheMap.remove(key);
                            if (storageValue != null)
                                s.append(storageValue);
                        }
                        // Persistent storage is read only when the cache yields nothing; it is
                        // per-app storage when the page environment exists, and app-wide config
                        // otherwise.
                        if (s.toString().isEmpty())
                            for (String key : storageKey) {
                                final String storage;
                                if (isEpth5Available()) {
                                    Epth5Bean bean = getEpth5Bean();
                                    storage = AppStorage.getInstance(bean.getAppid(), bean.isDebug()).getString(key);
                                } else {
                                    storage = ConfigStore.instance.getString("" + key);
                                }
                                if (storage != null) {
                                    s.append(storage);
                                }
                            }
                    }
                    // The task runner is made on first use and reused for later messages.
                    if (taskRunner == null)
                        taskRunner = new ResultTask();
                    // the consumed keys are removed from storage in the background
                    taskRunner.execute(() -> {
                        if (isEpth5Available()) {
                            Epth5Bean bean = getEpth5Bean();
                            for (String key : storageKey) {
                                AppStorage.getInstance(bean.getAppid(), bean.isDebug()).deleteKey(key);
                            }
                        } else {
                            for (String key : storageKey) {
                                ConfigStore.instance.removeKey("" + key);
                            }
                        }
                        return null;
                    }, null);
                    // If no key has a value anywhere, the message becomes an empty string.
                    message = s.toString();
                }
            } catch (Exception e) {
            }
        }
        return message;
    }

    /**
     * Created the first time a long-string message carries storage keys.
     */
    public ResultTask taskRunner;

    public final boolean isEpth5Available() {
        return getEpth5Bean() != null;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A title beginning with index.html# is passed to the host as an empty title.
        __host.onReceivedTitle(view.getUrl(), title.startsWith("index.html#") ? "" : title);
    }

    /**
     * Optional plugin, looked up once when the client is built; null means every request takes the
     * default path.
     */
    public final IEJSWebChromeClientServiceProvider serviceProvider =
            ServiceLocator.findService(IEJSWebChromeClientServiceProvider.class);

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // The provider has handled the request when it returns true; otherwise WebView's default
        // handling applies.
        if (serviceProvider != null && serviceProvider.onPermissionRequest(request)) {
            return;
        }
        super.onPermissionRequest(request);
    }

    @Override
    public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // The plugin gets the request first, along with the host's chooser; the host chooser runs
        // when there is no plugin or the plugin declines.
        if (serviceProvider == null || !serviceProvider.onShowFileChooser(webView,
                filePathCallback, fileChooserParams,
                __host.getFileChooser())) {
            __host.getFileChooser().showFileChooser(webView, filePathCallback, fileChooserParams);
        }
        // Always true, so WebView waits for filePathCallback instead of cancelling the pick.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        View rootView = pageContext != null ? pageContext.getRootView() : null;
        // With no root view to show a dialog on, the location request is denied without asking.
        if (rootView == null) {
            callback.invoke(origin, false, false);
            return;
        }
        DialogUtils.showDialogWithButtons(rootView.getContext(), null, origin + " 请求获取您的位置信息", false, "", "", (dialog, which) -> {
            // A false retain flag means the choice covers this request only and is not remembered.
            callback.invoke(origin, true, false);
        }, (dialog, which) -> {
            callback.invoke(origin, false, false);
        });

        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        customViewActive = true;
        // The overlay is attached only when the root is a ViewGroup.
        if (customViewContainer == null) {
            View rootView = pageContext.getRootView();
            if (rootView instanceof ViewGroup) {
                customViewContainer = new FrameLayout(rootView.getContext());
                ((ViewGroup) rootView).addView(customViewContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // The new view is dismissed at once, and the view already on screen stays.
            callback.onCustomViewHidden();
            return;
        }

        customView = view;
        customView.setVisibility(View.VISIBLE);
        customViewCallback = callback;
        customViewContainer.addView(customView);
        customViewContainer.setVisibility(View.VISIBLE);
        // bringToFront puts the overlay above the page content in the root.
        customViewContainer.bringToFront();

        Context context = customViewContainer.getContext();
        if (pageContext != null && pageContext.getNavBar() != null) {
            View navView = pageContext.getNavBar().getRootView();
            if (navView != null) {
                // Saved before hiding, so that onHideCustomView restores the earlier state instead
                // of forcing VISIBLE.
                originalVisibility = navView.getVisibility();
                navView.setVisibility(View.GONE);
            }
        }
        // Orientation changes only when the overlay's context is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // When no custom view is shown there is nothing to undo, so repeated hide calls do
        // nothing.
        if (customView == null) return;

        customView.setVisibility(View.GONE);

        customViewContainer.removeView(customView);
        customView = null;
        customViewContainer.setVisibility(View.GONE);
        try {
            // Failures from the WebView callback are ignored, so the nav bar and orientation are
            // still restored below.
            customViewCallback.onCustomViewHidden();
        } catch (Exception e) {
        }

        Context context = customViewContainer.getContext();

        if (pageContext != null && pageContext.getNavBar() != null) {
            View navView = pageContext.getNavBar().getRootView();
            if (navView != null) {
                navView.setVisibility(originalVisibility);
            }
        }
        // Always returns to portrait, not to the orientation held before the view was shown.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}

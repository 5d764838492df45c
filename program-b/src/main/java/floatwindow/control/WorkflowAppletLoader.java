/*
 * Loads and opens the single workflow applet. Its directory name is read from resources, and it is
 * empty when the feature flag is off. Shared static instances are created lazily on first use.
 * loadWorkflow fetches the bundle detail through the plugin loader, saves it with its platform
 * params, and, when the version check reports an update, registers a callback that commits the
 * unzipped content. openWorkflowActivity resolves a local file URL, from the cache or the bundled
 * assets, and starts the screen class named in resources.
 */
package floatwindow.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.ejs.R;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.service.IWorkflowProvider;

import d.j.g.client.net.LoadingTransformers;
import app.common.AppContext;
import midevik.cache.Epth5CacheManager;
import app.plugin.PluginLoader;
import app.storage2.AppStorage;
import app.error.ApiException;
import app.service2.ServiceLocator;
import app.logging.Logger;

import io.reactivex.disposables.Disposable;

import kotlin.text.StringsKt;

import java.util.HashMap;

/**
 * 工作流小应用入口，提供对工作流小应用的加载、启动能力
 */
public class WorkflowAppletLoader {

    /**
     * Shared by getWorkflowStore, getWorkflowService and the update callback. It stays null while
     * the workflow directory is empty.
     */
    public static Epth5CacheManager workflowStore;
    public static PluginLoader workflowService;
    public static String workflowDir;
    /**
     * Holds the running fetch. While it is not disposed, further loadWorkflow calls return at
     * once.
     */
    public static Disposable loadDisposable;
    /**
     * May be null, which is why each use below checks it first.
     */
    public static final IWorkflowProvider workflowProvider = ServiceLocator.findService(IWorkflowProvider.class);

    public static void loadWorkflow(Epth5Bean workflowBean) {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            return;
        }
        if (workflowBean == null) {
            workflowBean = new Epth5Bean();
            workflowBean.epth5UriBean = Epth5UriBean.parse("h5://" + getWorkflowDir());
        }
        // This local shadows the static field of the same name.
        PluginLoader workflowService = getWorkflowService();
        io.reactivex.Observable<BaseData<IEpth5DetailBean>> observable = (io.reactivex.Observable) workflowService.fetchBundle(false, workflowBean);
        final Epth5Bean finalWorkflowBean = workflowBean;
        if (observable != null) {
            loadDisposable = observable
                    .compose(LoadingTransformers.defaultTransformer())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(response -> {
                        // Status codes 1 and 200 count as success: the detail is attached to the
                        // bean, saved, logged, and its platform params stored per appid and debug
                        // flag. Any other code becomes an ApiException carrying the server's text.
                        // A missing status becomes a generic load error.
                        BaseData.StatusBean status = response.getStatus();
                        if (status != null) {
                            int code = status.getCode();
                            switch (code) {
                                case 1:
                                case 200:
                                    IEpth5DetailBean bundle = response.getCustom();
                                    finalWorkflowBean.epth5Detail = bundle;
                                    AppStorage.saveDetail(bundle,finalWorkflowBean.isDebug());
                                    HashMap<String, String> platformParams = bundle.getParams();
                                    Logger.logVerbose(() -> "接口获取到的小程序详情:");
                                    Logger.logVerbose(new DetailBeanInvoker(bundle));
                                    if (platformParams != null && !platformParams.isEmpty()) {
                                        //获取接口中的参数列表,并将其保存至本地
                                        AppStorage.getInstance(finalWorkflowBean.getAppid(),finalWorkflowBean.isDebug()).savePlatformParams(platformParams);
                                    }
                                    return bundle;
                                default:
                                    throw new ApiException(code, status.getText());
                            }
                        }
                        throw new ApiException(-1, AppContext.getApplication().getString(R.string.midevik_load_server_error));
                    })
                    .map(workflowBundle -> {
                        // For an update status, a callback is registered before the bundle goes to
                        // handleStatus. On success, any pending unzipped content is committed and
                        // the provider's finishWorkflow is called. On failure, startWorkflow is
                        // called with a failure message.
                        int status = workflowService.compareVersion(workflowBundle);
                        if (workflowService.isUpdateStatus(status)) {
                            workflowService.setUpdateCallback(success -> {
                                if (success) {
                                    if (workflowStore.hasUnzipContent()) {
                                        workflowStore.commitUnzip();
                                        if (workflowProvider != null) {
                                            workflowProvider.finishWorkflow();
                                        }
                                    }
                                } else {
                                    if (workflowProvider != null) {
                                        workflowProvider.startWorkflow("解压失败");
                                    }
                                }
                            });
                            workflowService.handleStatus(new Pair<>(4, workflowBundle));
                        }
                        return status;
                    })
                    .subscribe(status -> {}, Throwable::printStackTrace);
        }
    }

    /**
     * Does nothing when the workflow directory name is empty.
     */
    public static void preloadWorkflow() {
        if (!TextUtils.isEmpty(getWorkflowDir())) {
            loadWorkflow(null);
        }
    }

    public static void reloadWorkflow(Epth5Bean workflowBean) {
        loadWorkflow(workflowBean);
    }

    /**
     * Synchronized, so concurrent first calls create only one store.
     */
    public static synchronized Epth5CacheManager getWorkflowStore() {
        if (null == workflowStore) {
            String appId = getWorkflowDir();
            if (!TextUtils.isEmpty(appId)) {
                workflowStore = new Epth5CacheManager(appId, false);
            }
        }
        return workflowStore;
    }

    /**
     * Creates the store as well when it is missing, so both getters share one Epth5CacheManager.
     */
    public static synchronized PluginLoader getWorkflowService() {
        if (workflowService == null) {
            String appId = getWorkflowDir();
            if (!TextUtils.isEmpty(appId)) {
                if (workflowStore == null) {
                    workflowStore = new Epth5CacheManager(appId, false);
                }
                workflowService = new PluginLoader(
                        appId,
                        false,
                        workflowStore);
            }
        }
        return workflowService;
    }

    /**
     * Resolved once and cached. The resource flag must equal "1" for the directory name to be
     * read; otherwise an empty string is cached.
     */
    public static String getWorkflowDir() {
        if (workflowDir == null) {
            if (TextUtils.equals("1", AppContext.getApplication().getString(R.string.mini_workflow_enable))) {
                workflowDir = AppContext.getApplication().getString(R.string.mini_workflow);
            } else {
                workflowDir = "";
            }
        }
        return workflowDir;
    }

    public static void openWorkflowActivity(Context activity, Intent intent, Epth5Bean bean, Epth5Bean fromBean) throws Exception {
        Epth5CacheManager cacheManager = getWorkflowStore();
        // Pending unzipped content is committed first, so the cache path below points at the
        // newest bundle.
        if (cacheManager.hasUnzipContent()) {
            cacheManager.commitUnzip();
        }
        String groupId = cacheManager.getCachePath(bean);
        String baseUrl;
        if (!TextUtils.isEmpty(groupId) && cacheManager.hasCache()) {
            baseUrl = StringsKt.trimStart(groupId, '/');
            baseUrl = "file:///" + baseUrl;
        } else {
            baseUrl = "file:///android_asset/"
                    + StringsKt.trimStart(AppContext.getApplication().getString(R.string.workflow_assets_path), '/');
            String indexPage = bean.epth5UriBean.getIndexPage();
            int queryIndex = indexPage.indexOf("?");
            baseUrl = queryIndex > -1 ? baseUrl + indexPage.substring(queryIndex) : baseUrl;
        }
        // The target class is loaded by name from resources. A ClassNotFoundException propagates
        // to the launcher, which catches it and falls back to a normal launch.
        intent.setClass(activity, Class.forName(AppContext.getApplication().getString(R.string.workflow_class_name)));
        intent.putExtra("url", baseUrl);

        // The env attached here is the caller's original bean, not the clone carrying the workflow
        // appid.
        AppletTaskManager.putEnvIntoIntent(intent, fromBean);
        activity.startActivity(intent);
    }

    /**
     * Returns the given detail object itself, typed as Object.
     */
    public static Object wrapDetail(IEpth5DetailBean disClaimBundle) {
        return disClaimBundle;
    }

    /**
     * 解压回调
     *
     */
    public interface UnzipCallback {
        void onResult(boolean success);
    }
}

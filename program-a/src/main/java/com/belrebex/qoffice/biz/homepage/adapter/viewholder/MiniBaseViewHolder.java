/*
 * Hosts a downloaded mini-program inside one row of the portal list. setSmallApp asks
 * MiniAppDownloadManager to update the package. On success, loadMiniApp builds homeUrl from the
 * unpacked folder, using plugin.json or else index.html, and mounts a PortalMiniFragment in a
 * single-page, non-scrolling pager inside flMiniApp. showProgress starts a 30-second timeout; that
 * timeout and every download failure callback go to showLoadError, which acts only while
 * loadSuccess is false. Subclasses fill in setPortalComponent, initParam (run before each URL
 * build) and addHomeUrlParam (run after it), and the reload button calls setPortalComponent again.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.widget.NestedScrollViewPager;
import com.belrebex.core.eventbus.EventLoadMiniCard;
import com.belrebex.miniapp.MiniWebviewFragment;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.DownloadMiniAppHelper;
import com.belrebex.minisinglesdk.utils.LogTimeDataManager;
import com.belrebex.minisinglesdk.utils.LogUtils;
import com.belrebex.minisinglesdk.utils.MiniAppDownloadManager;
import com.belrebex.qoffice.biz.homepage.adapter.MiniAppPagerAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.PortalComponentAdapter;
import com.belrebex.qoffice.biz.homepage.fragment.PortalMiniFragment;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class MiniBaseViewHolder extends BasePortalViewHolder {
    /**
     * A file: URL of the unpacked entry page, set by loadMiniCacheSource or loadHwPluginJson;
     * hasContent reports true once it is non-empty.
     */
    protected String homeUrl;
    /**
     * Filled from the "color" key of plugin.json, or empty when the key is absent; when non-empty
     * it is appended without its '#' as navibarColor.
     */
    protected String pluginColor = "";
    protected Fragment mFragment;
    protected Context mContext;
    /**
     * Time of the last accepted loadMiniApp call, used for its 3-second guard; the success
     * callback resets it to 0 so that each fresh download always mounts.
     */
    private long loadTime;
    /**
     * Fragment from the latest successful mount; page-resume events and activity results are
     * forwarded to it, and it stays null until the first mount.
     */
    protected PortalMiniFragment miniFragment;
    /**
     * Set by subclasses, for example 25003 in MiniCardViewHolder; used for logging and passed to
     * the mounted fragment.
     */
    protected int appId;
    private long downloadTime;

    @BindView(R.id.fl_miniapp)
    FrameLayout flMiniApp;
    @BindView(com.belrebex.push.R.id.progress)
    SimpleDraweeView progressBar;
    @BindView(R.id.reload_layout)
    View reloadLayout;
    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * Cleared when setSmallApp starts and set by onContentLoad; while it is true, a late timeout
     * or failure callback cannot replace a loaded mini-program with the error layout.
     */
    private boolean loadSuccess;

    private Handler handler = new Handler();
    /**
     * Timeout task: it shows the error only if the progress view is still visible, meaning nothing
     * hid it within the 30 seconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                showLoadError("小程序加载失败");
            }
        }
    };

    /**
     * Binds views before anything else, because the progress controller set below needs
     * progressBar. mContext is the hosting fragment's activity.
     */
    public MiniBaseViewHolder(Fragment fragment, View containerView, PortalComponentAdapter adapter) {
        super(containerView);
        mFragment = fragment;
        mContext = mFragment.getActivity();
        ButterKnife.bind(this, containerView);
        LogUtil.releasePrint("minisdk===", this + " 00000 MiniAppViewHolder construct");

        // The progress animation comes from a resource URI, and auto-play makes it animate as soon
        // as the controller is attached.
        Uri uri = Uri.parse("res://com.galsania.yiyang/2131231562");
        AbstractDraweeController draweeController =
                Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
        progressBar.setController(draweeController);
    }

    @Override
    public boolean hasContent() {
        return !TextUtils.isEmpty(homeUrl);
    }

    @Override
    public void showProgress() {
        // Removing the callback before posting keeps at most one pending timeout, so repeated
        // calls restart the 30 000 ms window instead of stacking several.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 30 * 1000);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Marks the row as loaded, so later error callbacks are ignored; subclasses also call it to
     * settle empty states with no mini-program.
     */
    @Override
    public void onContentLoad() {
        loadSuccess = true;
        handler.removeCallbacks(runnable);
        progressBar.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onShownChanged(boolean isShown) {
        // Forwards only the transition to shown; hiding the row sends nothing to the fragment.
        if (miniFragment != null && isShown) {
            miniFragment.onEvent("onPageResume");
        }
    }

    /**
     * Hook that subclasses override to fetch app info and call setSmallApp; the reload button
     * calls it with false.
     */
    @Override
    protected void setPortalComponent(boolean isReload) {

    }

    /**
     * Hook run after homeUrl is built, letting subclasses append query parameters.
     */
    protected void addHomeUrlParam() {

    }

    /**
     * Resets loadSuccess so that errors can surface again, and records a start timestamp under
     * "onCreate_app" before starting the update.
     */
    protected void setSmallApp(final SmallAppInfo smallAppInfo) {
        loadSuccess = false;
        LogTimeDataManager.saveLogTime("onCreate_app", System.currentTimeMillis());
        MiniAppDownloadManager.updateMiniApp(
                mContext, smallAppInfo, true, new DownloadMiniAppHelper.DownLoadMiniAppCallBack() {
                    @Override
                    public void loadSuccess(
                            boolean isDowload, final String filePath, String gotoUrl) {
                        // Drops the result if the host fragment is detached or its activity is
                        // finishing, so no child-fragment work runs on a dead host.
                        if (mFragment.isDetached()
                                || (mFragment.getActivity() != null
                                && mFragment.getActivity().isFinishing())) {
                            return;
                        }
                        // An exception while mounting or posting is caught and discarded; if it
                        // happens before onContentLoad, the pending timeout can still show the
                        // error.
                        try {
                            LogUtil.releasePrint(
                                    "minisdk===",
                                    "viewHolder_download_success notifyItemChanged appId:"
                                            + appId
                                            + " position:"
                                            + getAdapterPosition());
                            loadTime = 0;
                            loadMiniApp(filePath);
                            // Announces, after mounting, that the card for this component's
                            // element id has been loaded.
                            EventBus.getDefault()
                                    .post(new EventLoadMiniCard(mComponent.getElementId()));
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void showloadPrepare() {
                    }

                    @Override
                    public void loadProgress(int total, String title, int progress) {
                    }

                    @Override
                    public void upDataTitle() {
                    }

                    @Override
                    public void loadFailed() {
                        // Each failure path cancels the timeout and shows its own message;
                        // showLoadError still does nothing if an earlier load succeeded.
                        handler.removeCallbacks(runnable);
                        showLoadError("小程序下载失败");
                    }

                    @Override
                    public void unZipFailed() {
                        handler.removeCallbacks(runnable);
                        showLoadError("小程序解压失败");
                    }

                    @Override
                    public void hideLoad() {
                    }

                    @Override
                    public void netError() {
                        handler.removeCallbacks(runnable);
                        showLoadError("网络加载失败");
                    }

                    @Override
                    public void downloadFailed(int downloadState, String reason) {
                        handler.removeCallbacks(runnable);
                        showLoadError("小程序下载失败,reason:" + reason);
                    }

                    @Override
                    public void shouldUpdate(boolean isReload) {

                    }
                });
    }

    /**
     * @param filePath 解压包路径
     */
    private void loadMiniApp(String filePath) {
        // Debounce: for example, with loadTime 10000, a call at 12500 is 2500 ms later (under
        // 3000) and returns, while a call at 13000 proceeds. initParam runs first so that subclass
        // parameters are ready for addHomeUrlParam.
        long time = System.currentTimeMillis();
        if (time - loadTime < 3000) {
            return;
        }
        loadTime = time;
        initParam();

        // The URL is always rebuilt, but mounting needs index.html to exist even when plugin.json
        // points elsewhere; if it is missing, nothing mounts and the timeout eventually shows the
        // error.
        File file = new File(filePath.concat(File.separator).concat("index.html"));
        loadMiniCacheSource(filePath, file.getAbsolutePath());
        if (file.exists()) {
            FragmentManager fragmentManager = mFragment.getChildFragmentManager();
            // Clears the previous pager, so each load replaces the mini-program already shown in
            // this row.
            flMiniApp.removeAllViews();
            LogUtil.releasePrint("minisdk===", this + " viewHolder_newInstance appid:" + appId);
            miniFragment = PortalMiniFragment.newInstance(homeUrl);
            miniFragment.setViewHolder(this);
            miniFragment.setSmallAppInfo(appId, mComponent.getElementName(), "");
            List<MiniWebviewFragment> fragmentList = new ArrayList<>();
            fragmentList.add(miniFragment);
            MiniAppPagerAdapter adapterRight =
                    new MiniAppPagerAdapter(fragmentManager, fragmentList);
            NestedScrollViewPager miniAppView = new NestedScrollViewPager(mContext);
            miniAppView.setNoScroll(true);
            FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // A freshly generated id per load keeps this pager's id distinct from every other view
            // in the hierarchy.
            int id = View.generateViewId();
            miniAppView.setId(id);
            miniAppView.setLayoutParams(viewLayoutParams);
            miniAppView.setOffscreenPageLimit(fragmentList.size());
            miniAppView.setAdapter(adapterRight);
            flMiniApp.addView(miniAppView);
            // Selecting page 0 and requesting layout are posted so that they run after the pager
            // has been added to flMiniApp.
            flMiniApp.post(() -> {
                miniAppView.setCurrentItem(0, false);
                miniAppView.requestLayout();
            });
            LogUtil.releasePrint("minisdk===", "viewHolder_loadFinished appid:" + appId);
            // Success is declared as soon as the fragment is mounted, not when its page finishes
            // loading.
            onContentLoad();
        }
    }

    /**
     * Tries plugin.json first and keeps its URL if it yields one. Otherwise it builds from
     * index.html; pluginColor may already have been set by the failed plugin.json parse. Example:
     * path /d/app with color #FF0000 gives file:/d/app/index.html?navibar=h5&navibarColor=FF0000.
     */
    private void loadMiniCacheSource(String path, String filePath) {
        File config = new File(path.concat(File.separator).concat("plugin.json"));
        boolean loadConfig = false;
        if (config.exists()) {
            loadConfig = loadHwPluginJson(config, path);
        }
        if (loadConfig) {
            return;
        }
        LogUtils.log("onCreate load success");
        homeUrl = "file:" + filePath;
        if (!TextUtils.isEmpty(pluginColor)) {
            homeUrl += "?navibar=h5&navibarColor=" + pluginColor.replaceAll("#", "");
        }
        // A relativeUrl from the component config is added as a further parameter through
        // CommonUtils.addHttpParameter.
        if (mComponent.getConfigVo() != null && !TextUtils.isEmpty(mComponent.getConfigVo().getRelativeUrl())) {
            homeUrl = CommonUtils.addHttpParameter(homeUrl, "relativeUrl", mComponent.getConfigVo().getRelativeUrl());
        }
        addHomeUrlParam();
    }

    private boolean loadHwPluginJson(File configFile, String filePath) {
        try {
            String json = FileUtils.readFileToString(configFile, "utf-8");
            JSONObject object = new JSONObject(json);
            String indexURL = object.optString("indexURL");
            // This local appId shadows the int field and holds the string from plugin.json.
            String appId = object.optString("appId");
            pluginColor = object.optString("color");
            if (TextUtils.isEmpty(indexURL)) {
                return false;
            } else if (TextUtils.isEmpty(appId)) {
                homeUrl = "file:" + (filePath.endsWith("/") ? filePath : filePath + "/") + indexURL;
                Log.d("tag", "@@@@ homeUrl:" + homeUrl);
                addHomeUrlParam();
                return true;
            } else {
                int index = indexURL.indexOf(appId);
                if (index == -1) {
                    return false;
                } else {
                    String subString = indexURL.substring(index + appId.length());
                    System.out.println(subString);
                    if (!TextUtils.isEmpty(subString)) {
                        homeUrl = "file:" + filePath + subString;
                        addHomeUrlParam();
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hook run at the start of every accepted load, before any URL is built.
     */
    protected void initParam() {

    }

    /**
     * Does nothing until a mini-program has been mounted.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (miniFragment != null) {
            miniFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.tv_reload)
    public void onViewClicked() {
        // Hides the error layout and reruns the subclass's full setup, which normally shows
        // progress again.
        reloadLayout.setVisibility(View.GONE);
        setPortalComponent(false);
    }

    /**
     * Ignored once the row has loaded, so a stale timeout or callback cannot cover working
     * content.
     */
    private void showLoadError(String errorMsg) {
        if (!loadSuccess) {
            progressBar.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
            tvError.setText(errorMsg);
        }
    }
}

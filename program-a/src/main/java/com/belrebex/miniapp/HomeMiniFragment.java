/*
 * Hosts one mini app inside a fragment. It reads an app id and an optional relative URL from its
 * arguments, looks the function up in the local database for the current org, and for a small app
 * asks the download manager to fetch or update the package. On success the returned URL becomes
 * homeUrl, with relativeUrl added as a query parameter if given, and a child MainMiniFragment is
 * placed in the mini layout. Each failure callback shows the empty view and, once a homeUrl
 * exists, schedules another embed after 500 ms. If the database has no record yet, init waits for
 * the next EventRefreshedFunction and tries once more.
 */
package com.belrebex.miniapp;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.component.util.Handlers;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventRefreshedFunction;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.DownloadMiniAppHelper;
import com.belrebex.minisinglesdk.utils.LogUtils;
import com.belrebex.minisinglesdk.utils.MiniAppDownloadManager;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class HomeMiniFragment extends BaseFragment {
    @BindView(com.belrebex.push.R.id.progress)
    SimpleDraweeView progress;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(com.belrebex.uban.R.id.loading_view)
    LinearLayout loadingView;
    @BindView(com.belrebex.uban.R.id.mini_layout)
    FrameLayout miniLayout;
    /**
     * Optional path from the arguments; when non-empty it is appended to the downloaded URL as the
     * relativeUrl query parameter.
     */
    private String   relativeUrl;
    private int      mAppId;
    /**
     * Set from the color key of plugin.json; while empty, no navibar parameters are added to
     * homeUrl.
     */
    private String   pluginColor = "";
    /**
     * URL handed to MainMiniFragment; set by loadSuccess or by the plugin.json readers, and
     * checked by showEmptyView before it schedules a retry.
     */
    private String   homeUrl;
    /**
     * Child fragment currently embedded; null until the first loadMiniApp, so the page-event
     * forwarders below do nothing before then.
     */
    private          MainMiniFragment miniFragment;

    public HomeMiniFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroyView, so a recreated view
        // registers again without being registered twice.
        EventBus.getDefault().register(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments leave mAppId at 0, which init treats as nothing to show.
            mAppId = getArguments().getInt("app_id");
            relativeUrl = getArguments().getString("relativeUrl");
        }
        // init runs only after the view exists, because it and its download callbacks change view
        // visibility.
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.fragment_home_mini;
    }


    /**
     * True only while init waits for the function record to appear in the database; the refresh
     * event consumes it, so init reruns once per missed lookup.
     */
    private boolean canTry = false;
    /**
     * Maps the stored function for mAppId and the current org id to a FunctionDetail and, for type
     * 1 with small-app data, starts the download; other types leave only the progress animation
     * showing.
     */
    private void init() {
        // An id of 0 goes straight to the empty view; homeUrl is still null then, so no retry is
        // scheduled.
        if (mAppId == 0) {
            Log.d("tag", "%%%% init mAppId = 0");
            showEmptyView();
            return;
        }
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        FunctionEntity functionEntity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(mAppId, orgId);
        FunctionDetail functionDetail = FunctionMapper.INSTANCE.dbToVo(functionEntity);
        // No record yet: set canTry and wait for EventRefreshedFunction instead of showing the
        // empty view.
        if (functionDetail == null) {
            Log.d("tag", "%%%% init function == null");
            canTry = true;
            return;
        }
        // Builds an auto-playing animated controller for the progress view from a fixed resource
        // URI.
        Uri uri = Uri.parse("res://com.galsania.yiyang/2131231562");
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        progress.setController(controller);
        progress.setVisibility(View.VISIBLE);
        if (functionDetail.getType() == 1 && functionDetail.getSmallApp() != null) {
            SmallAppInfo smallAppInfo = functionDetail.getSmallAppInfo();
            setSmallApp(smallAppInfo);
        }
    }

    /**
     * EventBus delivers this on the main thread by its onEventMainThread naming rule; init reruns
     * only when the earlier lookup found no record.
     */
    public void onEventMainThread(EventRefreshedFunction refreshedFunction) {
        if (canTry) {
            canTry = false;
            init();
        }
    }

    /**
     * Shared failure path for every download callback. The visibility checks are skipped once
     * removed, detached or finishing, to avoid touching a dead UI.
     */
    private void showEmptyView() {

        if (!isAdded() || (getActivity() != null && getActivity().isFinishing())) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        miniLayout.setVisibility(View.GONE);
        // Each retry tries to embed the mini app with the homeUrl already set; with none there is
        // nothing to embed. After three failures the empty view stays.
        if (retryCount > 0 && !TextUtils.isEmpty(homeUrl)) {
            // The task rechecks attachment because the fragment may be gone after the 500 ms wait,
            // then spends one retry and embeds homeUrl again.
            Handlers.postDelayed(() -> {
                if (!isAdded() || (getActivity() != null && getActivity().isFinishing())) {
                    return;
                }
                retryCount--;
                loadMiniApp();
            }, 500);
        }
    }

    /**
     * Passes the app info to MiniAppDownloadManager with the flag set to true. Every failure
     * callback goes through showEmptyView, and only loadSuccess embeds the app; progress, title,
     * prepare and update callbacks do nothing.
     */
    private void setSmallApp(SmallAppInfo info) {
        MiniAppDownloadManager.updateMiniApp(getActivity(), info, true, new DownloadMiniAppHelper.DownLoadMiniAppCallBack() {
            @Override
            public void showloadPrepare() {

            }

            @Override
            public void loadFailed() {
                Log.d("tag", "%%%% setSmallApp loadFailed");
                showEmptyView();
            }

            @Override
            public void unZipFailed() {
                Log.d("tag", "%%%% setSmallApp unZipFailed");
                showEmptyView();
            }

            @Override
            public void netError() {
                Log.d("tag", "%%%% setSmallApp netError");
                showEmptyView();
            }

            @Override
            public void downloadFailed(int stutas, String url) {
                Log.d("tag", "%%%% setSmallApp downloadFailed");
                showEmptyView();
            }

            @Override
            public void loadProgress(int progress, String url, int visibility) {

            }

            @Override
            public void upDataTitle() {
            }

            @Override
            public void loadSuccess(boolean isFile, String url, String unZipPath) {
                Log.d("tag", "%%%% homeUrl:" + url);
                // Stops if the fragment left or the activity is finishing while the download ran,
                // because loadMiniApp uses the child fragment manager.
                if (!isAdded() || (getActivity() != null && getActivity().isFinishing())) {
                    return;
                }
                if (!TextUtils.isEmpty(relativeUrl)) {
                    url = CommonUtils.addHttpParameter(url, "relativeUrl", relativeUrl);
                }
                // The full URL, relativeUrl included, is stored so that later retries reuse it
                // unchanged.
                homeUrl = url;
                try {
                    LogUtil.releasePrint("minisdk===", "HomeMiniFragment_download_success appId:" + mAppId);
                    loadMiniApp();
                } catch (Exception e) {
                    LogUtil.releasePrint("minisdk===", "HomeMiniFragment_unZipFiles_failed appId:" + mAppId);
                    loadMiniApp();

                }

            }

            @Override
            public void hideLoad() {

            }

            @Override
            public void shouldUpdate(boolean isUpdate) {

            }
        });
    }

    /**
     * Replaces whatever child is in the mini layout with a new MainMiniFragment for homeUrl, so a
     * retry swaps the child rather than stacking another. commitAllowingStateLoss lets the commit
     * run even after state is saved, at the cost of possibly losing it on restore.
     */
    private void loadMiniApp() {
        Log.d("tag", "%%%% loadMiniApp:" + homeUrl);
        progress.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        miniLayout.setVisibility(View.VISIBLE);
        miniFragment = MainMiniFragment.newInstance(homeUrl);
        // newInstance carries only the URL, so the app id is set on the child separately.
        miniFragment.setAppId(mAppId);
        getChildFragmentManager().beginTransaction().replace(com.belrebex.uban.R.id.mini_layout, miniFragment).commitAllowingStateLoss();
    }

    /**
     * Points homeUrl at an unpacked package: a usable plugin.json decides the entry file,
     * otherwise indexPath is used as a file: URL.
     */
    private void loadMiniCacheSource(String unZipPath, String indexPath) {
        File jsonFile = new File(unZipPath.concat(File.separator).concat("plugin.json"));
        if (jsonFile.exists() && loadHwPluginJson(jsonFile, unZipPath)) {
            return;
        }
        LogUtils.log("onCreate load success");
        homeUrl = "file:" + indexPath;
        if (!TextUtils.isEmpty(pluginColor)) {
            // Example: pluginColor #1A2B3C gives ?navibar=h5&navibarColor=1A2B3C, since every # is
            // removed.
            homeUrl += "?navibar=h5&navibarColor=" + pluginColor.replaceAll("#", "");
        }

    }

    /**
     * Reads plugin.json as UTF-8 and derives homeUrl from indexURL. Returns true only when homeUrl
     * was set; an empty indexURL, an appId not found in it, nothing after the appId, or any read
     * or parse error gives false. pluginColor is updated whenever the JSON parses, even if false
     * follows.
     */
    private boolean loadHwPluginJson(File jsonFile, String unZipPath) {
        try {
            String readFileToString = FileUtils.readFileToString(jsonFile, "utf-8");
            JSONObject json = new JSONObject(readFileToString);
            String indexURL = json.optString("indexURL");
            String appId = json.optString("appId");
            pluginColor = json.optString("color");
            if (!TextUtils.isEmpty(indexURL)) {
                //字符中截取一段有规律的字符串案例
                if (TextUtils.isEmpty(appId)) {
                    // Without appId, indexURL is relative to the package root and a slash is added
                    // if needed. Example: unZipPath /data/app with indexURL index.html gives
                    // file:/data/app/index.html.
                    String rootFile = unZipPath.endsWith("/") ? unZipPath : unZipPath + "/";
                    homeUrl = "file:" + rootFile + indexURL;
                    Log.d("tag", "@@@@ homeUrl:" + homeUrl);
                    return true;
                } else {
                    // With appId, only the text after its first occurrence in indexURL is kept and
                    // appended to unZipPath as is. Example: indexURL app42/www/index.html with
                    // appId app42 leaves /www/index.html.
                    int indexOfAppId = indexURL.indexOf(appId);
                    if (indexOfAppId != -1) {
                        String subString = indexURL.substring(indexOfAppId + appId.length());
                        System.out.println(subString);
                        if (!TextUtils.isEmpty(subString)) {
                            homeUrl = "file:" + unZipPath + subString;
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fragments switched by show and hide get onHiddenChanged; pager-hosted ones get
     * setUserVisibleHint; both forward onPageShow once a child exists.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && miniFragment != null) {
            miniFragment.onEvent("onPageShow");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && miniFragment != null) {
            miniFragment.onEvent("onPageShow");
        }
    }

    /**
     * onPageResume goes to the child on every resume after it exists, apart from the onPageShow
     * events.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (miniFragment != null) {
            miniFragment.onEvent("onPageResume");
        }
    }

    /**
     * Remaining delayed re-embeds, starting at 3 and decreased only inside the task posted by
     * showEmptyView.
     */
    int retryCount = 3;
}

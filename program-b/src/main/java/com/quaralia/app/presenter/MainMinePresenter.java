/*
 * Fills and drives the "mine" settings page. start reads the display name, ou name and title from
 * the shared ICommonInfoProvider user info, plus the head image URL, and hands them to the
 * FormView. On user-center version 8 it then asks the ContactOuRepository model whether a second
 * organization list should be shown. changeOU chains two model requests: the first reply rewrites
 * organization fields in the shared user info, and the second caches the returned tab list per
 * login id and posts an EventMessage on the EventBus. clearCache wipes image, temp, cache-dir,
 * WebView and log data after a confirm dialog, and onDestroy drops the view reference.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMainMine;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.callback.FavoriteContract;
import app.callback.FormView;
import app.account.ContactOuRepository;
import app.util.ImPluginManager;
import app.util.VersionUtils;
import app.core.network.callback.ResponseCallback;
import d.j.g.event.EventMessage;
import app.common.ConfigStore;
import app.common2.StorageDirs;
import app.common2.ToastUtils2;
import app.common.file.FileUtils;
import app.image.WebViewCleaner;
import app.log.LogManager;
import app.service2.ServiceLocator;
import app.theme.PageFrame;
import app.dialog.DialogUtils;
import app.valvirio.login.CacheManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainMinePresenter implements IMainMine.IPresenter {
    public final PageFrame pageControl;
    public final FavoriteContract model;
    public FormView settingView;  //设置页面
    public static final int TYPE_OU_CHANGE = 0x1001;  //切换组织成功跳转消息
    /**
     * Looked up once, when the presenter is created; every user-info read and write in this class
     * goes through this provider.
     */
    public ICommonInfoProvider mCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    /**
     * The model is built from the page frame's context, so control must already have a context at
     * construction time.
     */
    public MainMinePresenter(PageFrame control, FormView iView) {
        settingView = iView;
        model = new ContactOuRepository(control.getContext());
        pageControl = control;
    }


    @Override
    public void start() {
        // getUserInfo is called once per field, and optString yields an empty string for an absent
        // key, so the form gets "" rather than null for missing values.
        String name = mCommonInfoProvider.getUserInfo().optString("displayname");
        String department = mCommonInfoProvider.getUserInfo().optString("ouname");
        String post = mCommonInfoProvider.getUserInfo().optString("title");
        String headImage = mCommonInfoProvider.getMyHeadUrl();
        if (settingView != null) {
            settingView.fillForm(name, department, headImage, post);
        }
        //满足以下条件，我才需要去获取第2个组织或岗位
        if (VersionUtils.isUserCenterVersion8()) {
            checkSecondOu();
        } else {
            settingView.showFormFields(null);
        }

    }

    @Override
    public void checkSecondOu() {

        // clearFavorites answers asynchronously, so both callbacks check settingView because
        // onDestroy may have nulled it before the reply arrives.
        model.clearFavorites(new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void res) {
                if (settingView != null) {
                    // The model's list is passed only when isFavoriteEmpty returns true; in the
                    // other case, and on failure, showFormFields receives null.
                    if (model.isFavoriteEmpty()) {
                        settingView.showFormFields(model.getFavoriteList());
                    } else {
                        settingView.showFormFields(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (settingView != null) {
                    settingView.showFormFields(null);
                }
            }
        });
    }


    @Override
    public void changeOU(String ouguid) {
        // This showLoading is paired with hideLoading on each exit: the failure branch below and
        // both outcomes of the follow-up loadFavorites request.
        pageControl.showLoading();
        model.addFavorite(ouguid, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject res) {
                if (res != null) {
                    JSONObject userInfo = mCommonInfoProvider.getUserInfo();
                    try {
                        // Each field falls back to "" when the key is missing or JSON null. For
                        // example, a reply without "title" stores "" under "title" instead of
                        // keeping the old value.
                        userInfo.put("baseouguid", res.get("baseouguid") == null || res.get("baseouguid").isJsonNull() ? "" : res.get("baseouguid").getAsString());
                        userInfo.put("ouguid", res.get("ouguid") == null || res.get("ouguid").isJsonNull() ? "" : res.get("ouguid").getAsString());
                        userInfo.put("baseouname", res.get("baseouname") == null || res.get("baseouname").isJsonNull() ? "" : res.get("baseouname").getAsString());
                        userInfo.put("title", res.get("title") == null || res.get("title").isJsonNull() ? "" : res.get("title").getAsString());
                        userInfo.put("ouname", res.get("ouname") == null || res.get("ouname").isJsonNull() ? "" : res.get("ouname").getAsString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The object is serialized with String.valueOf and stored back through the
                    // provider, and plugin detection is then run again against the new user info.
                    mCommonInfoProvider.setUserInfo(String.valueOf(userInfo));
                    ImPluginManager.getInstance().detectPlugin();
                }
                // loadFavorites runs even when res is null, so the tab-list refresh and the event
                // post happen whether or not the user info changed.
                model.loadFavorites(new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject res) {
                        pageControl.hideLoading();
                        String loginid = mCommonInfoProvider.getUserInfo().optString("loginid");
                        if (res != null && res.has("tablist")) {
                            String tabList = res.get("tablist").getAsJsonArray().toString();
                            // The tab list is kept per user under "tab_list_" plus loginid and is
                            // rewritten only when its JSON text differs from the stored string.
                            if (!TextUtils.equals(tabList, ConfigStore.INSTANCE.getString("tab_list_" + loginid))) {
                                ConfigStore.INSTANCE.putString("tab_list_" + loginid, tabList);
                            }

                        }
                        // Both outcomes of loadFavorites post this same event; the outer failure
                        // path below posts nothing.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(3134));
                    }

                    @Override
                    public void onFailure(int i, String s, JsonObject jsonObject) {
                        pageControl.hideLoading();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(3134));
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                // A server message is shown only when it is non-empty, and the loading state is
                // cleared either way.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils2.showLongToast(errorMsg);
                }
                pageControl.hideLoading();
            }
        });
    }

    public void clearCache() {
        // The dialog body shows the current cache size from CacheManager. The clearing steps run
        // only in the confirm listener, and the cancel listener is null.
        DialogUtils.showMessageWithConfirmCancel(pageControl.getContext(),
            "\u7acb\u5373\u6e05\u7406\u7f13\u5b58\u6587\u4ef6",
            CacheManager.INSTANCE.getCacheSize(),
            (dialog, which) -> {

                //清空图片缓存
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
                //清空临时文件
                StorageDirs.clearTempDirs();
                // The whole app cache directory is deleted, not only the temp dirs cleared above.
                FileUtils.deleteFile(new File(pageControl.getContext().getCacheDir().getAbsolutePath()));
                // The two WebView database files are removed by name through the context.
                pageControl.getContext().deleteDatabase("webview.db");
                pageControl.getContext().deleteDatabase("webviewCache.db");
                //清除WebView缓存
                WebViewCleaner.getInstance().clearCache();
                //清除WebView浏览历史记录
                WebViewCleaner.getInstance().clearHistory();
                //清空日志
                LogManager.getInstance().clearLogs();

                // After clearing, the tip view is found by a tag built from the set_clear_cache
                // string plus "_tip", and its text is reset to "0B".
                pageControl.showError(pageControl.getContext().getString(R.string.set_clear_cache_success));
                TextView tipView = (TextView) pageControl.getContentView().findViewWithTag(pageControl.getContext().getString(R.string.set_clear_cache) + "_tip");
                tipView.setText("0B");

            },
            null);
    }

    @Override
    public void onDestroy() {
        // Only the view is released; the model and page frame stay referenced, and later
        // checkSecondOu callbacks skip their form updates once they see null.
        if (settingView != null) {
            settingView = null;
        }
    }

    @Override
    public void ouChangedSuccess() {
        // Posts TYPE_OU_CHANGE so EventBus subscribers learn that a switch has completed.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(TYPE_OU_CHANGE));
    }

    public FormView getSettingView() {
        return settingView;
    }

    public FavoriteContract getModel() {
        return model;
    }

    public PageFrame getPageControl() {
        return pageControl;
    }
}

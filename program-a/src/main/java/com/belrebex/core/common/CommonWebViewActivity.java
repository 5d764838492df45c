/*
 * Hosts a web page inside a fragment that is chosen at runtime. The static start helpers pack the
 * url and options into Intent extras. onCreate validates the url and may route through login
 * first, then init reads the extras and the url's query parameters to configure and attach the
 * fragment. The fragment field is shared by init, back handling and result forwarding, and stays
 * null until init runs. Online-edit sessions, marked by the bizCode extra, leave through an
 * EventBus round trip that may show a confirmation dialog. onDestroy posts control and refresh
 * events depending on how the page closed and on the finishOperation extra.
 */
package com.belrebex.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.sankuai.waimai.router.annotation.RouterUri;
import com.belrebex.base.R;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.ShowDialogUtil;
import com.belrebex.core.eventbus.EventForControl;
import com.belrebex.core.eventbus.EventForSecond;
import com.belrebex.core.eventbus.EventRefresh;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.eventbus.OnlineEditInterface;
import com.belrebex.core.utils.AnalyticsManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.ScreenShotActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

@RouterUri(path = "/app/commonWebViewActivity")
public class CommonWebViewActivity extends ScreenShotActivity implements OnlineEditInterface {

    /**
     * Value of the finishOperation extra that makes onDestroy post EventWorkDataChanged(38).
     */
    public static final String NOTIFY_WORK_ANNO = "notifyworkanno";
    /**
     * Value of the finishOperation extra that makes onDestroy post EventRefresh; onDestroy matches
     * the same literal in its switch.
     */
    public static final String FINISH_REFRESH = "refresh";
    /**
     * Assigned only by getWebViewFragment during init, so it is null if init never ran, for
     * example while login is still pending.
     */
    private RootWebViewFragment mWebviewFragment;
    /**
     * Read from the Intent at the end of init and acted on in onDestroy; null or empty means no
     * event is posted.
     */
    private String finishOperation;
    public static final int BIZ_CODE_ONLINE_EDIT_BY_MEMBER = 1; // 在线编辑 协作成员进入
    public static final int BIZ_CODE_ONLINE_EDIT_BY_HOST = 2; // 在线编辑 创建者进入

    /**
     * Read from the "bizCode" extra, which none of the start helpers here set, so it defaults to 0
     * and online-edit handling stays off unless another caller supplies it.
     */
    private int bizCode;
    /**
     * Set when the user has chosen to leave, so onDestroy does not post EventForControl(5) a
     * second time.
     */
    private boolean finishByUser = false;

    /**
     * Every start helper builds its Intent with createIntentByUrl and only adds extras on top. Any
     * extra left unset falls back to the defaults read in init.
     */
    public static void startActivity(Context context, String url) {
        context.startActivity(createIntentByUrl(context, url));
    }

    /**
     * The "invoice" type is handed to the fragment through setInvoice; it defaults to 0 when
     * absent.
     */
    public static void startInvoiceActivity(Context context, String url, int type) {
        Intent intent = createIntentByUrl(context, url);
        intent.putExtra("invoice", type);
        context.startActivity(intent);
    }

    /**
     * Started for a result; the uniqueId reaches the fragment through setUniqueId.
     */
    public static void startActivityFromCollection(Activity activity, String url, String uniqueId, int requestCode) {
        Intent intent = createIntentByUrl(activity, url);
        intent.putExtra("uniqueId", uniqueId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Context context, String url, boolean cookie) {
        Intent intent = createIntentByUrl(context, url);
        intent.putExtra("isCookie", cookie);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url, boolean cookie, boolean share) {
        Intent intent = createIntentByUrl(context, url);
        intent.putExtra("isCookie", cookie);
        intent.putExtra("isShare", share);
        context.startActivity(intent);
    }

    /**
     * When this page is destroyed, finishOperation selects which refresh event is posted.
     */
    public static void startActivity(Context context, String url, boolean cookie, boolean share, long orgId, String finishOperation) {
        Intent intent = createIntentByUrl(context, url);
        intent.putExtra("isCookie", cookie);
        intent.putExtra("isShare", share);
        intent.putExtra("orgId", orgId);
        intent.putExtra("finishOperation", finishOperation);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url, String title) {
        Intent intent = createIntentByUrl(context, url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * The refresh argument is stored under the isCookie extra, so it decides cookie use in init. A
     * non-empty token here overrides any token derived from tokenType in init.
     */
    public static void startTokenActivity(Context context, String url, String token, boolean isPost, String appId, long orgId, String finishOperation, boolean refresh) {
        Intent intent = createIntentByUrl(context, url);
        intent.putExtra("token", token);
        intent.putExtra("isCookie", refresh);
        intent.putExtra("isShare", false);
        intent.putExtra("isPost", isPost);
        intent.putExtra("appId", appId);
        intent.putExtra("orgId", orgId);
        intent.putExtra("finishOperation", finishOperation);
        context.startActivity(intent);
    }

    /**
     * Helpers that take an orgId turn cookies on and sharing off. Without them, init defaults to
     * no cookies and sharing on.
     */
    public static void startActivity(Context context, String url, long orgId) {
        Intent intent = createIntentByUrl(context, url);
        intent.putExtra("isCookie", true);
        intent.putExtra("isShare", false);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url, long orgId, String finishOperation) {
        Intent intent = createIntentByUrl(context, url);
        intent.putExtra("isCookie", true);
        intent.putExtra("isShare", false);
        intent.putExtra("orgId", orgId);
        intent.putExtra("finishOperation", finishOperation);
        context.startActivity(intent);
    }

    public static void startAppActivity(Context context, String url, String appId) {
        Intent intent = createIntentByUrl(context, url);
        intent.putExtra("isCookie", true);
        intent.putExtra("isShare", false);
        intent.putExtra("appId", appId);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, String url, long orgId, int requestCode) {
        Intent intent = createIntentByUrl(activity, url);
        intent.putExtra("isCookie", true);
        intent.putExtra("isShare", false);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Only the url is set here, under the "url" key that onCreate and init read back.
     */
    private static Intent createIntentByUrl(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so the EventForSecond handler works for the whole lifetime; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            bizCode = intent.getIntExtra("bizCode", 0);
        }

        // A missing or empty url ends the activity before any layout is set, so mWebviewFragment
        // stays null.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        Uri uri = Uri.parse(url);
        if (uri != null) {
            String tokenType = uri.getQueryParameter("tokenType");
            // When the url carries tokenType=4 and the account is not really logged in, init is
            // deferred to the login callback. The return stops init from also running now.
            if (!TextUtils.isEmpty(tokenType) && "4".equals(tokenType)) {
                if (!AccountManager.getInstance().isRealLogin()) {
                    LoginActivity.startActivity(this, new Callback() {
                        @Override
                        public void call() {
                            init();
                        }
                    });
                    return;
                }
            }
        }

        init();

    }

    private void init() {
        String url = getIntent().getStringExtra("url");
        if (!url.startsWith("http") && !url.startsWith("file")) {
            url = "http://" + url;
        }
        boolean isCookie = getIntent().getBooleanExtra("isCookie", false);

        // Sharing defaults to on unless a caller set the isShare extra.
        boolean isShare = getIntent().getBooleanExtra("isShare", true);

        String token = "";

        String titleColor = "";
        boolean isShowTopBar = true;
        boolean isH5Navi = false;
        boolean isWaterMark = false;

        int titleHeight = 0;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String queryShare = uri.getQueryParameter("share");
            // Only the exact values "false" and "true" override the extra; any other value keeps
            // it.
            if (!TextUtils.isEmpty(queryShare)) {
                if ("false".equals(queryShare)) {
                    isShare = false;
                } else if ("true".equals(queryShare)) {
                    isShare = true;
                }
            }

            String tokenType = uri.getQueryParameter("tokenType");
            // The same tokenType=4 check as onCreate; here it builds a JSON token for the current
            // org. A "token" extra can still replace it further down.
            if (!TextUtils.isEmpty(tokenType) && "4".equals(tokenType)) {
                token = AccountManager.getInstance().getJsonToken("", 0, 0, AccountManager.getInstance().getCurrentOrgId(), null);
            }

            String queryBar = uri.getQueryParameter("navibar");
            // navibar=h5 selects a no-title fragment and keeps the top bar shown; navibar=hide
            // hides the top bar; any other value leaves both defaults.
            if (!TextUtils.isEmpty(queryBar)) {
                isH5Navi = "h5".equals(queryBar);
                isShowTopBar = !"hide".equals(queryBar);
            }

            String queryHeight = uri.getQueryParameter("height");
            if (!TextUtils.isEmpty(queryHeight)) {
                // A non-numeric height such as "abc" throws, the exception is ignored, and
                // titleHeight stays 0; "48" gives 48.
                try {
                    titleHeight = Integer.valueOf(queryHeight);
                } catch (Exception ignored) {
                }
            }

            // Null when absent; otherwise a hex string like "ff0000" is later passed on as
            // "#ff0000".
            titleColor = uri.getQueryParameter("navicolor");

            String water = uri.getQueryParameter("watermark");
            if (!TextUtils.isEmpty(water)) {
                // Only the value "1" turns the watermark on.
                isWaterMark = "1".equals(water);
            }
        }
        // Native urls always get cookies, whatever the extra said.
        if (AppCommonUtils.isNativeUrl(url)) {
            isCookie = true;
        }


        setContentView(R.layout.common_webview_activity);
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        // Must run before the setters below, because it is what assigns mWebviewFragment.
        getWebViewFragment(isH5Navi, url, titleHeight);
        if (!TextUtils.isEmpty(titleColor)) {
            mWebviewFragment.setTitleColor("#" + titleColor);
        }
        mWebviewFragment.setWaterMark(isWaterMark);
        mWebviewFragment.setShowTopBar(isShowTopBar);
        mWebviewFragment.setGif(0);
        mWebviewFragment.setInvoice(getIntent().getIntExtra("invoice", 0));
        // commit only schedules the transaction, so the setters after it still run on the new
        // fragment instance before it is attached.
        transaction.replace(R.id.common_webview_fragment, mWebviewFragment);
        transaction.commit();

        mWebviewFragment.setUniqueId(getIntent().getStringExtra("uniqueId"));

        mWebviewFragment.setOrgId(getIntent().getLongExtra("orgId", 0));
        mWebviewFragment.setCookieEnable(isCookie);
        mWebviewFragment.setShareEnable(isShare);
        mWebviewFragment.setAppId(getIntent().getStringExtra("appId"));
        // A non-empty "token" extra wins over the token built from tokenType.
        String myToken = getIntent().getStringExtra("token");
        if (!TextUtils.isEmpty(myToken)) {
            token = myToken;
        }
        boolean isPost = getIntent().getBooleanExtra("isPost", false);
        mWebviewFragment.setWebToken(token, isPost);
        finishOperation = getIntent().getStringExtra("finishOperation");
        // Sends an enter event whose key has "page" replaced by getSimpleClassName() and "url"
        // replaced by the final url.
        AnalyticsManager.getInstance().sendAnalyticsDot("APP#PAGE#ENTER#page#url".replace("page", getSimpleClassName()).replace("url", url));
    }

    private void getWebViewFragment(boolean isH5Navi, String url, int titleHeight) {
        // The "set_browser" preference, true by default, picks the X5 fragment variants over the
        // plain ones.
        boolean isX5 = SharePrefsManager.getCommonInstance().getBoolean("set_browser", true);
        if (isH5Navi) {
            if (isX5) {
                mWebviewFragment = NotitleWebViewX5Fragment.newInstance(url);
            } else {
                mWebviewFragment = NoTitleWebviewFragment.newInstance(url);
            }

            // Only the no-title variants take a title height; the common fragments below ignore
            // titleHeight.
            if (mWebviewFragment instanceof NotitleWebViewX5Fragment) {
                ((NotitleWebViewX5Fragment) mWebviewFragment).setTitleHeight(titleHeight);
            } else {
                ((NoTitleWebviewFragment) mWebviewFragment).setTitleHeight(titleHeight);
            }
        } else {
            if (isX5) {
                mWebviewFragment = CommonWebViewX5Fragment.newInstance(url);
            } else {
                mWebviewFragment = CommonWebviewFragment.newInstance(url);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // these request codes are not forwarded to the fragment
        switch (requestCode) {
            case REQUEST_CODE_SCREEN_SHOT:
            case REQUEST_CODE_SCREEN_SHOT_CLIP:
            case 4997:
                break;
            default:
                // Every other request code goes to the fragment, whatever the result code.
                invokeOnActivityResult(mWebviewFragment, requestCode, resultCode, data);
        }
    }

    public void onEventMainThread(EventForSecond event) {
        // Events are broadcast on the bus, so each receiver checks whether it is a target before
        // acting.
        if (!event.isTarget(this)) {
            return;
        }

        // Type 1 is the leave request, posted for example by onBackPressed during online edit.
        if (event.type == 1) {
            if (event.showLeaveDialog) {
                String dialogMsg;
                // The host gets the end-session message and members get the quit message.
                // Confirming posts EventForControl(5) and marks the exit as user-initiated without
                // finishing here.
                if (bizCode == BIZ_CODE_ONLINE_EDIT_BY_HOST) {
                    dialogMsg = getString(R.string.end_online_edit);
                } else {
                    dialogMsg = getString(R.string.quit_online_edit);
                }
                CommonWebViewActivity thisActivity = this;
                ShowDialogUtil.showDialog(this, dialogMsg, () -> {
                    thisActivity.finishByUser = true;
                    EventBus.getDefault().post(new EventForControl(5));
                });

            } else {
                // Without the dialog the activity finishes at once. The flag keeps onDestroy from
                // posting the control event.
                finishByUser = true;
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Destruction not chosen by the user, such as a plain finish or a system teardown, still
        // posts EventForControl(5).
        if (!finishByUser) {
            EventBus.getDefault().post(new EventForControl(5));
        }
        super.onDestroy();
        if (!TextUtils.isEmpty(finishOperation)) {
            // Values other than the two handled cases post nothing.
            switch (finishOperation) {
                case "refresh":
                    EventBus.getDefault().post(new EventRefresh());
                    break;
                case NOTIFY_WORK_ANNO:
                    EventBus.getDefault().post(new EventWorkDataChanged(38));
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle back. Only when it is absent or returns
        // false does the activity act.
        if (mWebviewFragment == null || !mWebviewFragment.back()) {
            // Online-edit sessions do not close directly. They post a type 1 EventForSecond aimed
            // at OnlineEditInterface, which this activity implements, so onEventMainThread can
            // decide whether to confirm before leaving.
            if (bizCode == BIZ_CODE_ONLINE_EDIT_BY_MEMBER || bizCode == BIZ_CODE_ONLINE_EDIT_BY_HOST) {
                EventBus.getDefault().post(new EventForSecond(1, new Class[]{OnlineEditInterface.class}));
            } else {
                finish();
            }
        }
    }
}

/*
 * Activity hosting one EjsFragment, built from an EJSBean that comes from saved state or the
 * launch intent. It forwards system events to the fragment's PageController: activity and
 * permission results, back presses (to an OnClickBack handler when the page registered one), and
 * connectivity broadcasts (to OnNetChanged handlers). Closing pauses and destroys the page, picks
 * a slide-down exit animation, and removes the activity from AppletTaskManager's per-task list.
 * onCreate loads the bean before adding the fragment because the fragment is created from it.
 */
package com.quaralia.ejs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.quaralia.core.receiver.FrmBroadcastReceiver;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.service.IEjsWebLoaderServiceProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.common.util.ScreenUtils;
import app.ejs.bridge.PageController;
import app.ejs.page.EjsFragment;
import app.capture2.ScreenCaptureManager;
import app.service2.ServiceLocator;
import app.webview.client.BridgeChromeClient;
import floatwindow.control.AppletTaskManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EJSWebLoader extends FrmBaseActivity implements FrmBroadcastReceiver.ReceiverCallback {
    public FrmBroadcastReceiver netReceiver;
    public EjsFragment webFragment;
    public EJSBean bean;
    /**
     * Looked up once when the activity object is created; onActivityResult tolerates a null
     * result.
     */
    public IEjsWebLoaderServiceProvider serviceProvider = ServiceLocator.findService(IEjsWebLoaderServiceProvider.class);

    public static void go(Context context, EJSBean bean) {
        // The bean travels under the "bean" key, the same key loadBean and the saved-state methods
        // read, and is read back as a Serializable.
        Intent intent = new Intent(context, EJSWebLoader.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    public static void go(Context context, String pageUrl) {
        go(context, new EJSBean(pageUrl));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores everything except connectivity changes and does nothing until the fragment and
        // its controller exist. The page is notified only if it registered OnNetChanged, and it
        // gets the current network type under netWorkType.
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (!action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            return;
        }

        if (webFragment == null) {
            return;
        }

        PageController pageController = webFragment.getPageController();
        if (pageController == null) {
            return;
        }
        if (pageController.eventDispatcher.hasCallback("OnNetChanged")) {
            Map<String, Object> data = new HashMap<>();
            data.put("netWorkType", ScreenUtils.getNetworkType(context));
            pageController.eventDispatcher.notifyNetChanged(data);
        }
    }

    public void finishWithAnimation() {
        // The exit transition is set right after finishing. Pages whose URL parses as an Epth5 URI
        // always slide down. Other pages slide down once loaded or when opened with openStyle 1.
        // With no bean the default transition stays.
        super.finish();
        boolean finishWithAnim = false;
        if (bean != null) {
            // Epth5页面关闭时始终使用下滑动画
            if (Epth5UriBean.parse(bean.pageUrl) == null) {
                // 页面已加载或 openStyle == 1 时下滑消失
                if (webFragment != null && webFragment.getPageController() != null && webFragment.getPageController().pageLoaded || bean.openStyle == 1) {
                    finishWithAnim = true;
                }
            } else {
                finishWithAnim = true;
            }
        }
        if (finishWithAnim) {
            overridePendingTransition(R.anim.frm_midevik_slide_in_from_bottom, R.anim.frm_midevik_slide_out_to_bottom);
        }
    }

    @Override
    public void finish() {
        // The page is paused and then destroyed before the activity finishes. loadBean also calls
        // finish when no bean is found; webFragment is still null then, so only the close and the
        // task-list cleanup run.
        PageController pageController = webFragment != null ? webFragment.getPageController() : null;
        if (pageController != null) {
            pageController.pausePage();
            pageController.destroyPage();
        }
        finishWithAnimation();
        // AppletTaskManager keeps a list of activities per task id; this activity takes itself out
        // so the list holds no finished activity.
        List taskList = AppletTaskManager.taskActivities.get(getTaskId());
        if (taskList != null && taskList.contains(this)) {
            taskList.remove(this);
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Masking keeps the low 16 bits, so a code with extra upper bits such as 0x10016 reaches
        // the page as 22. The screenshot check below and the service provider get the unmasked
        // code.
        webFragment.getPageController().handleActivityResult(requestCode & 0xffff, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 22) {//屏幕区域截图
            ScreenCaptureManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        if (serviceProvider != null) {
            serviceProvider.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // With no controller the activity's own back handling runs. A page that registered
        // OnClickBack decides what back does, and other pages leave it to the fragment.
        PageController pageController = webFragment.getPageController();
        if (pageController == null) {
            super.onNbBack();
        } else {
            if (pageController.eventDispatcher.hasCallback("OnClickBack")) {
                pageController.eventDispatcher.notifyBack();
            } else {
                webFragment.handleBack();
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Window flags change only while BridgeChromeClient reports a custom view. Landscape goes
        // full screen. Portrait leaves full screen and clears customViewActive, so later rotations
        // are ignored until it is set again.
        if (BridgeChromeClient.customViewActive) {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    //竖屏
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    BridgeChromeClient.customViewActive = false;
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    //横屏
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar from getNbBar is hidden and nothing in this class shows it again.
        pageControl.getNbBar().hide();
        loadBean(savedInstanceState);
        // openStyle 1 pairs with finishWithAnimation, which closes such pages with the matching
        // slide-down transition.
        if (bean != null && bean.openStyle == 1) {
            overridePendingTransition(R.anim.frm_midevik_slide_in_from_bottom, R.anim.frm_midevik_slide_out_to_bottom);
            pageControl.setSwipeEnabled(false);
        }
        // The fragment is built from the bean just loaded, so loadBean must run first.
        addFragment(R.id.baseContent);
        registerNetReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only when registerNetReceiver created it.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        webFragment.getPageController().handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate's loadBean already reads this key from the same bundle, so this normally sets
        // the same bean again; the fragment is not rebuilt here.
        if (savedInstanceState.containsKey("bean")) {
            bean = (EJSBean) savedInstanceState.getSerializable("bean");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null bean writes nothing, and on recreation loadBean then falls back to the intent
        // extra.
        if (bean != null) {
            outState.putSerializable("bean", bean);
        }
        super.onSaveInstanceState(outState);
    }

    public void addFragment(int layout_id) {
        // Each call creates and adds a new fragment and replaces the field; in this class only
        // onCreate calls it.
        webFragment = EjsFragment.createFromBean(bean);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(layout_id, webFragment);
        ft.commit();
    }

    public void loadBean(Bundle savedInstanceState) {
        // Saved state is checked before the intent. With neither, a data-error toast is shown and
        // the activity finishes.
        if (savedInstanceState != null && savedInstanceState.containsKey("bean")) {
            bean = (EJSBean) savedInstanceState.getSerializable("bean");
        } else if (getIntent().hasExtra("bean")) {
            bean = (EJSBean) getIntent().getSerializableExtra("bean");
        }
        if (bean == null) {
            toast(getString(R.string.status_data_error));
            finish();
        }
    }

    public void registerNetReceiver() {
        // The null check means repeated calls register only one receiver. CONNECTIVITY_ACTION is
        // the same action string that onReceive checks.
        if (netReceiver == null) {
            netReceiver = new FrmBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.registerReceiver(netReceiver, filter);
        }
    }

}

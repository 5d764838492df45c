/*
 * Resolves an Android Context from loosely typed callers, and forwards entrance and URL opening to
 * PageNavigator along with a LifecycleOwner chosen for it. getContext2 maps a Context, either kind
 * of Fragment, or a View to a context, and returns null for anything else. The open methods start
 * from the process lifecycle owner and switch to the given activity when it is one of the accepted
 * types. The instance methods are reached through getInstance, while getContext2 and getTargetInfo
 * are static.
 */
package app.util;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quaralia.app.bean.Entrance;
import com.quaralia.ec.view.ECWebActivity;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.display.locale.PageNavigator;

import java.util.Map;

/**
 * 使用PageNavigator替换
 */
@Deprecated
public class ContextHelper {
    public static ContextHelper instance;

    public static ContextHelper getInstance() {
        if (instance == null) {
            instance = new ContextHelper();
        }
        return instance;
    }


    /**
     * 尽量使对象获取当前上下文
     *
     * @param context 当前对象
     * @return
     */
    public static Context getContext2(Object context) {
        if (context instanceof Context) {
            return ((Context) context);
        } else if (context instanceof Fragment) {
            // A fragment that is not attached to an activity gives null here.
            return ((Fragment) context).getActivity();
        } else if (context instanceof android.app.Fragment) {
            return ((android.app.Fragment) context).getActivity();
        } else if (context instanceof View) {
            return ((View) context).getContext();
        }
        return null;
    }

    /**
     * The screen the app shows now (the top of the activity stack), or null when none is open.
     */
    public static Context getTargetInfo() {
        return EpointAppManager.getInstance().getTopActivity();
    }

    public void openEntrance(Object ctx, Context context, Entrance entrance) {
        openEntranceWithParams(ctx, context, entrance, null);
    }

    @Deprecated
    public void openEntranceWithParams(Object ctx, Context context, Entrance entrance, Map<String, ? extends Object> userData) {
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        if (context instanceof FrmBaseActivity) {
            owner = (FrmBaseActivity) context;
        }
        // Either match makes the context itself the owner; any other context, including null,
        // keeps the process-wide owner.
        if (context instanceof ECWebActivity) {
            owner = (ECWebActivity) context;
        }
        PageNavigator.INSTANCE.openEntranceWithParams(owner, entrance, userData);
    }

    @Deprecated
    public void openUrl(Context context, String url) {
        openUrlWithFlag(context, url, false);
    }

    @Deprecated
    public void openUrlWithFlag(Context context, String url, boolean isLogin) {
        LifecycleOwner owner = ProcessLifecycleOwner.get();
       // Any FragmentActivity is accepted here, a wider set than the two types checked in
       // openEntranceWithParams.
       if (context instanceof FragmentActivity) { //兼容非FrmBaseActivity打开H5页面的需求
            owner = (FragmentActivity) context;
        }
        PageNavigator.INSTANCE.openPageWithStyle(owner, url, isLogin);
    }
}

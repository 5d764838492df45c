/*
 * Implements AppUtilsService for the router by delegating to app classes for smiley text,
 * forwarding text to a chat picker, list dialogs and login checks. Its logout handler decides
 * whether to reopen MainActivity in logout mode or just close the current screen.
 */
package com.belrebex.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;

import com.annimon.stream.function.Consumer;
import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.qoffice.ForegroundListener;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.router.model.EventLogout;
import com.belrebex.router.service.AppUtilsService;

import de.greenrobot.event.EventBus;

import java.util.List;

@RouterService(interfaces = AppUtilsService.class, key = "app", singleton = true)
public class AppUtilsServiceImp implements AppUtilsService {

    @Override
    public Spannable getSmiledText(Context context, CharSequence text) {
        return SmileUtils.getSmiledText(context, text);
    }

    @Override
    public void startSelectChatActivity(Context context, String content) {
        ForwardMessageVo message = new ForwardMessageVo();
        // Wraps the text as a ForwardMessageVo of type 1 before opening the chat picker.
        message.setType(1);
        message.setContent(content);
        SelectChatActivity.startActivity(context, message, true);
    }

    @Override
    public void showListDialog(Context context, List<String> list, final Consumer<Integer> action) {
        ShowDialogUtil2.showListDialog(context, list, action);
    }

    @Override
    public void responseEventLogout(Activity activity, EventLogout eventLogout) {
        // In the foreground, and in the background when the activity is MainActivity, the sticky
        // logout event is removed and MainActivity is restarted with isLogout, isFinish and any
        // non-empty errorMsg as extras.
        if (ForegroundListener.foreground) {
            //app在前台
            EventBus.getDefault().removeStickyEvent(eventLogout);
            Intent intent = new Intent(activity, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes any activities stacked above an existing
            // MainActivity so that it receives the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isLogout", true);
            if (!TextUtils.isEmpty(eventLogout.errorMsg)) {
                intent.putExtra("errorMsg", eventLogout.errorMsg);
            }
            intent.putExtra("isFinish", eventLogout.isFinish);
            activity.startActivity(intent);
        } else {
            if (activity instanceof MainActivity) {
                EventBus.getDefault().removeStickyEvent(eventLogout);
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("isLogout", true);
                if (!TextUtils.isEmpty(eventLogout.errorMsg)) {
                    intent.putExtra("errorMsg", eventLogout.errorMsg);
                }
                intent.putExtra("isFinish", eventLogout.isFinish);
                activity.startActivity(intent);
            } else {
                // Here the sticky event is left in EventBus, so sticky subscribers that register
                // later still receive it.
                activity.finish();
            }
        }
    }

    @Override
    public boolean isUserLogin() {
        // Uses isRealLogin, unlike the isLogin check in AnalyticsManager.
        return AccountManager.getInstance().isRealLogin();
    }
}

package com.belrebex.router.service;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;

import com.annimon.stream.function.Consumer;
import com.belrebex.router.model.EventLogout;

import java.util.List;

/**
 * App-level helpers exposed to other modules through the router.
 */
public interface AppUtilsService {

    /**
     * 是否登录：true：已登录，false：未登录
     *
     * @return boolean
     */
    boolean isUserLogin();

    /**
     * 跳转到选择联系人界面
     *
     * @param orgId 企业id
     */
    void startSelectChatActivity(Context context, String orgId);

    /**
     * Handles a logout event within the given activity.
     */
    void responseEventLogout(Activity activity, EventLogout eventLogout);

    /***
     * 弹出列表dialog
     */
    void showListDialog(Context context,List<String> items, Consumer<Integer> consumer);

    /**
     * 获取表情
     *
     * @param context 上下文
     * @param text    文本
     * @return Spannable
     */
    Spannable getSmiledText(Context context, CharSequence text);
}

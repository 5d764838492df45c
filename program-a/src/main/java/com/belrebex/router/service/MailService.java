/*
 * Declares what the app side gives the mail module. People travel as IUserVo lists into the
 * calling, inviting and conversation methods. The pickers answer with Intents, which
 * getSelectPersonExtraData, selectDiskFileData and getSelectFileData turn into values. Work that
 * finishes later comes back as an RxJava Observable or Completable, and the caller subscribes to
 * it.
 */
package com.belrebex.router.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.belrebex.router.model.IUserVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app offers the mail module (key "app"): notifications, the mail conversation, pickers,
 * contacts and IM.
 */
public interface MailService {

    void cancelMailNotification();

    /**
     * There are two notifyMail overloads. This one takes a ready PendingIntent plus ticker, title
     * and content text. The one below takes only an int type.
     */
    void notifyMail(PendingIntent pendingIntent, String tickerText, String title, String content);

    void notifyMail(int type);

    void updateMailConversation();

    void reSendMsgSuccess(boolean sendSuccess);

    void startReader(Context context, String name, String path, long diskId);

    String formatMail(String subject);

    int chooseMemberMode();

    boolean haveDisk();

    <T> T getSelectPersonExtraData(Intent intent);

    void startCallPhone(Activity context, List<IUserVo> list);

    void goYban(Activity context, List<IUserVo> list, IUserVo meVo, String des, String urlDesc, String logoUrl,
                String url, boolean needFilter);

    void createTeamActivity(Context context, String content, List<IUserVo> inviteUserVos, Intent intent);

    Observable<Long> createConversation(Context context, List<IUserVo> list, String name, int type, long orgId);

    void showAddAttachmentDialog(Activity activity, int requestCode, int requestCodeBase);

    void refreshMail(boolean isSender, String content, long time, String name);

    void refreshMailUnReadCount(int count);

    void sendIMMsg(String content, List<String> list);

    Completable bindMailForLogin(ArrayList<Long> orgId, String mail);

    /**
     * Both read a picker's result Intent. selectDiskFileData yields one pair of strings.
     * getSelectFileData yields an array and also needs the request code the picker was opened
     * with.
     */
    Pair<String, String> selectDiskFileData(Intent data);

    String[] getSelectFileData(Intent data, int requestCode);
}

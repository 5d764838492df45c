/*
 * Connects the mail module to the rest of the app. The router registers this class as the
 * singleton MailService under the key "app", and its methods mostly hand work to the notification,
 * push, conversation, contacts, disk and team-remind helpers. The four-argument notifyMail and
 * cancelMailNotification use one fixed notification id, so the cancel removes what that notify
 * posted. The one-argument notifyMail and reSendMsgSuccess go through PushManager instead.
 * showAddAttachmentDialog opens pickers with request codes 10001 and 10004, and getSelectFileData
 * maps those same codes back to their result extras, so the two methods must agree on them.
 */
package com.belrebex.core.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.MyNotificationManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.AccountUtils;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.dialog.CommonListDialog;
import com.belrebex.base.eventbus.EventMail;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.protocol.contacts.ContactsClient;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.push.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.comment.CommentUtils;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.IConversation;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.persondetail.utils.PersonDetailUtils;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.selector.MultiVideoSelectorActivity;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.service.MailManagerService;
import com.belrebex.router.service.MailService;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with singleton = true, so the Router.getService(MailService.class, "app") call inside
 * showAddAttachmentDialog resolves to this same singleton.
 */
@RouterService(interfaces = MailService.class, key = "app", singleton = true)
public class MailServiceImp extends BaseManager implements MailService {
    /**
     * Cancels by the same fixed id that notifyMail(PendingIntent, ...) posts under, so it removes
     * the mail notification that method last showed.
     */
    @Override
    public void cancelMailNotification() {
        MyNotificationManager.getInstance().cancel(2147483639);
    }

    @Override
    public void notifyMail(PendingIntent pendingIntent, String tickerText, String title, String content) {
        // Posts on the "chat" channel with the push module's logo; ticker, title and content pass
        // through unchanged, and posting under a fixed id replaces any earlier mail notification.
        Notification notification = MyNotificationManager.generalNotification(pendingIntent, "chat", R.mipmap.logo, null,
                tickerText, title, content, true);
        MyNotificationManager.notify(2147483639, notification);
    }

    @Override
    public void notifyMail(int type) {
        // PushManager posts on the main thread and does nothing for types other than 4, 7, 8 and
        // 9.
        PushManager.notifyMail(type);
    }

    @Override
    public void updateMailConversation() {
        // "3" is the mail conversation id
        IConversation conversation = ServiceManager.getInstance().getConversationManager().getConversation("3");
        // Mail status is refreshed only when the mail conversation already exists locally; the
        // "mail" manager service may be absent too, and either null ends the call silently.
        if (conversation != null) {
            MailManagerService mailManagerService = Router.getService(MailManagerService.class, "mail");
            if (mailManagerService != null)
                mailManagerService.updateStatus();
        }
    }

    @Override
    public void reSendMsgSuccess(boolean sendSuccess) {
        // Success refreshes the mail conversation, then posts EventMail 7 on the EventBus and to
        // PushManager, which shows the send-success text without sound; failure posts EventMail 4,
        // which PushManager shows as the send-failure text with sound.
        if (sendSuccess) {
            updateMailConversation();
            EventMail eventMail = new EventMail(7);
            EventBus.getDefault().post(eventMail);
            PushManager.notifyMail(eventMail.type);
        } else {
            EventMail eventMail = new EventMail(4);
            EventBus.getDefault().post(eventMail);
            PushManager.notifyMail(eventMail.type);
        }
    }

    @Override
    public void startReader(Context context, String name, String path, long diskId) {
        DownloadFileActivity.startReader(context, name, path, diskId);
    }

    @Override
    public String formatMail(String subject) {
        return PersonDetailUtils.formatMail(subject);
    }

    @Override
    public int chooseMemberMode() {
        return CommonUtils.chooseMemberMode();
    }

    @Override
    public boolean haveDisk() {
        // Reports whether the app center has the app keyed "1"; showAddAttachmentDialog uses this
        // to include or leave out the my_disk1 option.
        return ServiceManager.getInstance().getAppCenterManager().haveApp("1");
    }

    /**
     * Unchecked cast: the caller's type argument decides how the "userList" extra is read, so a
     * mismatched T fails with ClassCastException at the caller's assignment rather than here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getSelectPersonExtraData(Intent intent) {
        return (T) IntentWrapper.getExtra(intent, "userList");
    }

    @Override
    public void startCallPhone(Activity context, List<IUserVo> list) {
        CommentUtils.startCallPhone(context, list);
    }

    @Override
    public void goYban(Activity context, List<IUserVo> list, IUserVo meVo, String des, String urlDesc, String logoUrl, String url, boolean needFilter) {
        CommentUtils.goYban(context, list, meVo, des, urlDesc, logoUrl, url, needFilter);
    }

    @Override
    public void createTeamActivity(Context context, String content, List<IUserVo> inviteUserVos, Intent intent) {
        TeamRemindVo teamRemindVo = new TeamRemindVo();
        // Null or empty content falls back to the mail_no_subject string, so the remind always has
        // text.
        teamRemindVo.setContent(TextUtils.isEmpty(content) ? context.getString(com.belrebex.base.R.string.mail_no_subject) : content);
        teamRemindVo.setFromSource(1);
        teamRemindVo.setMembersFromUserInfo(inviteUserVos);
        teamRemindVo.setFromSource(1);
        MailManagerService mailManagerService = Router.getService(MailManagerService.class, "mail");
        if (mailManagerService != null) {
            // The schedule attachment JSON becomes the remind's extra only when the mail manager
            // exists and returns non-empty text; otherwise the remind opens without it.
            String scheduleJson = mailManagerService.getScheduleAttachJson(intent);
            if (!TextUtils.isEmpty(scheduleJson)) {
                teamRemindVo.setExtra(scheduleJson);
            }
        }
        CreateOrEditTeamRemindActivity.createTeamActivity(context, teamRemindVo);
    }

    @Override
    public Observable<Long> createConversation(Context context, List<IUserVo> list, String name, int type, long orgId) {
        // Only uid and name are copied from each IUserVo into a new UserVo; an empty input list
        // gives an empty recipient list.
        ArrayList<UserVo> tos = new ArrayList<>();
        for (IUserVo userInfoVo : list) {
            UserVo userVo = new UserVo();
            userVo.uid = userInfoVo.getUserId();
            userVo.name = userInfoVo.getName();
            tos.add(userVo);
        }
        return ServiceManager.getInstance().getConversationManager().createConversation(tos, name, 0, 0);
    }

    @Override
    public void showAddAttachmentDialog(Activity activity, final int requestCode, int requestCodeBase) {
        // Options go in display order: photo, video, the disk option only when haveDisk() is true,
        // then file. The click handler matches by label rather than position because a missing
        // disk entry shifts later positions; without disk, position 2 is the file option.
        final List<String> arrayList = new ArrayList<String>();
        arrayList.add(activity.getString(com.belrebex.base.R.string.mail_att_photo));
        arrayList.add(activity.getString(com.belrebex.base.R.string.dialog_type_video));
        if (Router.getService(MailService.class, "app").haveDisk())
            arrayList.add(activity.getString(com.belrebex.base.R.string.my_disk1));
        arrayList.add(activity.getString(com.belrebex.base.R.string.single_file));
        final String[] strings = new String[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            strings[i] = arrayList.get(i);
        }

        // The dialog is kept in a field so the anonymous listener can dismiss it after handling
        // the chosen option.
        mDialogAddAttachments = new CommonListDialog(activity, strings, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (arrayList.get(position).equals(activity.getString(com.belrebex.base.R.string.mail_att_photo))) {
                    // Request code 10001 here is the case that getSelectFileData maps to the
                    // bitmapUrls extra.
                    MultiPictureSelectorActivity.startActivity(activity, 0, 10001, 9, false);
                } else if (arrayList.get(position).equals(activity.getString(com.belrebex.base.R.string.dialog_type_video))) {
                    // Request code 10004 matches getSelectFileData's VideoUrls case.
                    MultiVideoSelectorActivity.startActivityForMail(activity, 10004, 9);
                } else if (arrayList.get(position).equals(activity.getString(com.belrebex.base.R.string.my_disk1))) {
                    DataClick.onEvent(EventConstant.email_attachmentfromcloud_click);
                    // The disk picker opens only once the "firstasyncsuccess" preference is true;
                    // before that the user sees the disk_is_preparing toast, and the dialog still
                    // closes below.
                    if (SharePrefsManager.getInstance().getBoolean("firstasyncsuccess")) {
                        DiskSelectDirOrFileActivity.startFromMail(activity, requestCode);
                    } else {
                        ToastUtil.show(activity, activity.getResources().getString(com.belrebex.base.R.string.disk_is_preparing));
                    }
                } else if (arrayList.get(position).equals(activity.getString(com.belrebex.base.R.string.single_file))) {
                    // The file picker receives requestCodeBase, while the caller's requestCode
                    // goes only to the disk picker.
                    DiskUploadSelectActivity.startActivityResult(activity, 0, requestCodeBase);
                }
                mDialogAddAttachments.dismiss();
            }
        });
        if (!mDialogAddAttachments.isShowing()) {
            mDialogAddAttachments.show();
        }
    }

    /**
     * Holds the most recently built attachment dialog; the listener reads this field at click time
     * to dismiss it.
     */
    CommonListDialog mDialogAddAttachments;


    @Override
    public void refreshMail(boolean isSender, String content, long time, String name) {
        MessageVo messageVo = new MessageVo();
        messageVo.type = 11;
        messageVo.content = content;
        // Builds a type-11 mail message whose status is 0 when the current user is the sender and
        // 2 otherwise; for example, an incoming mail at time t gets status 2 and sendTime t.
        messageVo.status = isSender ? 0 : 2;
        messageVo.sendTime = time;
        messageVo.name = name;
        ServiceManager.getInstance().getConversationManager().refreshMail(messageVo);
    }

    @Override
    public void refreshMailUnReadCount(int count) {
        ServiceManager.getInstance().getConversationManager().refreshMailUnReadCount(count);
    }

    @Override
    public void sendIMMsg(String content, List<String> list) {
        // Null or empty recipient lists end the call; each address is then resolved to a local
        // contact by mail, and addresses without a contact are skipped.
        if (list == null || list.isEmpty())
            return;
        String sendName = AccountUtils.getInstance().getName();
        for (String mail : list) {
            UserVo userVo = DatabaseManager.getInstance().getContactManager().getUserByMail(mail);
            if (userVo != null) {
                ImMessage imMessage = new ImMessage();
                // The sequence id is the current millisecond time, so messages built for several
                // recipients within one millisecond share it.
                imMessage.setSeqId(System.currentTimeMillis());
                imMessage.setType(11);
                imMessage.setUserName(sendName);
                try {
                    // Content is encoded as UTF-8 bytes before the message is serialized with
                    // PackData.struct2String for the single-chat send.
                    imMessage.setMessage(content.getBytes("UTF-8"));
                    String cid = String.valueOf(userVo.uid);
                    // The contact's uid serves as the single-chat cid, and a recipient who is the
                    // logged-in user is skipped, so no message goes to oneself.
                    if (cid.equals(AccountUtils.getInstance().getUserId()))
                        continue;
                    SingleChatClient.get().async_sendMsg(cid, 11, PackData.struct2String(imMessage), false, false, "", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Completable bindMailForLogin(ArrayList<Long> orgId, final String mail) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                // Server work starts only when isThereInternetConnection, which is handed the
                // emitter, returns true; otherwise nothing further is emitted here.
                if (isThereInternetConnection(e)) {
                    // Every org is updated on the server; the emitter errors with the first failing
                    // code, or completes once all orgs (possibly none) have succeeded.
                    int failCode = 0;
                    for (int i = 0; i < orgId.size(); i++) {
                        int code = ContactsClient.get().modifyUserEmail(orgId.get(i), mail);
                        // The local org email is updated only for orgs the server accepted. For
                        // example, codes 0, 5, 0 for three orgs update the first and third locally
                        // and end with AceException(5).
                        if (code == 0) {
                            DatabaseManager.getInstance().getContactManager().updateOrgEmail(orgId.get(i), mail);
                        } else if (failCode == 0) {
                            failCode = code;
                        }
                    }
                    if (failCode != 0) {
                        e.onError(new AceException(failCode));
                    } else {
                        e.onComplete();
                    }
                }
            }
        });
    }

    @Override
    public Pair<String, String> selectDiskFileData(Intent data) {
        // Returns the file path and name of the serializable DiskFileInfoVo stored under
        // "diskFileInfoVo", or null when that extra is missing or null; data itself must not be
        // null.
        if (data.hasExtra("diskFileInfoVo")) {
            DiskFileInfoVo diskFileInfoVo = (DiskFileInfoVo) data.getSerializableExtra("diskFileInfoVo");
            if (diskFileInfoVo != null)
                return new Pair<>(diskFileInfoVo.getFilePath(), diskFileInfoVo.name);
        }
        return null;
    }

    @Override
    public String[] getSelectFileData(Intent data, int requestCode) {
        // Maps the request code to its result extra: 10001 to bitmapUrls, 10004 to VideoUrls and
        // 1001 to paths. Any other code, or a missing extra, gives null.
        switch (requestCode) {
            case 10001:
                return data.getStringArrayExtra("bitmapUrls");
            case 10004:
                return data.getStringArrayExtra("VideoUrls");
            case 1001:
                return data.getStringArrayExtra("paths");
        }
        return null;
    }
}

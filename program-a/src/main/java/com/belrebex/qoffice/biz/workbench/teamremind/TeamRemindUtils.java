/*
 * Static helpers for team and event reminders. They detect whether an edit changed what members
 * should be told, look up members' email addresses in the local contact database, and send
 * notification mails through the router's "mail" service. getMailContent builds the shared body
 * from the text and voice URL. Each sendMailFor* method picks a title and template by
 * isEventRemind before passing the recipient pairs to MailManagerService. searchMemberMail writes
 * bindingMail flags onto the members in place.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.router.service.MailManagerService;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TeamRemindUtils {
    /**
     * Reports a change when content, voice URL or member set differs, ignoring order; both member
     * lists must be non-null. Old A, B and new B, A give false; old A, B and new B, C give true
     * because A survives removeAll.
     */
    static boolean teamChange(TeamRemindVo oldVo, TeamRemindVo newVo) {
        if (!StringUtils.equals(oldVo.getContent(), newVo.getContent())) {
            return true;
        }

        if (!StringUtils.equals(oldVo.getVoiceUrl(), newVo.getVoiceUrl())) {
            return true;
        }
        if (newVo.getMembers().size() != oldVo.getMembers().size()) {
            return true;
        }

        // Copied so removeAll leaves oldVo's list untouched; matching uses
        // TeamRemindMemberVo.equals.
        List<TeamRemindMemberVo> members = new ArrayList<>(oldVo.getMembers());
        List<TeamRemindMemberVo> allMember = newVo.getMembers();
        members.removeAll(allMember);

        if (!CollectionsUtil.isEmpty(members)){
            return true;
        }

        return false;
    }



    /**
     * Only members with isRemind are queried; each uid must parse as a long or Long.parseLong
     * throws NumberFormatException.
     */
    static Map<Long, Pair<String, String>> checkMail(List<TeamRemindMemberVo> members) {
        List<Long> uids = new ArrayList<>();
        for (TeamRemindMemberVo member : members) {
            if (member.isRemind()) {
                uids.add(Long.parseLong(member.getUid()));
            }
        }

        return DatabaseManager.getInstance().getContactManager().queryUsersEmailByUidList(uids);
    }
    /**
     * Same lookup as checkMail but for every member regardless of isRemind.
     */
    private static Map<Long, Pair<String, String>> searcheMails(List<TeamRemindMemberVo> members){
        List<Long> uids = new ArrayList<>();
        for (TeamRemindMemberVo member: members) {
            uids.add(Long.parseLong(member.getUid()));
        }
        return DatabaseManager.getInstance().getContactManager().queryUsersEmailByUidList(uids);
    }

    /**
     * Does nothing unless isPushMail. Otherwise bindingMail becomes whether the member's uid is
     * among the returned keys: members 1, 2, 3 with mail for 1 and 3 give true, false, true, and
     * an empty result gives all false.
     */
    static void searchMemberMail(TeamRemindVo vo){
        if(vo.isPushMail()){
            Map<Long, Pair<String, String>> emailMap = searcheMails(vo.getMembers());
            if(CollectionsUtil.isEmpty(emailMap)){
                for (TeamRemindMemberVo t: vo.getMembers()){
                    t.setBindingMail(false);
                }
            }else{
                Set<Long> uids = emailMap.keySet();
                for (TeamRemindMemberVo t: vo.getMembers()){
                    if(uids.contains(Long.valueOf(t.getUid()))){
                        t.setBindingMail(true);
                    }else{
                        t.setBindingMail(false);
                    }
                }
            }
        }
    }
    /**
     * Voice plus text gives the audio prefix followed by the text; text alone gives the text;
     * voice alone gives only the prefix; neither gives an empty body.
     */
    private static String getMailContent(TeamRemindVo vos) {
        String content = "";
        if (!TextUtils.isEmpty(vos.getVoiceUrl()) && !TextUtils.isEmpty(vos.getContent())) {
            content = ApplicationContext.getInstance().getString(R.string.meet_audio_message)
                    + vos.getContent();
        } else if (TextUtils.isEmpty(vos.getVoiceUrl()) && !TextUtils.isEmpty(vos.getContent())) {
            content = vos.getContent();
        } else if (!TextUtils.isEmpty(vos.getVoiceUrl()) && TextUtils.isEmpty(vos.getContent())) {
            content = ApplicationContext.getInstance().getString(R.string.meet_audio_message);

        }
        return content;
    }

    /**
     * The body from getMailContent is formatted into the event or team template. If no service is
     * registered under "mail", nothing is sent and no error is raised.
     */
    static void sendMailForKick(Context context, TeamRemindVo vos, List<Pair<String, String>> users) {
        String title = vos.isEventRemind() ? context.getString(R.string.event_mail_out) : context.getString(R.string.team_mail_out);
        String content = vos.isEventRemind() ?
                context.getString(R.string.event_mail_out_content, getMailContent(vos)) :
                context.getString(R.string.team_mail_out_content, getMailContent(vos));

        MailManagerService mailManagerService = Router.getService(MailManagerService.class, "mail");
        if (mailManagerService != null) {
            mailManagerService.sendMessage(context, users, title, content);
        }

    }

    /**
     * Same flow as sendMailForKick, with the change title and the base module's change templates.
     */
    static void sendMailForChange(Context context, TeamRemindVo vos, List<Pair<String, String>> users) {
        String title = vos.isEventRemind() ? context.getString(R.string.event_mail_change) : context.getString(R.string.team_mail_change);
        String content = vos.isEventRemind() ?
                context.getString(com.belrebex.base.R.string.event_mail_change_content, getMailContent(vos)) :
                context.getString(com.belrebex.base.R.string.team_mail_change_content, getMailContent(vos));

        MailManagerService mailManagerService = Router.getService(MailManagerService.class, "mail");
        if (mailManagerService != null) {
            mailManagerService.sendMessage(context, users, title, content);
        }
    }
    /**
     * Same flow again, with the cancel title and templates.
     */
    static void sendMailForCancel(Context context, TeamRemindVo vos, List<Pair<String, String>> users) {
        String title = vos.isEventRemind() ? context.getString(R.string.event_mail_cancel) : context.getString(R.string.team_mail_cancel);
        String content = vos.isEventRemind() ?
                context.getString(com.belrebex.base.R.string.event_mail_cancel_content, getMailContent(vos)) :
                context.getString(com.belrebex.base.R.string.team_mail_cancel_content, getMailContent(vos));

        MailManagerService mailManagerService = Router.getService(MailManagerService.class, "mail");
        if (mailManagerService != null) {
            mailManagerService.sendMessage(context, users, title, content);
        }
    }

    /**
     * Unlike the other senders, the body is getMailContent's result as is, with no template around
     * it.
     */
    static void sendMailForNew(Context context, TeamRemindVo vo, List<Pair<String, String>> users) {
        String title = context.getString(vo.isEventRemind() ? R.string.event_remind : R.string.team_remind);

        MailManagerService mailManagerService = Router.getService(MailManagerService.class, "mail");
        if (mailManagerService != null) {
            mailManagerService.sendMessage(context, users, title, getMailContent(vo));
        }
    }

}

package com.belrebex.router.service;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.belrebex.router.model.MailAttachVo;

import java.util.List;

/**
 * The mail module, looked up through the Router under the key "mail"; absent when the module is
 * not installed.
 */
public interface MailManagerService {

    /**
     * Opens the mail app; action names a page inside it (may be empty).
     */
    void startMailApp(Context context, String action);

    /**
     * Opens the mail editor filled in with the given recipients, subject, content and attachments.
     */
    void writeMail(Context context, List<String> to, List<String> cc, List<String> bcc, String subject,
                   String content, List<MailAttachVo> attachments);

    /**
     * Sends a mail to users given as (address, name) pairs.
     */
    void sendMessage(Context context, List<Pair<String, String>> users, String title, String content);

    /**
     * Handles a new-mail message pushed over IM.
     */
    void handleEmail(String content);

    /**
     * Whether the address is one of the current user's mail accounts.
     */
    boolean haveAccount(String mail);

    /**
     * Refreshes the mail state (unread count, conversation).
     */
    void updateStatus();

    /**
     * The schedule attachment a mail hands over to a new reminder, as JSON; empty when none.
     */
    String getScheduleAttachJson(Intent intent);
}

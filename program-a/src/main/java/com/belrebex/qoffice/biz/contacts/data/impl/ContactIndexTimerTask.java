/*
 * Runs when the contact index timer fires. If the contact database update has not ended, it closes
 * the user search index, clears the ongoing flag, sets the finish preference and tells the
 * ContactManager the organisation load failed. It then cancels the manager's timer in either case.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.search.EntryManager;
import com.belrebex.core.search.manager.UserEntryManager;

import java.util.TimerTask;

class ContactIndexTimerTask extends TimerTask {
    /**
     * Shared with ContactManager: the task reads its timer field and calls notifyOrgLoadedFail on
     * it.
     */
    final ContactManager contactManager;

    ContactIndexTimerTask(ContactManager contactManager) {
        this.contactManager = contactManager;
    }

    @Override
    public void run() {
        // Contact update still running when the timer fires: close the user index and report the failure
        if (!DatabaseManager.getInstance().getContactManager().hasUpdateEnd()) {
            try {
                EntryManager.INSTANCE.getUserEntryManager().finish();
                UserEntryManager.ongoing = false;
                SharePrefsManager.getInstance().putBoolean("indextFinishFlag", true);
                contactManager.notifyOrgLoadedFail();
            } catch (Exception e) {
                LogUtil.e("sync_contacts", "timertask exception", e);
            }
        }
        // Cancels after a single run; the null check covers a manager whose timer is not set.
        if (contactManager.timer != null) {
            contactManager.timer.cancel();
        }
    }
}

package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.base.core.AppBaseActivity;

/**
 * The base of the create and edit screens that carry attachments (meetings, calendar events, team
 * reminders).
 */
public class BaseUploadAttachmentActivity extends AppBaseActivity {
}

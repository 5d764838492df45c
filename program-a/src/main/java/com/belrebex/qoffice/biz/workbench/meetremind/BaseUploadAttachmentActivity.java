package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.CallbackT;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.qoffice.biz.clouddisk.DownloadManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.uban.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of the create and edit screens that carry attachments (meetings, calendar events, team
 * reminders). As the activity editor does, files picked on the phone are listed in the screen's
 * attach_file_layout and, on saving, go to the user's cloud disk one by one, each becoming a line
 * "附件：name link".
 */
public class BaseUploadAttachmentActivity extends AppBaseActivity {
    private static final int REQUEST_ATTACH = 1000;

    private final List<String> mAttachPaths = new ArrayList<>();

    /** Picks up to nine files of the phone. */
    protected void pickAttachments() {
        DiskUploadSelectActivity.startActivityResult(this, 9, REQUEST_ATTACH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ATTACH && resultCode == RESULT_OK && data != null && data.getStringArrayExtra("paths") != null) {
            LinearLayout attachFileLayout = findViewById(R.id.attach_file_layout);
            for (String path : data.getStringArrayExtra("paths")) {
                mAttachPaths.add(path);
                TextView item = new TextView(this);
                item.setText(new File(path).getName());
                attachFileLayout.addView(item);
            }
        }
    }

    /** Uploads the picked files, then hands on their lines; a file that fails is told and stops the save. */
    protected void uploadAttachments(CallbackT<List<String>> done) {
        upload(0, new ArrayList<>(), done);
    }

    private void upload(int index, List<String> lines, CallbackT<List<String>> done) {
        if (index == mAttachPaths.size()) {
            // uploaded once: a second save does not send them again
            mAttachPaths.clear();
            done.call(lines);
            return;
        }
        File file = new File(mAttachPaths.get(index));
        DownloadManager.getInstance().upload(AccountManager.getInstance().getCurrentOrgId(), 1, 0, 0, file.getName(), file.getPath(), result -> {
            if (!result.getFirst()) {
                hideProgressDialog();
                ToastUtil.show(this, getString(R.string.activity_attach_failed, file.getName()));
                return;
            }
            lines.add(getString(R.string.activity_attachment, file.getName(), result.getSecond().url));
            upload(index + 1, lines, done);
        });
    }
}

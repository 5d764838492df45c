/*
 * Fills the default attachment folder with named, time-stamped files and checks the offline-files
 * screen built from them. The first test builds the screen directly, with user info and storage
 * permission set by hand. It checks the tab counts, newest-first order, tab switching and bulk
 * delete. The second reaches the screen from the me tab after a login, then renames and deletes a
 * single file through its row menu. Both read the adapters of the pager views by index: index 0
 * holds documents and index 2 archives.
 */
package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.quaralia.app.R;
import com.quaralia.app.adapter.FileManageAdapter;
import com.quaralia.app.adapter.FileManagePagerView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppContext;
import app.common.util.PermissionUtils;
import app.common2.StorageDirs;
import app.contact.ContactStandIn;
import app.service2.ServiceLocator;

/**
 * The offline files screen sorts the user's downloaded files into the document, media, archive
 * and other tabs, newest first; the tabs switch the pages; in edit mode "select all" and delete
 * (after the confirmation) remove the page's files from storage and from the list; from the start,
 * a file's menu deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManageJobTest {

    /**
     * Writes the name's bytes as the content and sets the modification time the screen sorts by.
     * setLastModified returns false on failure, and the assert stops the test before an order
     * check could mislead.
     */
    private static File file(File dir, String name, long modified) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), name.getBytes());
        assertTrue(f.setLastModified(modified));
        return f;
    }

    @Test
    public void filesAreSortedIntoTabsAndDeletedFromEditMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false);
        MMKV.initialize(app);
        // No login runs in this test, so the user info is set directly on the provider.
        ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo("{\"loginid\":\"zhangsan\",\"displayname\":\"张三\"}");
        // Storage permission is granted before the activity is built, so its first load can list
        // the folder.
        shadowOf(app).grantPermissions(PermissionUtils.PERMISSION_STORAGE);
        File dir = new File(StorageDirs.getDefaultAttachDir());
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // The newer file is 500,000 ms (500 s) later than the others, so it must come first in the
        // document tab even though it was written second.
        File older = file(dir, "会议纪要.docx", 1_700_000_000_000L);
        File newer = file(dir, "通知.pdf", 1_700_000_500_000L);
        file(dir, "合影.jpg", 1_700_000_000_000L);
        file(dir, "资料.zip", 1_700_000_000_000L);
        file(dir, "说明.xyz", 1_700_000_000_000L);

        ActivityController<FileManageActivity> controller = Robolectric.buildActivity(FileManageActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FileManageActivity activity = controller.setup().get();
        // The five files give two documents (.docx and .pdf) and one file on each of the other
        // three tabs.
        assertEquals(4, activity.pagerViews.size());
        FileManageAdapter docs = ((FileManagePagerView) activity.pagerViews.get(0)).getAdapter();
        assertEquals(2, docs.getItemCount());
        assertEquals(newer, docs.files.get(0));
        assertEquals(older, docs.files.get(1));
        for (int page = 1; page < 4; page++) {
            assertEquals(1, ((FileManagePagerView) activity.pagerViews.get(page)).getAdapter().getItemCount());
        }

        // The tab labels switch the pager: the archive label selects page 2 and the document label
        // selects page 0.
        com.quaralia.valvirio.Pages.tapAt(activity.binding.tvZip);
        assertEquals(2, activity.binding.vp.getCurrentItem());
        com.quaralia.valvirio.Pages.tapAt(activity.binding.tvWord);
        assertEquals(0, activity.binding.vp.getCurrentItem());

        com.quaralia.valvirio.Pages.tapAt(((FileManagePagerView) activity.pagerViews.get(0)).recyclerView
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more));
        // The row menu's 全部删除 entry turns on edit mode, which shows as the action bar becoming
        // visible.
        com.quaralia.valvirio.Pages.tap(activity.popupBinding.getRoot(), "全部删除");
        assertEquals(View.VISIBLE, activity.binding.rlAction.getVisibility());
        com.quaralia.valvirio.Pages.tapAt(activity.binding.tvSelect);
        assertTrue(docs.isAllChecked());
        com.quaralia.valvirio.Pages.tapAt(activity.binding.btnDel);
        // Deletion waits for the positive button of the confirmation dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        com.quaralia.valvirio.Pages.tapAt(confirm.findViewById(R.id.btn_positive));
        ContactStandIn.await(() -> !older.exists() && !newer.exists() && docs.getItemCount() == 0);
        assertFalse(older.exists());
        assertFalse(newer.exists());
        assertEquals(0, docs.getItemCount());
        // Page 1 still holds its one file, so the delete did not spill over to it.
        assertEquals(1, ((FileManagePagerView) activity.pagerViews.get(1)).getAdapter().getItemCount());
    }

    /**
     * From the start, tapped as a user taps: 我的 → 手机文件; a file's menu renames it (the dialog's 确定 takes
     * the typed name, the extension kept), then deletes it after the confirmation.
     */
    @Test
    public void aFileIsRenamedAndDeletedFromItsMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.quaralia.valvirio.ProgramConfig.sharedServer();
        android.app.Activity main = com.quaralia.valvirio.Pages.mainScreen("zhangsan", "Zs123456");
        // Permission is granted after the login and before the files screen opens.
        shadowOf(app).grantPermissions(PermissionUtils.PERMISSION_STORAGE);
        File dir = new File(StorageDirs.getDefaultAttachDir());
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File report = file(dir, "周报.docx", 1_700_000_000_000L);
        com.quaralia.valvirio.Pages.tap(main.findViewById(R.id.ll_bottom), "我的");
        com.quaralia.valvirio.Pages.tap(ContactStandIn.shown(main, "手机文件"), "手机文件");
        FileManageActivity files = (FileManageActivity) ContactStandIn.opened(FileManageActivity.class);
        FileManageAdapter docs = ((FileManagePagerView) files.pagerViews.get(0)).getAdapter();
        assertEquals(report, docs.files.get(0));
        com.quaralia.valvirio.Pages.tapAt(((FileManagePagerView) files.pagerViews.get(0)).recyclerView
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more));
        com.quaralia.valvirio.Pages.tap(files.popupBinding.getRoot(), "重命名");
        View rename = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(com.quaralia.valvirio.Pages.shownText(rename, "取消") != null);
        ((EditText) rename.findViewById(R.id.im_dialog_et)).setText("月报");
        com.quaralia.valvirio.Pages.tap(rename, "确定");
        File renamed = new File(dir, "月报.docx");
        // The test waits for the new name to appear, then checks that the old file is gone and
        // that the first row now holds the renamed file.
        ContactStandIn.await(() -> renamed.exists());
        assertFalse(report.exists());
        assertEquals(renamed, docs.files.get(0));

        com.quaralia.valvirio.Pages.tapAt(((FileManagePagerView) files.pagerViews.get(0)).recyclerView
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more));
        com.quaralia.valvirio.Pages.tap(files.popupBinding.getRoot(), "删除");
        // The single delete also asks for confirmation before the file and its row go.
        com.quaralia.valvirio.Pages.tapAt(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        ContactStandIn.await(() -> !renamed.exists());
        assertFalse(renamed.exists());
        assertEquals(0, docs.getItemCount());
    }
}

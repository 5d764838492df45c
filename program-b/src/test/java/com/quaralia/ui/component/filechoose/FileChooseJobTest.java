package com.quaralia.ui.component.filechoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.quaralia.core.application.FrmApplication;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.common.AppContext;
import app.common2.StorageDirs;
import app.filechoose.FileCategoryFragment;
import filechoose.ui.FileChooserPage;
import filechoose.ui.FileListAdapter;

/**
 * J36 (choose local files): the chooser's app-files tab sorts the attachment folder into all,
 * documents, media, archives and others; a file ticked in the documents tab shows the "chosen" bar,
 * and confirming returns the chosen paths (a JSON array in multiple mode).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class FileChooseJobTest {

    private static File write(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static FileListAdapter page(FileCategoryFragment fragment, int index) {
        return ((FileChooserPage) fragment.pageList.get(index)).getAdapter();
    }

    @Test
    public void documentIsChosenFromItsTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false);
        MMKV.initialize(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(StorageDirs.getDefaultAttachDir());
        dir.mkdirs();
        File report = write(dir, "report.docx");
        write(dir, "photo.jpg");
        write(dir, "notes.zip");

        Intent intent = new Intent(app, FileChoose2Activity.class).putExtra("multi", 1);
        ActivityController<FileChoose2Activity> controller = Robolectric.buildActivity(FileChoose2Activity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FileChoose2Activity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        FileCategoryFragment category = (FileCategoryFragment) activity.fragments.get(1);
        assertEquals(3, page(category, 0).getItemCount());
        assertEquals(1, page(category, 1).getItemCount());
        assertEquals(1, page(category, 2).getItemCount());
        assertEquals(1, page(category, 3).getItemCount());
        assertEquals(0, page(category, 4).getItemCount());

        category.onClick(category.wordTab);
        assertEquals(1, category.viewPager.getCurrentItem());
        FileListAdapter documents = page(category, 1);
        FileListAdapter.FileViewHolder row = documents.onCreateViewHolder(new FrameLayout(activity), 0);
        documents.onBindViewHolder(row, 0);
        row.rootView.performClick();
        assertEquals(View.VISIBLE, activity.confirmLayout.getVisibility());

        activity.confirmButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("[\"" + report.getAbsolutePath() + "\"]", shadowOf(activity).getResultIntent().getStringExtra("resultData"));
    }
}

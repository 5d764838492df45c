/*
 * Shows the files currently held by the shared FileSelectionManager as a vertical list, and lets
 * the user empty that selection from the right navigation-bar button. onCreate sets the layout
 * before calling initView, so the recycler view can be found. initView fills selectedFiles from
 * the manager and hands that list to a FileListAdapter. onNbRight clears both the manager and
 * selectedFiles, then covers the empty list with a status page.
 */
package com.quaralia.ui.component.filechoose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import filechoose.ui.FileListAdapter;
import app.frame.ui.component.filechoose.manager.FileSelectionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选文件列表
 */
public class FileChoosedActivity extends FrmBaseActivity {

    public RecyclerView recyclerView;
    public FileListAdapter adapter;
    public List<File> selectedFiles = new ArrayList<>();

    /**
     * Uses a plain start, so no result comes back to the caller.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, FileChoosedActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_filechoose_local_fragment);
        initView();
    }


    public final void initView() {
        setTitle(R.string.file_selected_title);
        getNbViewHolder().nbRight[0].setVisibility(View.VISIBLE);
        getNbViewHolder().nbRight[0].setText(R.string.file_clear);
        recyclerView = findViewById(R.id.choose_file_rv);
        // The layout manager is set before the adapter, so items are laid out as a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Cleared first so a second call does not duplicate entries.
        selectedFiles.clear();
        // A local copy is shown; the clear button below empties it along with the shared selection.
        selectedFiles.addAll(FileSelectionManager.getInstance().getSelectedFiles());
        adapter = new FileListAdapter(getContext(), selectedFiles);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onNbRight(View view, int id) {
        super.onNbRight(view, id);
        // Index 0 is the "clear" button made visible in initView.
        if (id == 0) {
            FileSelectionManager.getInstance().clearSelection();
            selectedFiles.clear();
            adapter.notifyDataSetChanged();
            // The empty-state image and message are shown here only; opening the page with nothing
            // selected still shows an empty list.
            pageControl.getStatusPage().showStatus(R.mipmap.img_person_none_bg, pageControl.getContext().getString(R.string.file_choose_empty));
        }
    }
}

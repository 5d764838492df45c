/*
 * Builds one pager page in code: a RelativeLayout holding a status frame and a vertical
 * RecyclerView, both handed to a ContentStatusHolder. showFiles makes a new FileListAdapter for
 * each list and attaches it, so getAdapter returns null until showFiles has run once.
 */
package filechoose.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ContentStatusHolder;
import app.theme.PageFrame;
import app.ui.pager.PagerAdapter;

import java.io.File;
import java.util.List;

/**
 * Function:文件选择界面
 *
 */
public class FileChooserPage implements PagerAdapter.Page {


    public RelativeLayout rootLayout;

    public RecyclerView recyclerView;
    public FileListAdapter adapter;

    public ContentStatusHolder controller;

    public PageFrame host;


    public FileChooserPage(PageFrame manager) {
        host = manager;

        rootLayout = new RelativeLayout(host.getContext());
        FrameLayout status = new FrameLayout(host.getContext());
        recyclerView = new RecyclerView(host.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(host.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Overscroll effects are turned off for the list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        controller = new ContentStatusHolder(host, status, recyclerView);
        rootLayout.addView(status);
        // Added after the status frame, so the list is drawn above it where the two overlap.
        rootLayout.addView(recyclerView);
    }

    /**
     * 获取文件列表适配器
     */
    public FileListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 页面容器
     */
    @Override
    public RelativeLayout getView() {
        return rootLayout;
    }

    public ContentStatusHolder getController() {
        return controller;
    }

    /**
     * Each call replaces the adapter; the check listener is set again here, but a folder listener
     * must be set on the new adapter after this call.
     */
    public void showFiles(List<File> list, FileListAdapter.ItemCheckListener itemCheckListener) {
        // The adapter keeps this list object itself, so later changes to the list show only after
        // a notify call.
        adapter = new FileListAdapter(host.getContext(), list);
        recyclerView.setAdapter(adapter);
        adapter.setItemCheckListener(itemCheckListener);
    }
}

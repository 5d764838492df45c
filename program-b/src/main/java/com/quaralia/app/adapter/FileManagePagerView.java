/*
 * Builds one page for a pager: a RelativeLayout holding a FrameLayout container and a vertically
 * laid-out RecyclerView, both handed to a ContentStatusHolder that manages what the page shows.
 * setupAdapter creates the FileManageAdapter and wires its listeners, so getAdapter returns null
 * until it has been called.
 */
package com.quaralia.app.adapter;

import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.factory.AdapterFactory;
import app.theme.ContentStatusHolder;
import app.theme.PageFrame;
import app.ui.pager.PagerAdapter;
import app.ui.recycler.OnItemChildClickListener;
import app.ui.recycler.OnItemClickListener;

import java.io.File;
import java.util.List;

public class FileManagePagerView implements PagerAdapter.Page {
    public final PageFrame hostPage;
    public final ContentStatusHolder pageHelper;
    public final RelativeLayout rootLayout;
    public final RecyclerView recyclerView;

    public FileManageAdapter adapter;

    public FileManagePagerView(PageFrame hostPage) {
        this.hostPage = hostPage;
        this.rootLayout = new RelativeLayout(hostPage.getContext());
        FrameLayout container = new FrameLayout(hostPage.getContext());
        recyclerView = new RecyclerView(hostPage.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(hostPage.getContext()));
        // The holder receives the container and the list together, so the page's status display
        // and its content share one place.
        pageHelper = new ContentStatusHolder(hostPage, container, recyclerView);
        // The container is added first, so the RecyclerView is drawn above it in the
        // RelativeLayout.
        rootLayout.addView(container);
        rootLayout.addView(recyclerView);
    }

    @Override
    public RelativeLayout getView() {
        return rootLayout;
    }

    public ContentStatusHolder getPageHelper() {
        return pageHelper;
    }

    public FileManageAdapter getAdapter() {
        return adapter;
    }

    public void setupAdapter(Handler handler, List<File> files, OnItemClickListener listener, OnItemChildClickListener selectionCallback) {
        // the adapter is created by its class name through the factory
        adapter = (FileManageAdapter) AdapterFactory.INSTANCE.create(
                "FileManageAdapter",
                hostPage.getContext(),
                handler,
                files
        );
        adapter.setItemClickListener(listener);
        adapter.setSelectionCallback(selectionCallback);
        // The same listener receives both row clicks and more-button clicks; the more button's
        // view carries the tag "more", which tells them apart.
        adapter.setMoreClickListener(listener);
        recyclerView.setAdapter(adapter);
    }
}

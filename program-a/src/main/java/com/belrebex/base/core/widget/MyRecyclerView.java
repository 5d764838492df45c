/*
 * Registers one observer on the current adapter and re-checks emptiness on every change, insert or
 * remove, switching the empty view and the list between VISIBLE and GONE. setEmptyView adds the
 * empty view to an ancestor chosen by mEmptyParentLevel. Call it after the list is in its layout,
 * because it walks getParent().
 */
package com.belrebex.base.core.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * RecyclerView that shows an empty view while its adapter has no items. The empty view is put into
 * the layout emptyParentLevel levels above the list (1: the list's own parent) and takes the list's
 * place there.
 */
public class MyRecyclerView extends RecyclerView {
    private View mEmptyView;
    /**
     * Number of levels up from the list: 1 means its direct parent, 2 its grandparent.
     */
    private int mEmptyParentLevel = 1;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmptyParentLevel(int level) {
        mEmptyParentLevel = level;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(View emptyView) {
        // Takes the previous empty view out of its parent, so replacing it leaves no stale view
        // behind.
        if (mEmptyView != null && mEmptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        ViewParent parent = getParent();
        // Starts at the parent and climbs at most level minus one times, stopping early at the top
        // of the ViewGroup chain; e.g. level 3 climbs twice and ends at the great-grandparent when
        // there is one.
        for (int i = 1; i < mEmptyParentLevel && parent != null && parent.getParent() instanceof ViewGroup; i++) {
            parent = parent.getParent();
        }
        // An empty view that already has a parent stays where it is; otherwise it fills the chosen
        // ancestor.
        if (emptyView != null && emptyView.getParent() == null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        checkEmpty();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // Unregistering from the old adapter keeps its later changes from toggling this list.
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        checkEmpty();
    }

    private void checkEmpty() {
        if (mEmptyView == null) {
            return;
        }
        // A missing adapter counts as empty.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}

/*
 * Shows or hides one header view over the list, based on the adapter's state for a given position.
 * Nothing happens until setPinnedHeaderView supplies both the header and the adapter. Nothing in
 * this class calls configureHeaderView, so its owner has to call it with the position to reflect.
 */
package com.belrebex.qoffice.biz.rolodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose section header stays pinned at the top while its section scrolls.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        /** 0 no header, 1 header shown, 2 header pushed up by the next section. */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private View mHeaderView;
    private PinnedHeaderAdapter mAdapter;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view, PinnedHeaderAdapter adapter) {
        mHeaderView = view;
        mAdapter = adapter;
    }

    public void configureHeaderView(int position) {
        // Does nothing until setPinnedHeaderView has supplied both the header and the adapter.
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        int state = mAdapter.getPinnedHeaderState(position);
        // Any state other than 0 shows the header at full alpha 255, so states 1 and 2 are handled
        // the same way here.
        if (state == 0) {
            mHeaderView.setVisibility(View.GONE);
        } else {
            mAdapter.configurePinnedHeader(mHeaderView, position, 255);
            mHeaderView.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Every constructor ends in the title-and-list one, which inflates the layout, wires a single list
 * click handler and fills the adapter. That handler reads the listener field at tap time, so a
 * listener set after construction takes effect, and so does setting it to null. The adapter keeps
 * its own copy of the items and a current string. Rows whose shown text equals that string are
 * marked selected.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.dialog.DialogItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog with an optional title and a list of rows. A row shows a {@link DialogItem}'s text, or
 * the item's string value otherwise. A tap goes to the listener set with setOnItemListener; without
 * one, a {@link DialogItem} row runs its own onClick.
 */
public class ListDialog extends Dialog implements IDialog {

    private final TextView mTitleView;
    private final ListView mListView;
    private final ItemAdapter mAdapter = new ItemAdapter();
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public ListDialog(Context context, String[] items) {
        this(context, null, items);
    }

    public ListDialog(Context context, String title, String[] items) {
        this(context, title, items == null ? null : Arrays.asList(items));
    }

    public ListDialog(Context context, String title, String[] items, AdapterView.OnItemClickListener listener) {
        this(context, title, items);
        // Java requires this(...) to come first, so the listener is stored afterwards; the click
        // handler reads it only when a row is tapped.
        setOnItemListener(listener);
    }

    public ListDialog(Context context, List<?> items) {
        this(context, null, items);
    }

    /**
     * @param cancelOutside whether a tap outside the dialog closes it
     */
    public ListDialog(Context context, List<?> items, boolean cancelOutside) {
        this(context, null, items);
        setCanceledOnTouchOutside(cancelOutside);
    }

    public ListDialog(Context context, String title, List<?> items) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.base_dialog_list);
        mTitleView = findViewById(R.id.dialog_title);
        mListView = findViewById(R.id.dialog_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // A set listener takes every tap, so DialogItem rows do not run their own onClick
            // while it is present.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(parent, view, position, id);
            } else {
                Object item = mAdapter.getItem(position);
                if (item instanceof DialogItem) {
                    ((DialogItem) item).onClick();
                }
            }
        });
        // The title view changes only for a non-empty title; otherwise it keeps the visibility
        // given by the layout.
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
            mTitleView.setVisibility(View.VISIBLE);
        }
        setList(items);
    }

    public void setList(List<?> items) {
        // Items are copied into the adapter's own list, so later changes to the caller's list show
        // only after another setList call. A null list gives no rows.
        mAdapter.mItems.clear();
        if (items != null) {
            mAdapter.mItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the item whose text is the given one as the current choice.
     */
    public void setCurrentString(String current) {
        // Matching is by shown text, so two rows with the same text are both marked selected, and
        // null marks none.
        mAdapter.mCurrent = current;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemListener(final IDialog.OnItemListener listener) {
        // Adapts an IDialog listener to the list's click interface by passing this dialog and the
        // row position; null clears any listener.
        mOnItemClickListener = listener == null ? null
                : (parent, view, position, id) -> listener.onItemClick(ListDialog.this, position);
    }

    private static class ItemAdapter extends BaseAdapter {

        private final List<Object> mItems = new ArrayList<>();
        private String mCurrent;

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The view is inflated only when no recycled row is passed in. Its root is cast
                // straight to a TextView, so the row layout's root must be a TextView.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_item_dialog_list, parent, false);
            }
            Object item = mItems.get(position);
            // String.valueOf makes a null item show as the text "null" rather than throw.
            String text = item instanceof DialogItem ? ((DialogItem) item).getShowText() : String.valueOf(item);
            ((TextView) convertView).setText(text);
            convertView.setSelected(text.equals(mCurrent));
            return convertView;
        }
    }
}

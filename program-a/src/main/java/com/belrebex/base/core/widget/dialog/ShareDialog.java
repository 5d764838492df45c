/*
 * A share picker dialog that shows a grid of icon-and-label items and reports either the tapped
 * item or a cancel to an OnItemClick listener. Callers may supply items with setData and a title
 * with setTitle before showing. show adds four built-in entries when the list is still empty. The
 * grid adapter reads the shared mItemList directly. The title is read only once, in onCreate, so
 * setTitle only matters if it is called before the dialog is first shown.
 */
package com.belrebex.base.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {
    private ItemAdapter mAdapter;
    private GridView mGridView;
    private OnItemClick mOnItemClick;
    private Context mContext;
    private List<ShareItem> mItemList = new ArrayList<>();
    private View mPopupBg;
    /**
     * Calling getContext() here works because Java runs field initializers after the Dialog super
     * constructor returns, so the context is already set.
     */
    private String mTitle = getContext().getResources().getString(R.string.setting_share_hint);
    private TextView mtitleView;


    /**
     * The public constructor always passes R.style.share_dialog, so callers cannot choose another
     * theme.
     */
    private ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShareDialog(Context context, OnItemClick onItemClick) {
        this(context, R.style.share_dialog);
        // Kept so the adapter can inflate item views.
        mContext = context;
        mOnItemClick = onItemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_share);
        initView();
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * 设置item的数据
     *
     * @param itemList
     */
    public void setData(List<ShareItem> itemList) {
        // Copies the element references into the dialog's own list, so later changes to the
        // caller's list do not affect it; a null argument makes addAll throw NullPointerException.
        mItemList.clear();
        mItemList.addAll(itemList);
    }

    public void show() {
        // Defaults are used only when the list is empty, so setData with an empty list also yields
        // the four built-in entries; once added they stay for later shows.
        if (mItemList.size() == 0) {
            mItemList.add(new ShareItem(R.drawable.sz_ic_wx, R.string.share_wechat));
            mItemList.add(new ShareItem(R.drawable.sz_ic_pyq, R.string.share_moment));
            mItemList.add(new ShareItem(R.drawable.share_ic_copy, R.string.share_copy));
            mItemList.add(new ShareItem(R.drawable.share_ic_browser, R.string.share_browser));
        }
        super.show();
    }

    private void initView() {
        mPopupBg = findViewById(R.id.dialog_bg);
        mGridView = findViewById(R.id.dialog_content);
        mAdapter = new ItemAdapter();
        mGridView.setAdapter(mAdapter);

        // A tap on the background counts as a cancel: the listener hears onItemCancel before the
        // dialog closes.
        mPopupBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    mOnItemClick.onItemCancel();
                }
                dismiss();
            }
        });

        mtitleView = findViewById(R.id.title);
        // A null or empty title hides the title view instead of showing a blank line.
        if (TextUtils.isEmpty(mTitle)) {
            mtitleView.setVisibility(View.GONE);
        } else {
            mtitleView.setText(mTitle);
        }
    }

    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new item view is inflated only when the GridView has no recycled view to reuse.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.view_share_item, null);
            }

            // The item is captured final, and the click listener is replaced on every bind, so a
            // recycled view always reports the item at its current position.
            final ShareItem item = mItemList.get(position);

            ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.share_image);
            imageView.setImageResource(item.resource);

            TextView textView = (TextView) ViewHolder.get(convertView, R.id.share_text);
            textView.setText(item.name);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the listener runs, so the callback sees it
                    // already closing.
                    dismiss();
                    if (mOnItemClick != null) {
                        mOnItemClick.onItemClick(item);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 分享项
     */
    public static class ShareItem {
        /**
         * Both fields are resource ids: resource is passed to setImageResource, and name to
         * TextView.setText(int) as a string id.
         */
        public int resource;
        public int name;

        public ShareItem(int resource, int name) {
            this.name = name;
            this.resource = resource;
        }
    }

    /**
     * 分享框点击事件监听
     */
    public interface OnItemClick {
        void onItemClick(ShareItem item);

        void onItemCancel();
    }
}

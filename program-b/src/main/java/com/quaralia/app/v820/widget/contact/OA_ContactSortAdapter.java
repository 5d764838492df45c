/*
 * Binds each contact in a ContactData list to a row showing its name, a department and title line,
 * and an avatar. The adapter keeps the data object it is given rather than a copy of it. When the
 * data or its list is null, getItemCount reports 0 and onBindViewHolder returns early, so the list
 * shows empty. Grouping compares the first letter of neighbouring items through getSortLetter and
 * isSameLetterAsPrevious. A click on a row's parent layout goes to the optional listener with the
 * position the row was bound at.
 */
package com.quaralia.app.v820.widget.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactData;

import app.image.util.ImageLoader;
import app.framework.core.common.helper.UrlResolver;

import java.util.List;

public class OA_ContactSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; every read in this class checks it, and checks its list, before use.
     */
    public ContactData data;

    public OA_ContactSortAdapter(Context context, ContactData data) {
        this.data = data;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * With no listener set, row clicks do nothing.
     */
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the root of the item layout are not
        // applied.
        View view = View.inflate(parent.getContext(), R.layout.wpl_adapter_sort_item, null);
        return new SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Same condition under which getItemCount reports 0 items.
        if (data == null || data.getList() == null) return;

        final ContactData.ListBean bean = data.getList().get(position);
        SortViewHolder sortViewHolder = (SortViewHolder) holder;


        //部门和职务处理
        if (TextUtils.isEmpty(bean.getOuname()) && TextUtils.isEmpty(bean.getTitle())) {
            // With no department and no title, the second line is hidden and takes no space.
            sortViewHolder.phoneText.setVisibility(View.GONE);
        } else {
            sortViewHolder.phoneText.setVisibility(View.VISIBLE);

            // For department "Sales" and title "Manager" the line reads "Sales Manager"; if only
            // one is present, only that one is shown.
            if (!TextUtils.isEmpty(bean.getOuname()) && !TextUtils.isEmpty(bean.getTitle())) {
                sortViewHolder.phoneText.setText(bean.getOuname() + " " + bean.getTitle());
            } else if (!TextUtils.isEmpty(bean.getOuname())) {
                sortViewHolder.phoneText.setText(bean.getOuname());
            } else {
                sortViewHolder.phoneText.setText(bean.getTitle());
            }
        }


        //处理名称
        String tempStr = bean.getObjectname();
        sortViewHolder.nameText.setText(tempStr);


        // Both branches hide the letter and divider; the letter text is filled in only for the
        // first contact of each group.
        if (!isSameLetterAsPrevious(position)) {

            sortViewHolder.letterText.setVisibility(View.GONE);
            sortViewHolder.letterText.setText(bean.getLetter());

            sortViewHolder.lineView.setVisibility(View.GONE);
        } else {
            sortViewHolder.letterText.setVisibility(View.GONE);
            sortViewHolder.lineView.setVisibility(View.GONE);
        }

        //处理头像
        String photoUrl = UrlResolver.getInstance().resolveUrl(bean.getPhotourl());
        // The avatar view, the head text view, the name, the resolved URL and the photo-exist flag
        // all go to the loader, which decides what the row shows.
        ImageLoader.loadImageOrPlaceholder(sortViewHolder.avatar, sortViewHolder.headText, tempStr, photoUrl, bean.getPhotoexist());


        // A new listener is set on every bind and replaces the one from the holder's previous row.
        sortViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This captures the position at bind time, which can be stale after items move
                    // without a rebind.
                    listener.onItemClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (data != null && data.getList() != null) {
            return data.getList().size();
        }
        return 0;
    }

    /**
     * Returns the first character of the item's letter as an int code, or 0 when data, list, item
     * or letter is null.
     */
    public int getSortLetter(int position) {
        // Each level is checked in turn, so a null anywhere along the chain gives 0 instead of an
        // exception.
        if (data != null) {
            List<ContactData.ListBean> list = data.getList();
            if (list != null) {
                ContactData.ListBean bean = list.get(position);
                if (bean != null) {
                    String letter = bean.getLetter();
                    if (letter != null) {
                        // The char widens to its code, so a letter "B" gives 66.
                        return letter.charAt(0);
                    }
                }
            }
        }
        return 0;
    }

    public boolean isSameLetterAsPrevious(int position) {
        // Position 0 always starts a new group; two items with null letters both give 0 and count
        // as the same group.
        return position != 0 && getSortLetter(position) == getSortLetter(position - 1);
    }


    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public static class SortViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout parentLayout;
        public TextView letterText;
        public View lineView;
        public TextView headText;
        public ImageView avatar;
        public TextView nameText;
        public TextView phoneText;

        public SortViewHolder(View itemView) {
            super(itemView);
            // The casts require these ids in the item layout to have these view types.
            parentLayout = (LinearLayout) itemView.findViewById(R.id.llParent);
            lineView = itemView.findViewById(R.id.line_view);
            headText = (TextView) itemView.findViewById(R.id.tv_head);
            avatar = (ImageView) itemView.findViewById(R.id.img);
            nameText = (TextView) itemView.findViewById(R.id.name);
            phoneText = (TextView) itemView.findViewById(R.id.phoneNum);
            letterText = (TextView) itemView.findViewById(R.id.tv_letter);
        }
    }
}

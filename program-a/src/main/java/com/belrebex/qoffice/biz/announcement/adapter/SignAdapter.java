/*
 * Binds announcement entries into rows. Each bind sets the title, the text, the formatted creation
 * time and the unread dot, then tags the row with its entry and attaches the shared click and
 * long-press listeners.
 */
package com.belrebex.qoffice.biz.announcement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.db.entity.OrgAnnouEntity;
import com.belrebex.uban.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The announcements of an organisation: title, start of the text, date and an unread dot. A row
 * carries its entry as tag; the screen handles taps and long presses.
 */
public class SignAdapter extends RecyclerView.Adapter<SignAdapter.SignHolder> {

    private final Context mContext;
    /**
     * The caller's list is read directly with no copy, so the caller must call the adapter's
     * notify methods after changing it.
     */
    private final List<OrgAnnouEntity> mList;
    /**
     * One listener serves every row; it finds the tapped entry through the row's tag.
     */
    private final View.OnClickListener mClickListener;
    private final View.OnLongClickListener mLongClickListener;

    public SignAdapter(Context context, List<OrgAnnouEntity> list, View.OnClickListener clickListener,
                       View.OnLongClickListener longClickListener) {
        mContext = context;
        mList = list;
        mClickListener = clickListener;
        mLongClickListener = longClickListener;
    }

    @Override
    public SignHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignHolder(LayoutInflater.from(mContext).inflate(R.layout.item_announcement, parent, false));
    }

    @Override
    public void onBindViewHolder(SignHolder holder, int position) {
        OrgAnnouEntity entity = mList.get(position);
        holder.title.setText(entity.getTitle());
        holder.content.setText(entity.getContent());
        // getCreateTime is taken as milliseconds since the epoch and formatted as "yyyy-MM-dd
        // HH:mm" in the device's default time zone.
        holder.time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(entity.getCreateTime())));
        // Read entries hide the dot, and unread ones show it; a recycled row gets both states
        // reset.
        holder.unread.setVisibility(entity.getReadType() ? View.GONE : View.VISIBLE);
        // The tag is set on every bind, so a recycled row always carries the entry at its current
        // position.
        holder.itemView.setTag(entity);
        holder.itemView.setOnClickListener(mClickListener);
        holder.itemView.setOnLongClickListener(mLongClickListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the four views once per inflated row so that binding does not search for them
     * again.
     */
    static class SignHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;
        final View unread;

        SignHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            content = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_time);
            unread = view.findViewById(R.id.unread_dot);
        }
    }
}

/*
 * Builds each row in code as a padded TextView rather than inflating a layout, and binds it from
 * the MessageVO at that position. Like messages show the user name followed by a heart, and any
 * other type shows the name and the content. A tap starts CircleDetailActivity with the message's
 * feed id.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.biz.circle.model.MessageVO;
import com.belrebex.qoffice.biz.circle.ui.detail.CircleDetailActivity;

import java.util.List;

/**
 * The likes and comments on the user's posts, one row each ("name: comment" or "name liked");
 * a tap opens the post.
 */
public class CircleMessageAdapter extends RecyclerView.Adapter<CircleMessageAdapter.MessageHolder> {

    private final Activity mContext;
    /**
     * Held by reference, so changes to the caller's list show once the adapter is notified.
     */
    private final List<MessageVO> mList;

    public CircleMessageAdapter(Activity context, List<MessageVO> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        // 16dp converted to pixels by density: at density 2.0 that is 32 px on the sides and 16 px
        // at top and bottom.
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        // Needed since the view is created without a parent; rows fill the width and wrap their
        // text.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        MessageVO vo = mList.get(position);
        holder.text.setText(vo.getType() == MessageVO.TYPE_LIKE
                ? vo.getUserName() + " ♡"
                : vo.getUserName() + ": " + vo.getContent());
        holder.text.setOnClickListener(v -> CircleDetailActivity.startActivity(mContext, vo.getFeedId()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView text;

        MessageHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}

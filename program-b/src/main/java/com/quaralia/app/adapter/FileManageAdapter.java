/*
 * Shows a list of files in a RecyclerView, each row with name, last-modified date, size and a type
 * icon, and supports an edit mode in which rows toggle in and out of a selection list. Every row
 * click goes through onItemClick: in edit mode it updates checkedFiles and the row's check image,
 * otherwise it forwards to itemClickListener, while the more button reports to moreClickListener.
 * Each selection change is posted to the owner's Handler as a message with what 0 and arg1 holding
 * the change in count. setEditMode and setAllChecked reset or fill checkedFiles and then rebind
 * every row.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;

import app.common2.DateUtils;
import app.common.file.FileUtils;
import app.ui.recycler.OnItemChildClickListener;
import app.ui.recycler.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileManageAdapter extends RecyclerView.Adapter<FileManageAdapter.MsgViewHolder> {

    public final Context context;
    public final List<File> files;
    public final Handler handler;

    public OnItemClickListener itemClickListener;
    public OnItemClickListener moreClickListener;

    /**
     * Membership is tested with contains and remove, so File.equals decides whether a row counts
     * as checked; callers of getCheckedFiles receive this same live list.
     */
    public final List<File> checkedFiles = new ArrayList<>();
    public boolean editMode = false;
    /**
     * Becomes true only when the checked count reaches files.size(), and any single uncheck clears
     * it.
     */
    public boolean allChecked = false;

    public FileManageAdapter(Context context, Handler handler, List<File> files) {
        this.context = context;
        this.files = files;
        this.handler = handler;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public List<File> getCheckedFiles() {
        return checkedFiles;
    }

    public void onItemClick(View view, MsgViewHolder msgViewHolder) {
        // NO_POSITION is returned while the row has no adapter position, for example during
        // removal, and indexing files with it would throw.
        int position = msgViewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (editMode) {
            // The check image is changed directly on this holder instead of rebinding, so only the
            // tapped row redraws.
            if (checkedFiles.contains(files.get(position))) {
                msgViewHolder.checkImage.setImageResource(R.mipmap.img_unchecked_btn);
                checkedFiles.remove(files.get(position));
                allChecked = false;
                notifySelectionChanged(-1);
            } else {
                msgViewHolder.checkImage.setImageResource(R.mipmap.img_checked_btn);
                checkedFiles.add(files.get(position));
                // Example: with 3 files and 2 already checked, tapping the third makes the size 3
                // equal to 3, so allChecked turns true and a message with arg1 1 is posted.
                if (checkedFiles.size() == files.size()) {
                    allChecked = true;
                }
                notifySelectionChanged(1);
            }
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick(FileManageAdapter.this, view, position);
        }
    }

    @Override
    public void onBindViewHolder(MsgViewHolder holder, int position) {
        // Stores the bound position on the row view for code that reads the tag later.
        holder.rootLayout.setTag(position);

        File file = files.get(position);

        holder.titleText.setText(file.getName());
        // Builds a line of the form "<date>   |   <size>" from the file's lastModified time and
        // length.
        String content = DateUtils.format2(new Date(file.lastModified()), DateUtils.DATE_PATTERN) + "   |   " + FileUtils.formatFileSize(file.length());

        holder.contentText.setText(content);

        int type = FileUtils.getFileIconRes(file.getName());
        // A zero result from getFileIconRes means no icon matched the name, so the generic
        // document image is used.
        if (type == 0) {
            type = R.mipmap.document_default;
        }
        Glide.with(context).load(type).into(holder.headImage);

        // Edit mode swaps the trailing control: the check image replaces the more button, and its
        // state is redrawn from checkedFiles because holders are recycled.
        if (editMode) {
            holder.moreImage.setVisibility(View.GONE);
            holder.checkImage.setVisibility(View.VISIBLE);
            if (checkedFiles.contains(file)) {
                holder.checkImage.setImageResource(R.mipmap.img_checked_btn);
            } else {
                holder.checkImage.setImageResource(R.mipmap.img_unchecked_btn);
            }
        } else {
            holder.moreImage.setVisibility(View.VISIBLE);
            holder.checkImage.setVisibility(View.GONE);
        }
    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_filemanage_adapter, parent, false);
        final MsgViewHolder holder = new MsgViewHolder(view);
        // Listeners are attached once per holder and read the position at click time, so they stay
        // correct after the holder is rebound to another row.
        final ImageView moreImage = holder.moreImage;
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickListener != null) {
                    moreImage.setTag("more");
                    moreClickListener.onItemClick(FileManageAdapter.this, moreImage, holder.getAdapterPosition());
                }
            }
        });
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, holder);
            }
        });
        return holder;
    }

    /**
     * Example: in edit mode with 5 files and 2 checked, setAllChecked(true) stores old = 2,
     * refills the list with all 5 and posts arg1 3; unchecking from 5 posts -5.
     */
    public void setAllChecked(boolean allChecked) {
        if (this.allChecked == allChecked) {
            return;
        }
        this.allChecked = allChecked;
        // Outside edit mode the flag is stored and the list cleared, but no rows are rebound and
        // no message is sent.
        if (!editMode) {
            checkedFiles.clear();
            return;
        }
        // These returns skip the rebind and the message when the list already matches the
        // requested state.
        if (allChecked) {
            if (checkedFiles.size() == getItemCount()) {
                return;
            }
        } else {
            if (checkedFiles.size() == 0) {
                return;
            }
        }

        int old = checkedFiles.size();
        checkedFiles.clear();
        if (allChecked) {
            checkedFiles.addAll(files);
        }
        notifyDataSetChanged();

        int change = checkedFiles.size() - old;
        notifySelectionChanged(change);
    }

    /**
     * Always empties the selection and posts a change of 0, even when the mode was already set, so
     * the owner can refresh its counts.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        checkedFiles.clear();
        allChecked = false;
        notifyDataSetChanged();
        notifySelectionChanged(0);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectionCallback(OnItemChildClickListener callback) {

    }

    public void setMoreClickListener(OnItemClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }


    // arg1 carries how many files were checked (positive) or unchecked (negative)
    public void notifySelectionChanged(int changedNum) {
        // Without a Handler, selection changes are not reported anywhere.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 0;
            message.arg1 = changedNum;
            handler.sendMessage(message);
        }
    }

    public static class MsgViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView moreImage;
        public TextView titleText;
        public TextView contentText;
        public ImageView headImage;
        public ImageView checkImage;

        public MsgViewHolder(View itemView) {
            super(itemView);
            LinearLayout lineLayout = itemView.findViewById(R.id.ll_line);
            LinearLayout lastLineLayout = itemView.findViewById(R.id.ll_lastline);
            rootLayout = itemView.findViewById(R.id.rl_root);
            headImage = itemView.findViewById(R.id.iv_head);
            checkImage = itemView.findViewById(R.id.iv_check);

            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            moreImage = itemView.findViewById(R.id.iv_more);

        }
    }

}

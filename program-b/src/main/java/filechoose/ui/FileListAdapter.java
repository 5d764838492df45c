/*
 * Shows files and folders in a RecyclerView: files get a date, a size and a tick, while folders
 * get an entry count and an arrow. Selection state lives in the shared SelectionManager singleton,
 * not in the adapter, so binding reads it and clicks change it. A tap on a file toggles its
 * selection and reports the new state to ItemCheckListener. A tap on a folder is passed to the
 * folder listener. In single choice mode a new pick drops any earlier selection first.
 */
package filechoose.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.R;

import app.common2.DateUtils;
import app.common.file.FileUtils;
import app.ui.recycler.OnItemClickListener;
import app.frame.ui.component.filechoose.manager.FileChooseManager;
import filechoose.manager.SelectionManager;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Function:展示文件列表
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    /**
     * The caller's list object, read directly by position on every bind and every click.
     */
    public List<File> files;
    public Context context;
    public ItemCheckListener itemCheckListener;
    public OnItemClickListener folderListener;

    public FileListAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        // The click listener is created once per holder, so the current position is stored as a
        // tag on every bind for the click handler to read; recycled holders need this refreshed.
        holder.rootView.setTag(position);
        File file = files.get(position);
        holder.titleView.setText(file.getName());
        int drawable;
        if (file.isDirectory()) {
            drawable = R.mipmap.img_folder;
            holder.contentView.setVisibility(View.GONE);
            holder.dirSizeView.setVisibility(View.VISIBLE);
            // Counts every direct entry, files and subfolders alike; a null listing, as for an
            // unreadable folder, shows 0.
            int dirCount = file.listFiles() != null ? file.listFiles().length : 0;
            holder.dirSizeView.setText(Html.fromHtml("<font color='#3c80e6' size='30'>" + dirCount + "</font>项"));
            // INVISIBLE keeps the tick's space in the layout, whereas the arrow uses GONE for
            // files.
            holder.checkImage.setVisibility(View.INVISIBLE);
            holder.arrowImage.setVisibility(View.VISIBLE);
        } else {
            drawable = FileUtils.getFileIcon(file.getName());
            // A result of 0 means no icon was found for the name, so the default document icon is
            // used.
            if (drawable == 0) {
                drawable = R.mipmap.document_default;
            }
            holder.contentView.setVisibility(View.VISIBLE);
            String modify = DateUtils.format2(new Date(file.lastModified()), DateUtils.DATE_PATTERN);
            holder.contentView.setText(modify + " | " + FileUtils.formatSize(file.length()));
            holder.dirSizeView.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.GONE);
            holder.checkImage.setVisibility(View.VISIBLE);
            // The tick is read from SelectionManager on each bind, so recycled rows show the right
            // state.
            if (SelectionManager.getInstance().isSelected(file)) {
                holder.checkImage.setImageResource(R.mipmap.img_checked_btn);
            } else {
                holder.checkImage.setImageResource(R.mipmap.img_unchecked_btn);
            }
        }
        com.bumptech.glide.Glide.with(context).load(drawable).into(holder.headImage);
        // The last row swaps the normal divider for the end divider.
        if (position == getItemCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
            holder.lastLineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.lastLineView.setVisibility(View.GONE);
        }
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View inflate = LayoutInflater.from(context).inflate(R.layout.frm_filechoose_app_adapter, parent, false);
        final FileViewHolder holder = new FileViewHolder(inflate);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set in onBindViewHolder, so it matches the row
                // as last bound.
                int index = (int) v.getTag();
                if (!files.get(index).isDirectory()) {
                    Boolean isCheck = false;
                    if (SelectionManager.getInstance().isSelected(files.get(index))) {
                        // The tick on the tapped row is changed directly for instant feedback,
                        // without a rebind.
                        holder.checkImage.setImageResource(R.mipmap.img_unchecked_btn);
                        SelectionManager.getInstance().removeFile(files.get(index));
                        isCheck = false;
                    } else {
                        holder.checkImage.setImageResource(R.mipmap.img_checked_btn);
                        // In single choice (multi 0) selecting a new file clears the whole
                        // selection first, so only the new file stays selected; in multiple
                        // choice it joins the others.
                        if (FileChooseManager.getInstance().multiMode == 0
                                && SelectionManager.getInstance().getSelectedCount() > 0) {
                            //清除所有选择
                            SelectionManager.getInstance().clear();
                            // Redraws every row so the previously ticked file shows unticked. The
                            // rebind happens on a later layout pass, after addFile below, so the
                            // tapped row also shows ticked. Example: A is selected and B is
                            // tapped, so the selection is cleared, the list is redrawn, B is
                            // added, and only B shows ticked.
                            notifyDataSetChanged();
                        }
                        // Added after any clear above, so in single choice mode this file is left
                        // as the only selection.
                        SelectionManager.getInstance().addFile(files.get(index));
                        isCheck = true;
                    }
                    //不允许选中文件夹
                    if (itemCheckListener != null) {
                        // Reports the row position and the new state; folders never reach this
                        // call.
                        itemCheckListener.onItemChecked(index, isCheck);
                    }
                } else {
                    //点击文件夹进入
                    if (folderListener != null) {
                        // Folder taps leave the selection unchanged.
                        folderListener.onItemClick(FileListAdapter.this, v, index);
                    }
                }
            }
        });
        return holder;
    }

    /**
     * Looks up each child view once, when the holder is created.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lineView;
        public LinearLayout lastLineView;
        public RelativeLayout rootView;
        public ImageView headImage;
        public ImageView checkImage;
        public TextView titleView;
        public TextView contentView;
        public TextView dirSizeView;
        public ImageView arrowImage;

        public FileViewHolder(View inflate) {
            super(inflate);
            lineView = inflate.findViewById(R.id.ll_line);
            lastLineView = inflate.findViewById(R.id.ll_lastline);
            rootView = inflate.findViewById(R.id.rl_root);
            headImage = inflate.findViewById(R.id.iv_head);
            checkImage = inflate.findViewById(R.id.iv_check);
            titleView = inflate.findViewById(R.id.tv_title);
            contentView = inflate.findViewById(R.id.tv_content);
            arrowImage = inflate.findViewById(R.id.iv_arrow);
            dirSizeView = inflate.findViewById(R.id.tv_dir_size);
        }
    }

    /**
     * Called after a file row's selection has been toggled.
     */
    public interface ItemCheckListener {
        /**
         * 指定条目选择监听
         *
         * @param position   位置
         * @param isCheckble 是否被选中
         */
        void onItemChecked(int position, boolean isCheckble);
    }

    /**
     * A null listener means file taps change the selection but report nothing.
     */
    public void setItemCheckListener(ItemCheckListener listener) {
        this.itemCheckListener = listener;
    }

    /**
     * A null listener makes folder taps do nothing.
     */
    public void setFolderListener(OnItemClickListener folderListener) {
        this.folderListener = folderListener;
    }
}

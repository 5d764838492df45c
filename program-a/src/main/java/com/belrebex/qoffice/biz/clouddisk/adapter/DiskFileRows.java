/*
 * Fills a LinearLayout with one padded text row per cloud-disk entry and forwards a tapped row's
 * entry to the caller. Folders show their name and files show their name plus a human-readable
 * size. Each call first removes the rows already present, so an empty list leaves the layout
 * empty.
 */
package com.belrebex.qoffice.biz.clouddisk.adapter;

import android.text.format.Formatter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 云盘列表的行：文件夹与文件（带大小），点击交给调用方
 */
public class DiskFileRows {

    public interface OnFileClick {
        void onClick(DiskFileInfoVo file);
    }

    public static void show(LinearLayout list, List<DiskFileInfoVo> files, OnFileClick onClick) {
        list.removeAllViews();
        for (DiskFileInfoVo file : files) {
            TextView row = new TextView(list.getContext());
            int padding = CommonUtils.dp2px(12);
            row.setPadding(padding, padding, padding, padding);
            // Folders get no size text. File sizes are formatted by the platform Formatter for the
            // current locale.
            row.setText(file.isDir ? list.getContext().getString(R.string.disk_row_dir, file.name)
                    : list.getContext().getString(R.string.disk_row_file, file.name, Formatter.formatFileSize(list.getContext(), file.size)));
            row.setOnClickListener(v -> onClick.onClick(file));
            list.addView(row);
        }
    }
}

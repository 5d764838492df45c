/*
 * Builds a platform multi-choice alert dialog from a list of strings and, on OK, hands back the
 * checked ones in the list's order. The boolean array filled in the constructor is shared by the
 * item callback, which keeps it current, and the OK handler, which reads it. Cancel only calls
 * onCancel.
 */
package com.belrebex.core.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选列表；确定时按列表顺序交回选中的项
 */
public class MultiSelectListDialog {

    public interface OnClickListener {
        void onConfirm(List<String> list);

        void onCancel();
    }

    private final AlertDialog mDialog;

    public MultiSelectListDialog(Context context, List<String> dataList, List<String> selectedList, OnClickListener listener) {
        final String[] items = dataList.toArray(new String[0]);
        final boolean[] checked = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            // A null selection starts with nothing checked. Matching uses equals, so if dataList
            // holds the same string twice, both entries start checked.
            checked[i] = selectedList != null && selectedList.contains(items[i]);
        }
        mDialog = new AlertDialog.Builder(context)
                .setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    List<String> result = new ArrayList<>();
                    for (int i = 0; i < items.length; i++) {
                        if (checked[i]) {
                            result.add(items[i]);
                        }
                    }
                    listener.onConfirm(result);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .create();
    }

    public void show() {
        mDialog.show();
    }
}

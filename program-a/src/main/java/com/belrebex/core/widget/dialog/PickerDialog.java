/*
 * Adapts a one-column string picker by passing the listener's onItemSet as the parent dialog's
 * selection callback.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;

import com.belrebex.base.core.widget.timepicker.StringPickerDialog;

import java.util.List;

/**
 * 单列滚轮选择
 */
public class PickerDialog extends StringPickerDialog {

    public interface OnItemSetListener {
        void onItemSet(String item);
    }

    public PickerDialog(Context context, List<String> list, OnItemSetListener listener) {
        super(context, list, listener::onItemSet);
    }
}

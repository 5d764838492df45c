/*
 * Builds a StringThreePicker from the given lists or cascade tree and makes it the sheet's
 * content. Its confirm and cancel are routed to this dialog.
 */
package com.belrebex.base.core.widget.timepicker;

import android.content.Context;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;

import java.util.List;

/**
 * A three-column picker sheet over {@link StringThreePicker}: independent columns or a cascade.
 */
public class StringThreePickerDialog extends BasePickerDialog {

    public interface OnSelectListener {
        void onSelect(String item1, String item2, String item3);
    }

    private final StringThreePicker mPicker;

    public StringThreePickerDialog(Context context, List<String> list1, List<String> list2, List<String> list3,
                                   String selected1, String selected2, String selected3, OnSelectListener listener) {
        super(context);
        // Independent columns; the picker replaces missing selections with each list's first item.
        mPicker = new StringThreePicker(context, list1, list2, list3, selected1, selected2, selected3);
        init(listener);
    }

    public StringThreePickerDialog(Context context, List<CascadeVo> list, String selected1, String selected2, String selected3,
                                   OnSelectListener listener) {
        super(context);
        mPicker = new StringThreePicker(context, list, selected1, selected2, selected3);
        init(listener);
    }

    private void init(OnSelectListener listener) {
        // The sheet closes before the caller's listener gets the three texts.
        mPicker.setConfirmListener((item1, item2, item3) -> {
            dismiss();
            if (listener != null) {
                listener.onSelect(item1, item2, item3);
            }
        });
        // Replaces the picker's own cancel click, which would only hide the picker, so that cancel
        // closes the whole sheet.
        mPicker.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
        setPickerView(mPicker);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The picker takes a String, so the title is converted; a null title stays null.
        mPicker.setTitle(title == null ? null : title.toString());
    }

    public void setMainColor(String color) {
        // Colours that parseColor rejects are ignored.
        Integer c = parseColor(color);
        if (c != null) {
            mPicker.setMainColor(c);
        }
    }
}

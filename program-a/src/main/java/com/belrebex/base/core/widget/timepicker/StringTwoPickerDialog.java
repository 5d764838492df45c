/*
 * Builds a StringTwoPicker in independent or cascade form, makes it the sheet's content, and
 * routes its confirm and cancel to this dialog. For a cascade it then replays picks of column 1
 * and column 2 through the picker's onSelect, so the lower columns start filled.
 */
package com.belrebex.base.core.widget.timepicker;

import android.content.Context;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;

import java.util.List;

/**
 * A two-column picker sheet over {@link StringTwoPicker}: independent columns or a cascade.
 */
public class StringTwoPickerDialog extends BasePickerDialog {

    public interface OnSelectListener {
        void onSelect(String item1, String item2);
    }

    private final StringTwoPicker mPicker;

    public StringTwoPickerDialog(Context context, List<String> list1, List<String> list2, String selected1, String selected2,
                                 OnSelectListener listener) {
        super(context);
        // Selections missing from their lists become the lists' first items before the picker sees
        // them.
        mPicker = new StringTwoPicker(context, list1, list2, first(list1, selected1), first(list2, selected2));
        init(listener);
    }

    public StringTwoPickerDialog(Context context, List<CascadeVo> list, String selected1, String selected2, OnSelectListener listener) {
        super(context);
        mPicker = new StringTwoPicker(context, list, selected1, selected2);
        init(listener);
        // column 2 is filled from the first column's item, as when it is picked
        List<String> firstList = CascadeVo.transformCascadeText(list);
        if (!firstList.isEmpty()) {
            String text = first(firstList, selected1);
            // first returns an item of the non-empty list, so indexOf finds a valid index.
            mPicker.onSelect(mPicker.picker1View, firstList.indexOf(text), text);
            CascadeVo vo = CascadeVo.getCascadeVo(list, text);
            // null when no top-level node has that text, which skips the column-2 replay.
            List<String> second = vo == null ? null : CascadeVo.transformCascadeText(vo.getSubdata());
            if (second != null && !second.isEmpty()) {
                String text2 = first(second, selected2);
                mPicker.onSelect(mPicker.picker2View, second.indexOf(text2), text2);
            }
        }
    }

    /**
     * A null or empty list returns the selection unchanged. Otherwise a missing text becomes the
     * first item: with the list "A", "B", "C" gives "A".
     */
    static String first(List<String> list, String selected) {
        if (list == null || list.isEmpty()) {
            return selected;
        }
        return list.contains(selected) ? selected : list.get(0);
    }

    private void init(OnSelectListener listener) {
        mPicker.setConfirmListener((item1, item2) -> {
            dismiss();
            if (listener != null) {
                listener.onSelect(item1, item2);
            }
        });
        // Replaces the picker's own cancel handling so that cancel dismisses the sheet.
        mPicker.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
        setPickerView(mPicker);
    }

    @Override
    public void setTitle(CharSequence title) {
        mPicker.setTitle(title == null ? null : title.toString());
    }

    public void setMainColor(String color) {
        Integer c = parseColor(color);
        if (c != null) {
            mPicker.setMainColor(c);
        }
    }
}

/*
 * Copies the list, finds and wires the views of the string_picker layout, then normalizes the
 * starting selection. The wheel's listener updates selected after each release, and confirm passes
 * that text on.
 */
package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column picker sheet; confirm hands the chosen text to the listener and closes it.
 */
public class StringPickerDialog extends BasePickerDialog implements PickerView.onSelectListener {

    public interface OnSelectListener {
        void onSelect(String text);
    }

    private final List<String> mList = new ArrayList<>();
    private final OnSelectListener mListener;
    private final TextView titleTv;
    private final TextView confirmTv;
    private final PickerView pickerView;
    /**
     * The text that confirm delivers; it is null only when the list is empty.
     */
    private String selected;

    public StringPickerDialog(Context context, List<String> list, OnSelectListener listener) {
        this(context, list, null, listener);
    }

    public StringPickerDialog(Context context, List<String> list, String selected, OnSelectListener listener) {
        super(context);
        if (list != null) {
            mList.addAll(list);
        }
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.string_picker, null);
        titleTv = view.findViewById(R.id.title_tv);
        confirmTv = view.findViewById(R.id.confirm_tv);
        pickerView = view.findViewById(R.id.picker1_view);
        pickerView.setOnSelectListener(this);
        view.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
        // The sheet is dismissed before the listener runs, and with an empty list the listener is
        // never called.
        confirmTv.setOnClickListener(v -> {
            dismiss();
            if (mListener != null && this.selected != null) {
                mListener.onSelect(this.selected);
            }
        });
        setPickerView(view);
        // Must run after pickerView is found, since it fills the wheel.
        setSelected(selected);
    }

    /**
     * Selects this text, or the first item when the list does not hold it.
     */
    public void setSelected(String text) {
        // With items "A" and "B", a text "C" or null selects "A". An empty list leaves null and an
        // empty wheel.
        selected = mList.contains(text) ? text : (mList.isEmpty() ? null : mList.get(0));
        pickerView.setDataAndSelect(mList, selected);
    }

    @Override
    public void onSelect(PickerView view, int index, String text) {
        // Every wheel release updates the choice, so confirm delivers the item where the wheel
        // last stopped.
        selected = text;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setMainColor(String color) {
        // A colour that parseColor rejects leaves the title, the confirm text and the lines as
        // they were.
        Integer c = parseColor(color);
        if (c != null) {
            titleTv.setTextColor(c);
            confirmTv.setTextColor(c);
            pickerView.setLineColor(c);
        }
    }

    public void setSelectedTextSizeFactor(float factor) {
        pickerView.setSelectedTextSizeFactor(factor);
    }

    public void setUnSelectedTextSizeFactor(float factor) {
        pickerView.setUnSelectedTextSizeFactor(factor);
    }
}

package com.belrebex.core.widget.dialog;

/**
 * A dialog that hands taps on its rows to an {@link OnItemListener}.
 */
public interface IDialog {

    void dismiss();

    interface OnItemListener {
        void onItemClick(IDialog dialog, int position);
    }
}

/*
 * Shows the selection summary in the person picker's bottom bar, using the edit area and summary
 * text that the base class has already looked up. In confirm mode it shows the edit area and
 * builds the summary from a three-slot count array, listing only the non-zero counts. In any other
 * mode it hides the edit area.
 */
package app.choosePerson.bottom;

import android.annotation.SuppressLint;
import android.view.View;

import com.quaralia.app.R;

import app.theme.PageFrame;

/**
 * 底部确认栏
 */

public class ChoosePersonBottomBar extends ChoosePersonBottomBase {

    public ChoosePersonBottomBar(PageFrame presenter, View rootView, ChoosePersonHost host) {
        super(presenter, rootView, host);
    }

    /**
     * 设置编辑监听
     *
     * @param listener 点击事件
     */
    public void setEditClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so any handler already set on the edit area stays in place.
        if (listener != null) {
            this.editLayout.setOnClickListener(listener);
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateSelectedSummary(int[] selectedCount, boolean isConfirm) {
        if (isConfirm){ //确定模式
            editLayout.setVisibility(View.VISIBLE);
            // The text is reset to the bare prefix on every call, so calling this again replaces
            // the old summary instead of appending to it.
            selectedText.setText(presenter.getContext().getString(R.string.wpl_choose_preson_bottom_selected));
            // The array must have at least three slots: persons at 0, departments at 1, groups at
            // 2. A shorter array throws ArrayIndexOutOfBoundsException.
            int personSize = selectedCount[0];
            int deptSize = selectedCount[1];
            int groupSize = selectedCount[2];
            // The " ," separator is added only after an earlier part has been written. For
            // example, {2, 0, 3} gives prefix + "2" + person label + " ," + "3" + group label. {0,
            // 0, 0} leaves just the prefix.
            if (personSize > 0) {
                selectedText.setText(selectedText.getText().toString() + personSize + presenter.getContext().getString(R.string.wpl_choose_preson_bottom_selected_person));
                if (deptSize > 0) {
                    selectedText.setText(selectedText.getText().toString() + " ," + deptSize + presenter.getContext().getString(R.string.wpl_choose_preson_bottom_selected_dept));
                }
                if (groupSize > 0) {
                    selectedText.setText(selectedText.getText().toString() + " ," + groupSize + presenter.getContext().getString(R.string.wpl_choose_preson_bottom_selected_group));
                }
            } else if (deptSize > 0) {
                selectedText.setText(selectedText.getText().toString() + deptSize + presenter.getContext().getString(R.string.wpl_choose_preson_bottom_selected_dept));
                if (groupSize > 0) {
                    selectedText.setText(selectedText.getText().toString() + " ," + groupSize + presenter.getContext().getString(R.string.wpl_choose_preson_bottom_selected_group));
                }
            } else if (groupSize > 0) {
                selectedText.setText(selectedText.getText().toString() + groupSize + presenter.getContext().getString(R.string.wpl_choose_preson_bottom_selected_group));
            }
        }else{
            // The summary text is not cleared in this mode and keeps whatever it last showed.
            editLayout.setVisibility(View.GONE);
        }
    }
}

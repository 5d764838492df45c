/*
 * Rebuilds its children from the stored label list on every data change: one TextView per label,
 * then an optional "+" view. setView stores the ids, the list and the listener, then calls
 * notifyDataChanged. A tap on a label reports that label; a tap on "+" reports the stored
 * organisation and user ids.
 */
package com.belrebex.qoffice.biz.impression;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.biz.impression.model.LabelVo;

import java.util.List;

/**
 * A person's impression labels in a row, and "+" to add one.
 */
public class LabelView extends LinearLayout {

    /**
     * onLabelClickListener gets the label's id and checked flag as well as the label itself.
     */
    public interface LabelClickListener {
        void onLabelClickListener(long labelId, boolean isChecked, LabelVo labelVo);

        void onClickAdd(long orgId, String uid);
    }

    private List<LabelVo> mList;
    private LabelClickListener mListener;
    private long mOrgId;
    private String mUid;
    private boolean mCanAdd;

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(Activity activity, long orgId, String uid, boolean canAdd, boolean showCount, boolean canCheck,
                        List<LabelVo> list, LabelClickListener listener) {
        mOrgId = orgId;
        mUid = uid;
        mCanAdd = canAdd;
        mList = list;
        mListener = listener;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        // Clears all children first so that repeated calls do not stack duplicate labels.
        removeAllViews();
        if (mList != null) {
            for (final LabelVo vo : mList) {
                TextView label = new TextView(getContext());
                // A count of 0 or less shows the name alone; a name "reliable" with count 3 shows
                // "reliable 3".
                label.setText(vo.count > 0 ? vo.name + " " + vo.count : vo.name);
                // Padding values are raw pixels, not density-scaled.
                label.setPadding(12, 4, 12, 4);
                // The listener is read at tap time, so a later setView changes what taps call;
                // with a null listener taps are ignored.
                label.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onLabelClickListener(vo.labelId, vo.isChecked, vo);
                    }
                });
                addView(label);
            }
        }
        // "+" always comes after the labels and shows even when the list is null.
        if (mCanAdd) {
            TextView add = new TextView(getContext());
            add.setText("+");
            add.setPadding(12, 4, 12, 4);
            add.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickAdd(mOrgId, mUid);
                }
            });
            addView(add);
        }
    }
}

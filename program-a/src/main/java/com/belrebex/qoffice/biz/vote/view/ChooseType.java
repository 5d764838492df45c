/*
 * A panel that lets the user pick a vote type from a PickerView and reports the pick on confirm.
 * Picker selection events and setSelected(String) keep the current type in a field. Confirm hides
 * the panel and passes that type to the listener set with setPickerListener, falling back to the
 * single-choice label when no type was set. Cancel only hides the panel.
 */
package com.belrebex.qoffice.biz.vote.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.widget.timepicker.PickerView;
import com.belrebex.push.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseType extends RelativeLayout implements PickerView.onSelectListener {

    @BindView(com.belrebex.base.R.id.pvType)
    PickerView pvType;
    @BindView(R.id.btnConfirm)
    TextView btnConfirm;
    @BindView(R.id.dialog_title)
    TextView dialog_title;

    private Context mContext;
    /**
     * Set by picker selection events or setSelected(String); stays null until one of them sets it.
     */
    private String type;

    private IChooseType mPickerListener;

    public void setPickerListener(IChooseType listener) {
        mPickerListener = listener;
    }

    public ChooseType(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public ChooseType(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    /**
     * The layout is inflated into this view itself, so ButterKnife.bind(this) finds the views
     * among its children. Binding must come before setOnSelectListener, because pvType is null
     * until then.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(com.belrebex.base.R.layout.choose_type_picker, this);

        ButterKnife.bind(this);

        pvType.setOnSelectListener(this);
    }

    public void setData(List<String> types) {
        // The list is copied at call time, so later changes to the caller's list do not reach this
        // copy.
        pvType.setDataAndSelect(new ArrayList<>(types));
    }
    public void setData(String[] types) {
        ArrayList<String> list = new ArrayList<>();
        for (String  type: types){
            list.add(type);
        }
        pvType.setDataAndSelect(list);
    }
    public void setTitle(String title) {
        dialog_title.setText(title);
    }

    public void setTitle(@StringRes int title) {
        dialog_title.setText(title);
    }

    public void setSelected(String type) {
        pvType.setSelected(type);
        this.type = type;
    }

    public void setSelected(int info) {
        // Only the picker position changes here; the type field is left as it was.
        pvType.setSelected(info);
    }

    @OnClick(R.id.btnCancel)
    void cancel() {
        setVisibility(GONE);
    }

    @OnClick(R.id.btnConfirm)
    void confirm() {
        setVisibility(GONE);
        if (mPickerListener != null) {
            // Falls back to the single-choice label when no type was set, and stores it, so later
            // confirms reuse it.
            if (TextUtils.isEmpty(type)) {
                type = mContext.getString(com.belrebex.base.R.string.vote_single_choice);
            }
            mPickerListener.onChooseType(type);
        }
    }

    /**
     * Empty handler. Because a click listener is attached to this view, it counts as clickable and
     * consumes taps on it rather than passing them on.
     */
    @OnClick(R.id.layout)
    void dismiss() {

    }

    @Override
    public void onSelect(PickerView view, int position, String data) {
        // Checks the view id so that only events from pvType change the type.
        if (view.getId() == com.belrebex.base.R.id.pvType) {
            type = data;
        }
    }
}

/*
 * Inflates string_three_picker into itself and keeps one selected text per column. In independent
 * mode each column gets its own list. In cascade mode, column 1 lists the top-level nodes of a
 * CascadeVo tree, column 2 lists the children of the node named by selected1, and column 3 lists
 * the children of the column-2 node named by selected2. Each wheel release updates its column's
 * text, and in cascade mode it also rebuilds the columns below. Confirm hands all three texts to
 * the listener.
 */
package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;
import com.belrebex.component.util.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公用三项选择器: three independent columns, or a cascade where column 2 follows column 1 and
 * column 3 follows column 2.
 */
public class StringThreePicker extends FrameLayout implements PickerView.onSelectListener {
    public final static int TYPE_INDEPENDENT = 1;  // 无关联 选项
    public final static int TYPE_CASCADE = 2;      // 有关联 选项

    /**
     * Set once by the constructor and read by initViews and onSelect.
     */
    private int type = TYPE_INDEPENDENT;

    private Context mContext;

    private OnConfirmListener mOnConfirmListener;

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.picker1_view)
    PickerView picker1View;
    @BindView(R.id.picker2_view)
    PickerView picker2View;
    @BindView(R.id.picker3_view)
    PickerView picker3View;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;

    private List<String> mData1List = new ArrayList<>();
    private List<String> mData2List = new ArrayList<>();
    private List<String> mData3List = new ArrayList<>();
    /**
     * Top-level nodes for cascade mode; empty in independent mode.
     */
    private List<CascadeVo> mCascadeVoList = new ArrayList<>();

    private String selected1;
    private String selected2;
    private String selected3;

    public StringThreePicker(@NonNull Context context, List<String> list1, List<String> list2, List<String> list3,
                             String selected1, String selected2, String selected3) {
        super(context);
        mContext = context;
        this.type = TYPE_INDEPENDENT;
        if (!CollectionsUtil.isEmpty(list1)) {
            mData1List.addAll(list1);
        }
        if (!CollectionsUtil.isEmpty(list2)) {
            mData2List.addAll(list2);
        }
        if (!CollectionsUtil.isEmpty(list3)) {
            mData3List.addAll(list3);
        }
        // Normalized here because all three lists are already known. A missing or null text
        // becomes the list's first item, and an empty list gives null.
        this.selected1 = pick(mData1List, selected1);
        this.selected2 = pick(mData2List, selected2);
        this.selected3 = pick(mData3List, selected3);
        initViews();
    }

    public StringThreePicker(@NonNull Context context, List<CascadeVo> list, String selected1, String selected2, String selected3) {
        super(context);
        mContext = context;
        this.type = TYPE_CASCADE;
        if (!CollectionsUtil.isEmpty(list)) {
            mCascadeVoList.addAll(list);
        }
        // Kept as given, because which texts are valid depends on the column above. initViews,
        // fillSecond and fillThird normalize them in turn.
        this.selected1 = selected1;
        this.selected2 = selected2;
        this.selected3 = selected3;
        initViews();
    }

    /**
     * The selection if the list holds it, otherwise the list's first item (null for an empty list).
     */
    private static String pick(List<String> list, String selected) {
        if (CollectionsUtil.isEmpty(list)) {
            return null;
        }
        return list.contains(selected) ? selected : list.get(0);
    }

    private void initViews() {
        inflate(mContext, R.layout.string_three_picker, this);
        // Binding must follow the inflate, since the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        picker1View.setOnSelectListener(this);
        picker2View.setOnSelectListener(this);
        picker3View.setOnSelectListener(this);

        if (type == TYPE_INDEPENDENT) {
            picker1View.setDataAndSelect(mData1List, selected1);
            picker2View.setDataAndSelect(mData2List, selected2);
            picker3View.setDataAndSelect(mData3List, selected3);
        } else {
            List<String> firstList = CascadeVo.transformCascadeText(mCascadeVoList);
            selected1 = pick(firstList, selected1);
            picker1View.setDataAndSelect(firstList, selected1);
            fillSecond();
        }
    }

    /**
     * Returns an empty list when no node has this title or the node has no children, so the lower
     * column ends up empty and its selection null.
     */
    private List<CascadeVo> children(List<CascadeVo> list, String title) {
        CascadeVo vo = CascadeVo.getCascadeVo(list, title);
        return vo == null || vo.getSubdata() == null ? new ArrayList<>() : vo.getSubdata();
    }

    private void fillSecond() {
        List<CascadeVo> second = children(mCascadeVoList, selected1);
        List<String> secondList = CascadeVo.transformCascadeText(second);
        // A column-2 text survives a change in column 1 only if the new list holds it; otherwise
        // the first item is taken. "B" stays when the new list is "A", "B", "C", but becomes "X"
        // when it is "X", "Y".
        selected2 = pick(secondList, selected2);
        picker2View.setDataAndSelect(secondList, selected2);
        // Runs on every column-1 change, so column 3 always follows the new column 2.
        fillThird(second);
    }

    private void fillThird(List<CascadeVo> second) {
        List<String> thirdList = CascadeVo.transformCascadeText(children(second, selected2));
        selected3 = pick(thirdList, selected3);
        picker3View.setDataAndSelect(thirdList, selected3);
    }

    @Override
    public void onSelect(PickerView view, int index, String text) {
        // Columns are told apart by view id.
        if (view.getId() == R.id.picker1_view) {
            selected1 = text;
            if (type == TYPE_CASCADE) {
                fillSecond();
            }
        } else if (view.getId() == R.id.picker2_view) {
            selected2 = text;
            if (type == TYPE_CASCADE) {
                // Column 3 depends on the node chosen in column 2, so the second level is looked
                // up again from selected1.
                fillThird(children(mCascadeVoList, selected1));
            }
        } else if (view.getId() == R.id.picker3_view) {
            selected3 = text;
        }
    }

    /**
     * 确认
     */
    @OnClick(R.id.confirm_tv)
    public void confirm() {
        // Confirm does not hide the picker; only cancel does, by setting it to GONE.
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onConfirm(selected1, selected2, selected3);
        }
    }

    /**
     * 取消
     */
    @OnClick(R.id.cancel_tv)
    public void cancel() {
        setVisibility(GONE);
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.mOnConfirmListener = confirmListener;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setMainColor(@ColorInt int color) {
        titleTv.setTextColor(color);
        picker1View.setLineColor(color);
        picker2View.setLineColor(color);
        picker3View.setLineColor(color);
        confirmTv.setTextColor(color);
    }

    interface OnConfirmListener {
        void onConfirm(String item1, String item2, String item3);
    }
}

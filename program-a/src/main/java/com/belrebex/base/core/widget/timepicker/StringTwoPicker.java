/*
 * Builds a two-column string picker with a title, two PickerViews and confirm and cancel actions.
 * It runs in one of two modes. In independent mode, each column shows its own list. In cascade
 * mode, the first column lists parent items and the second column is refilled with that parent's
 * sub-items each time column one changes. initViews() inflates the layout, binds the views,
 * registers this object as the select listener for both pickers and loads the initial data.
 * onSelect() tracks the current pair, confirm() reports that pair and cancel() only hides the
 * view.
 */
package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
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
 * 公用两项选择器
 */
public class StringTwoPicker extends FrameLayout implements PickerView.onSelectListener {
    /**
     * These two constants pick how the columns relate. type is fixed by the constructor that is
     * used.
     */
    public final static int TYPE_INDEPENDENT = 1;  // 无关联 选项
    public final static int TYPE_CASCADE = 2;      // 有关联 选项

    /**
     * The one-, two- and three-argument constructors leave this independent with empty lists and
     * null selections, so both columns start empty.
     */
    private int type = TYPE_INDEPENDENT;// 默认无关联（独立）

    private Context mContext;

    private OnConfirmListener mOnConfirmListener;  // 选中回调

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.picker1_view)
    PickerView picker1View;
    @BindView(R.id.picker2_view)
    PickerView picker2View;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;

    public StringTwoPicker(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public StringTwoPicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public StringTwoPicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * 无关联时
     */
    private List<String> mData1List = new ArrayList<>();
    /**
     * Field initializers run right after super() and before the constructor body, so these lists
     * already exist when the constructors below fill them, even though they are declared between
     * those constructors.
     */
    private List<String> mData2List = new ArrayList<>();


    /**
     * The given lists are copied, so later changes by the caller do not reach the pickers. A null
     * or empty list leaves its column empty. The selections must be set before initViews(), which
     * reads them.
     */
    public StringTwoPicker(@NonNull Context context, List<String> list1, List<String> list2, String selected1, String selected2) {
        super(context);
        mContext = context;
        this.type = TYPE_INDEPENDENT;
        mData1List.clear();
        mData2List.clear();
        if (!CollectionsUtil.isEmpty(list1)) {
            mData1List.addAll(list1);
        }
        if (!CollectionsUtil.isEmpty(list2)) {
            mData2List.addAll(list2);
        }
        this.selected1 = selected1;
        this.selected2 = selected2;
        initViews();
    }

    /**
     * 有关联时
     */
    private List<CascadeVo> mCascadeVoList = new ArrayList<>();

    /**
     * @param selected1 默认选中1
     * @param selected2 默认选中2
     */
    public StringTwoPicker(@NonNull Context context, List<CascadeVo> list, String selected1, String selected2) {
        super(context);
        mContext = context;
        this.type = TYPE_CASCADE;
        mCascadeVoList.clear();
        if (!CollectionsUtil.isEmpty(list)) {
            mCascadeVoList.addAll(list);
        }
        this.selected1 = selected1;
        this.selected2 = selected2;
        initViews();
    }

    /**
     * 选中内容
     */
    private String selected1;
    private String selected2;

    /**
     * Inflating must come before ButterKnife.bind, because binding looks up the inflated children.
     * The listeners are set before the data, so selections made while loading are delivered to
     * onSelect().
     */
    private void initViews() {
        inflate(mContext, R.layout.string_two_picker, this);
        ButterKnife.bind(this);
        picker1View.setOnSelectListener(this);
        picker2View.setOnSelectListener(this);

        if (type == TYPE_INDEPENDENT) {
            picker1View.setDataAndSelect(mData1List, selected1);
            picker2View.setDataAndSelect(mData2List, selected2);
        } else {
            picker1View.setDataAndSelect(CascadeVo.transformCascadeText(mCascadeVoList), selected1);
        }
    }

    @Override
    public void onSelect(PickerView view, int index, String text) {
        // Both pickers share this listener, so the view id tells which column changed.
        if (view.getId() == R.id.picker1_view) {
            // 无论哪种 都需要进行记录（滑动选中，影响展示）
            selected1 = text;
            if (type == TYPE_CASCADE) {
                // 有联动 进行二级联动选择
                CascadeVo cascadeVo = CascadeVo.getCascadeVo(mCascadeVoList, selected1);
                // An unknown parent gives an empty child list, which clears column two.
                List<String> childList = CascadeVo.transformCascadeText(cascadeVo == null ? new ArrayList<>() : cascadeVo.getSubdata());
                String tempS = selected2;// 保存 二级 选中的值
                // 若二级列表中没有原选中项，则默认选中第一项
                if (!CollectionsUtil.isEmpty(childList) && !childList.contains(selected2)) {
                    tempS = childList.get(0);
                }
                picker2View.setDataAndSelect(childList, tempS);
            }
        } else if (view.getId() == R.id.picker2_view) {
            selected2 = text;
        }
    }

    /**
     * 确认
     */
    @OnClick(R.id.confirm_tv)
    public void confirm() {
        // The pair can hold nulls if no default was given and nothing has been selected yet.
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onConfirm(selected1, selected2);
        }
    }

    /**
     * 取消
     */
    @OnClick(R.id.cancel_tv)
    public void cancel() {
        // Cancel only hides the view. The confirm listener is not called.
        setVisibility(GONE);
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.mOnConfirmListener = confirmListener;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * One color is applied to the title, both picker lines and the confirm text. The cancel text
     * keeps its own color.
     */
    public void setMainColor(@ColorInt int color) {
        titleTv.setTextColor(color);
        picker1View.setLineColor(color);
        picker2View.setLineColor(color);
        confirmTv.setTextColor(color);
    }

    interface OnConfirmListener {
        void onConfirm(String item1, String item2);
    }
}

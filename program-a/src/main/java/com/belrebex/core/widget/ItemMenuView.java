/*
 * Builds a settings-style row: an icon that is either a font glyph or an image resource, a title,
 * an optional subtitle, right-side text, a divider, and either a "more" arrow or a switch. The
 * three-argument constructor inflates the layout, binds the child views, then reads the XML
 * attributes and sets text and visibility once. Without attributes, nothing is set up. Later
 * setters change the switch-or-arrow state, the right text and the edit field.
 * setSwitchButtonClickListener makes row clicks and switch clicks report the checked state.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.push.R;

public class ItemMenuView extends RelativeLayout {


    /**
     * These fields are package-private and filled by the generated binding; they are null until
     * binding runs in the constructor.
     */
    @BindView(R.id.editText)
    EditText editText;
    private Context mContext;
    @BindView(sansec.saas.R.id.icon)
    FontIconWidget icon;
    @BindView(R.id.more_icon)
    FontIcon moreIcon;
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView titleTv;
    @BindView(com.belrebex.base.R.id.tv_sub_title)
    TextView subTitleTv;
    @BindView(com.belrebex.uban.R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.line)
    View line;
    @BindView(com.belrebex.base.R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(com.belrebex.uban.R.id.icon_layout)
    View iconLayout;
    @BindView(com.belrebex.uban.R.id.item_switch_btn)
    SwitchButton switchBtn;
    @BindView(R.id.image_view)
    SimpleDraweeView imgView;

    private String iconText;
    private String title;
    private String rightText;
    private String subTitle;
    private int iconColor;
    private boolean haveLine = false;
    private boolean haveMore;
    private boolean haveBtn = false;
    private boolean isChecked;
    /**
     * -1 means no image resource was given.
     */
    private int resId;

    private float width;

    public ItemMenuView(Context context) {
        this(context, null);
    }

    public ItemMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the children to this view, so the binding can find
        // them by id.
        View view = LayoutInflater.from(context).inflate(com.belrebex.uban.R.layout.item_menu, this);
        ButterKnife.bind(this, view);
        mContext = context;
        if (attrs != null) {
            // Attributes are read by position in the ItemMenuView styleable, so the indexes below
            // must match its declared order.
            TypedArray array = context.obtainStyledAttributes(attrs, com.belrebex.uban.R.styleable.ItemMenuView);
            iconText = array.getString(0);
            rightText = array.getString(4);
            title = array.getString(9);
            subTitle = array.getString(5);
            iconColor = array.getColor(1, getResources().getColor(com.belrebex.base.R.color.c_a_red));
            haveLine = array.getBoolean(2, false);
            haveBtn = array.getBoolean(6, false);
            isChecked = array.getBoolean(8, false);
            resId = array.getResourceId(7, -1);
            // Unlike the other flags, haveMore defaults to true.
            haveMore = array.getBoolean(3, true);
            array.recycle();

            // The icon area is hidden only when neither glyph text nor resource is set; when both
            // are set, the glyph wins.
            if (TextUtils.isEmpty(iconText) && resId == -1) {
                iconLayout.setVisibility(View.GONE);
            } else {
                iconLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(iconText)) {
                    imgView.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                    icon.setText(iconText);
                    icon.setColor(iconColor);
                } else if (resId != -1) {
                    icon.setVisibility(View.GONE);
                    imgView.setVisibility(View.VISIBLE);
                    imgView.setImageURI("res:///" + resId);
                }
            }

            titleTv.setText(title);
            // With no right text, rightTv keeps its inflated content.
            if (!TextUtils.isEmpty(rightText)) {
                rightTv.setText(rightText);
            }
            if (TextUtils.isEmpty(subTitle)) {
                subTitleTv.setVisibility(GONE);
            } else {
                subTitleTv.setText(subTitle);
                subTitleTv.setVisibility(VISIBLE);
            }
            if (haveLine) {
                line.setVisibility(VISIBLE);
            } else {
                line.setVisibility(GONE);
            }

            // The haveBtn block below sets moreIcon again, so its final visibility here follows
            // haveBtn.
            if (haveMore) {
                moreIcon.setVisibility(View.VISIBLE);
            } else {
                moreIcon.setVisibility(View.GONE);
            }
            // The checked state is applied even when the switch stays hidden.
            switchBtn.setChecked(isChecked);
            if (haveBtn) {
                switchBtn.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.GONE);
            } else {
                switchBtn.setVisibility(View.GONE);
                moreIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The switch and the more arrow are shown one at a time: turning the switch on hides the
     * arrow, and the reverse.
     */
    public void setHaveBtn(boolean haveBtn) {
        this.haveBtn = haveBtn;
        if (this.haveBtn) {
            switchBtn.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.GONE);
        } else {
            switchBtn.setVisibility(View.GONE);
            moreIcon.setVisibility(View.VISIBLE);
        }
    }

    public SwitchButton getSwitchBtn() {
        return switchBtn;
    }

    /**
     * A null callback returns early and leaves any existing listeners in place.
     */
    public void setSwitchButtonClickListener(SwitchButtonItemClick itemClick) {
        if (itemClick == null)
            return;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row click flips the switch, then reports the new state.
                switchBtn.setChecked(!switchBtn.isChecked());
                itemClick.onSwitchButtonItemClick(switchBtn.isChecked());
            }
        });
        switchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A switch click does not flip the state here; it re-applies the current state and
                // reports it.
                switchBtn.setChecked(switchBtn.isChecked());
                itemClick.onSwitchButtonItemClick(switchBtn.isChecked());
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * mode is passed straight to setInputType, so it takes InputType flag combinations; the field
     * is made visible first.
     */
    public void setEditTextMode(int mode) {
        editText.setVisibility(VISIBLE);
        editText.setInputType(mode);
    }

    public TextView getRightTv() {
        return rightTv;
    }

    /**
     * Sets the arrow independently of haveBtn, so it can appear next to a visible switch.
     */
    public void setRightTv(String tip, boolean haveMore) {
        rightTv.setVisibility(VISIBLE);
        moreIcon.setVisibility(haveMore ? VISIBLE : GONE);
        rightTv.setText(tip);
    }

    public interface SwitchButtonItemClick {
        void onSwitchButtonItemClick(boolean isChecked);
    }
}

/*
 * A compound view pairing a font-icon glyph with a text label, plus a red dot and a numeric badge.
 * XML attributes are read in the constructor and applied once by initView, which hides the icon or
 * the label when its text is empty. Later setters change the inflated child views directly. The
 * dot and the number badge are mutually exclusive: showing either one hides the other.
 */
package com.belrebex.base.core.widget.fonticon;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;

public class FontIconTextView extends LinearLayout {
    private FontIcon fontIcon;
    private TextView textView;
    private ImageView dotView;
    private TextView dotText;
    //icon
    private String mIconText;
    private int mIconColor;
    private float mIconSize;
    //text
    private String mStrText;
    private int mStrTextColor;
    private float mStrTextSize;


    public FontIconTextView(Context context) {
        this(context, null);
    }

    public FontIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_fonticon_textview, this);
        fontIcon = itemView.findViewById(R.id.font_icon);
        textView = itemView.findViewById(R.id.text_view);
        dotView = itemView.findViewById(R.id.red_dot);
        dotText = itemView.findViewById(R.id.dot_tv);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FontIconTextView);
        mIconText = array.getString(R.styleable.FontIconTextView_iconText);
        // Both colors default to c_gray5, and the sizes default to 16sp for the icon and 10sp for
        // the label, converted to pixels.
        mIconColor = array.getColor(R.styleable.FontIconTextView_iconTextColor, getResources().getColor(R.color.c_gray5));
        mIconSize = array.getDimension(R.styleable.FontIconTextView_iconTextSize, CommonUtils.sp2px(context, 16f));
        mStrText = array.getString(R.styleable.FontIconTextView_strText);
        mStrTextColor = array.getColor(R.styleable.FontIconTextView_strTextColor, getResources().getColor(R.color.c_gray5));
        mStrTextSize = array.getDimension(R.styleable.FontIconTextView_strTextSize, CommonUtils.sp2px(context, 10f));
        initView();
    }

    private void initView() {
        fontIcon.setTextColor(mIconColor);
        // getDimension and sp2px already return pixels, so the unit is PX to avoid scaling the
        // size a second time.
        fontIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIconSize);
        textView.setTextColor(mStrTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStrTextSize);
        if (TextUtils.isEmpty(mIconText)) {
            fontIcon.setVisibility(GONE);
        } else {
            fontIcon.setVisibility(VISIBLE);
            fontIcon.setText(mIconText);
        }
        if (TextUtils.isEmpty(mStrText)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(mStrText);
        }
    }

    /**
     * Forces both views visible, even when text is empty.
     */
    public void setIconAndText(@StringRes int id, String text) {
        fontIcon.setVisibility(VISIBLE);
        fontIcon.setText(id);
        textView.setVisibility(VISIBLE);
        textView.setText(text);
    }

    public void setText(String text) {
        // A null or empty value is ignored, so this method cannot clear or hide the label; the
        // previous text stays.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textView.setVisibility(VISIBLE);
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setIconTextColor(@ColorInt int color) {
        fontIcon.setTextColor(color);
        // Despite the name, the icon and the label both get the same color.
        textView.setTextColor(color);
    }

    public void showDot(boolean isShow) {
        // Showing or hiding the dot always hides the number badge.
        dotText.setVisibility(GONE);
        dotView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public boolean isShowDot() {
        // isShown is true only when the dot and every ancestor are visible and attached, so it
        // reports false while this whole widget is hidden.
        return dotView.isShown();
    }

    public void showNum(int num) {
        dotView.setVisibility(GONE);
        // Zero or negative counts hide the badge.
        if (num > 0) {
            dotText.setVisibility(VISIBLE);
            String str;
            // Values below 99 show as digits, for example 42 shows "42", while 99 and above show
            // "99+".
            if (num < 99) {
                str = String.valueOf(num);
            } else {
                str = "99+";
            }
            dotText.setText(str);
        } else {
            dotText.setVisibility(GONE);
        }
    }

    public boolean isShowNum() {
        return dotText.isShown();
    }

}

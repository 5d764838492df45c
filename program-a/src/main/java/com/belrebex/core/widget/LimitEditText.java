/*
 * Wraps a text field with a character counter and a length limit. The constructor reads the limit
 * and hints from XML and falls back to default messages for empty and too-long input. It then
 * inflates and binds the layout. initView disables copy and paste and adds a watcher. On each
 * change the watcher forwards the text to an optional MoreAction and updates the counter's colour
 * and visibility. isEmpty, isToLong, getContent and check measure the trimmed text against the
 * limit; some can show a toast.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.AppCommonUtils;

import sansec.saas.R;

public class LimitEditText extends LinearLayout {
    /**
     * Limit used when the XML does not set one.
     */
    private static final int CONTENT_MAX_LIMIT = 1000;
    private Context mContext;
    @BindView(com.belrebex.uban.R.id.remark_text_limit_tv)
    TextView remarkLimitTv;
    @BindView(R.id.content)
    SmileEditText contentEt;
    @BindView(com.belrebex.uban.R.id.edit_layout)
    LinearLayout editLayout;
    private int limitSize;
    private String tolongHint;
    private String emptyHint;
    private String hint;

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs, com.belrebex.uban.R.styleable.LimitEditText);
        // Styleable positions: 4 is the limit, 2 the hint, 1 the empty message.
        limitSize = array.getInt(4, CONTENT_MAX_LIMIT);
        hint = array.getString(2);
        emptyHint = array.getString(1);
        if (TextUtils.isEmpty(emptyHint)) {
            emptyHint = mContext.getString(com.belrebex.push.R.string.content_empty);
        }
        // No attribute supplies tolongHint, so this default is used at construction, formatted
        // with the limit. For example, a limit of 500 puts 500 into the message.
        if (TextUtils.isEmpty(tolongHint)) {
            tolongHint = mContext.getString(com.belrebex.uban.R.string.team_schedule_content_exceed, limitSize);
        }

        // inflate attaches the layout to this view; binding must come before initView, which uses
        // the bound fields.
        View view = LimitEditText.inflate(mContext, com.belrebex.uban.R.layout.limit_edittext_view, this);
        ButterKnife.bind(view);
        initView();
    }


    private void initView() {
        AppCommonUtils.disableCopyAndPaste(contentEt);
        // The counter starts at "0/limit" before any typing.
        remarkLimitTv.setText("0/" + limitSize);
        contentEt.setHint(hint);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // MoreAction sees each change before the counter is updated.
                if (moreAction != null) {
                    moreAction.onTextChanged(s);
                }
                // For 985 characters with a limit of 1000, text is "985/1000". str is "985", so
                // colorString is given a prefix length of 3.
                String text = s.length() + "/" + limitSize;
                String str = s.length() + "";
                // The caution colour is chosen from the untrimmed length, while the validation
                // methods trim first.
                if (s.length() > limitSize) {
                    CharSequence charSequence = StringUtils.colorString(text, str.length(), getResources().getColor(com.belrebex.push.R.color.c_caution), getResources().getColor(com.belrebex.push.R.color.c_gray4));
                    remarkLimitTv.setText(charSequence);
                } else {
                    CharSequence charSequence = StringUtils.colorString(text, str.length(), getResources().getColor(com.belrebex.push.R.color.c_dark), getResources().getColor(com.belrebex.push.R.color.c_gray4));
                    remarkLimitTv.setText(charSequence);
                }
                // The counter appears only near the limit: with 1000 it is hidden up to 969
                // characters and shown from 970. With a limit below 30 it is always shown.
                if (s.length() < limitSize - 30) {
                    remarkLimitTv.setVisibility(GONE);
                } else {
                    remarkLimitTv.setVisibility(VISIBLE);
                }


            }
        });

    }

    public void setContent(String text) {
        contentEt.setText(text);
    }

    public void setSelection(int index) {
        contentEt.setSelection(index);
    }

    public void setEmptyHint(int res) {
        emptyHint = mContext.getString(res);
    }

    /**
     * The message is formatted with the current limitSize.
     */
    public void setTolongHint(int res) {
        tolongHint = mContext.getString(res, limitSize);
    }

    /**
     * Content counts as empty if it is null, has no characters, or StringUtils.isEmpty accepts it.
     * The toast shows only when asked for.
     */
    public boolean isEmpty(boolean showToast) {
        if (contentEt.getText() == null || TextUtils.isEmpty(contentEt.getText().toString()) || StringUtils.isEmpty(contentEt.getText().toString())) {
            if (showToast) {
                ToastUtil.show(mContext, emptyHint);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null both for empty content and for trimmed text over the limit, so a caller cannot
     * tell these apart here.
     */
    public String getContent() {
        if (isEmpty(false)) {
            return null;
        }
        String str = contentEt.getText().toString().trim();
        if (str.length() > limitSize) {
            return null;
        }
        return str;
    }

    /**
     * Empty content never counts as too long.
     */
    public boolean isToLong(boolean showToast) {
        if (isEmpty(false)) {
            return false;
        } else {
            String str = contentEt.getText().toString().trim();
            if (str.length() > limitSize) {
                if (showToast) {
                    ToastUtil.show(mContext, tolongHint);
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Optional; when null, text changes are not forwarded.
     */
    private MoreAction moreAction;

    public void setMoreAction(MoreAction moreAction) {
        this.moreAction = moreAction;
    }

    public SmileEditText getContentEt(){
        return contentEt;
    }

    public interface MoreAction {
        void onTextChanged(Editable s);
    }

    /**
     * Always shows a toast on failure, checking empty before too long. It returns true only when
     * the content passes both checks.
     */
    public boolean check() {
        if (contentEt.getText() == null || TextUtils.isEmpty(contentEt.getText().toString()) || StringUtils.isEmpty(contentEt.getText().toString())) {
            ToastUtil.show(mContext, emptyHint);
            return false;
        } else if (contentEt.getText().toString().trim().length() > limitSize) {
            ToastUtil.show(mContext, tolongHint);
            return false;
        }
        return true;
    }
}

package com.belrebex.base.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.base.R;

/**
 * Confirmation dialog: a title, an optional message or custom view, and Cancel / Confirm buttons.
 * Confirm calls the {@link onConfirmListener} and closes the dialog unless
 * {@link #setDismissDisable(boolean)} keeps it open; Cancel calls the {@link OnCancelListener}
 * and closes it.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    public interface onConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private final TextView mTitleView;
    private final TextView mContentView;
    private final FrameLayout mCustomLayout;
    private final TextView mCancelView;
    private final TextView mConfirmView;
    /** The buttons, for subclasses (the same views as the cancel and confirm buttons). */
    protected TextView mCancelBtn;
    protected TextView mConfirmBtn;
    private final View mDividerView;
    private onConfirmListener mConfirmListener;
    private OnCancelListener mCancelListener;
    private boolean mDismissDisable;

    public CommonDialog(Context context) {
        this(context, null);
    }

    public CommonDialog(Context context, onConfirmListener listener) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.base_dialog_common);
        mTitleView = findViewById(R.id.dialog_title);
        mContentView = findViewById(R.id.dialog_content);
        mCustomLayout = findViewById(R.id.custom_layout);
        mCancelView = findViewById(R.id.dialog_cancel);
        mConfirmView = findViewById(R.id.dialog_confirm);
        mDividerView = findViewById(R.id.btn_divider_view);
        mCancelView.setOnClickListener(this);
        mConfirmView.setOnClickListener(this);
        mConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCancelBtn = mCancelView;
        mConfirmBtn = mConfirmView;
        initView();
    }

    /** Runs once when the dialog is first shown, after its buttons are set; for subclasses. */
    protected void initView() {
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitle(title == null ? null : title.toString());
    }

    public void setTitle(String title, String content) {
        setTitle(title);
        setContent(content);
    }

    public void setContent(String content) {
        mContentView.setText(content);
        mContentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the view in the dialog's body with the given padding (dp) around it.
     */
    public void setView(View view, int paddingDp) {
        setView(view);
        int padding = (int) (paddingDp * getContext().getResources().getDisplayMetrics().density + 0.5f);
        mCustomLayout.setPadding(padding, padding, padding, padding);
    }

    public void setView(View view) {
        mCustomLayout.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mCustomLayout.addView(view);
        mCustomLayout.setVisibility(View.VISIBLE);
    }

    public void setConfirmText(String text) {
        mConfirmView.setText(text);
    }

    public void setCancelText(String text) {
        mCancelView.setText(text);
    }

    public void setConfirmListener(onConfirmListener listener) {
        mConfirmListener = listener;
    }

    public void setCancelListener(OnCancelListener listener) {
        mCancelListener = listener;
    }

    /**
     * Keeps the dialog open after Confirm; the caller dismisses it.
     */
    public void setDismissDisable(boolean dismissDisable) {
        mDismissDisable = dismissDisable;
    }

    /**
     * Only the Confirm button.
     */
    public void setNoCancel() {
        mCancelView.setVisibility(View.GONE);
        mDividerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_confirm) {
            if (!mDismissDisable) {
                dismiss();
            }
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm();
            }
        } else if (v.getId() == R.id.dialog_cancel) {
            dismiss();
            if (mCancelListener != null) {
                mCancelListener.onCancel();
            }
        }
    }

    /**
     * Whether a tap on the dimmed background outside the dialog closes it.
     */
    public void setBgClickAble(boolean clickAble) {
        setCanceledOnTouchOutside(clickAble);
    }

    /**
     * The width of the dialog window in pixels.
     */
    public void setWidth(int width) {
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

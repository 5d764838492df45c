/*
 * Shows a two-choice dialog after a share: one button keeps the user in this app, the other
 * returns to the app named by the caller. The constructor only stores the listener and name;
 * onCreate builds the views and fills both labels from format strings, and onClick dismisses the
 * dialog before telling the listener which choice was made. A null listener is allowed, and then a
 * click only dismisses.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.push.R;

/**
 * Description 分享成功 留在当前应用返回上一应用
 */
public class ShareSuccessDialog extends Dialog implements View.OnClickListener {
    /**
     * 留在当前应用
     */
    private TextView mStayView;
    /**
     * 返回上一应用
     */
    private TextView mBackView;
    /**
     * 点击监听
     */
    private OnSuccessListener mListener;

    /**
     * 上一应用名称
     */
    private String mName;

    public ShareSuccessDialog(Context context, OnSuccessListener listener, String name) {
        super(context, R.style.share_dialog);
        mListener = listener;
        mName = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        // Back presses and outside taps don't close it, so the user has to pick one of the two
        // buttons.
        setCancelable(false);
    }

    protected void initView() {
        setContentView(com.belrebex.base.R.layout.dialog_share_success);
        mStayView = findViewById(com.belrebex.base.R.id.dialog_stay);
        mStayView.setOnClickListener(this);
        // The stay label is formatted with this app's own name from string resources, while the
        // back label below uses mName exactly as the caller passed it.
        mStayView.setText(getContext().getString(com.belrebex.base.R.string.share_stay, getContext().getString(sansec.saas.R.string.app_name)));
        mBackView = findViewById(com.belrebex.base.R.id.dialog_back);
        mBackView.setOnClickListener(this);
        mBackView.setText(getContext().getString(com.belrebex.base.R.string.share_back, mName));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.belrebex.base.R.id.dialog_back) {
            // Dismissing first means the dialog is already gone when the listener runs, even if
            // the listener throws or opens another screen.
            dismiss();
            if (mListener != null) {
                mListener.onBack();
            }
        } else if (v.getId() == com.belrebex.base.R.id.dialog_stay) {
            dismiss();
            if (mListener != null) {
                mListener.onStay();
            }
        }
    }

    public interface OnSuccessListener {
        void onBack();

        void onStay();
    }
}

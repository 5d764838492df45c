package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class TipDialog extends Dialog {

    private int resId;

    private Context context;

    @BindView(R.id.intro_image_view)
    SimpleDraweeView introImageView;

    @BindView(R.id.close_btn)
    View closeBtn;

    public TipDialog(Context context, int resId) {
        super(context, com.belrebex.push.R.style.share_dialog);
        this.resId = resId;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.tip_dialog);
        setCancelable(false);
        // Must follow setContentView, since binding finds the views in the window and fails if the
        // layout isn't there.
        ButterKnife.bind(this);
        introImageView.setImageURI("res:///" + resId);
    }

    @OnClick({R.id.intro_image_view, R.id.close_btn, R.id.root_layout})
    public void onClick(View view) {
        // All three ids dismiss the same way; any other id does nothing.
        switch (view.getId()) {
            case R.id.close_btn:
            case R.id.intro_image_view:
            case R.id.root_layout:
                dismiss();
                break;
        }
    }
}

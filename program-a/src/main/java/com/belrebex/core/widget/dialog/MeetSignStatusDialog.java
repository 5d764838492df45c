/*
 * Shows a non-cancelable result after a meeting sign. The constructor stores a status and a
 * timestamp, and onCreate picks the icon and title from the status. It formats the time as a
 * Chinese-style date, wrapped in the sign_time string when the user has already signed. The "know"
 * button only dismisses the dialog.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.R;
import com.belrebex.component.util.time.TimeUtils;

public class MeetSignStatusDialog extends Dialog {

    @BindView(R.id.status_iv)
    ImageView statusIv;
    @BindView(R.id.sign_title_tv)
    TextView signTitleTv;
    @BindView(R.id.sign_time_tv)
    TextView signTimeTv;

    @BindView(R.id.know_tv)
    TextView knowTv;

    /**
     * 1 selects the already-signed view; every other value shows the success view.
     */
    private int signStatus;
    private long time;

    public MeetSignStatusDialog(Context context, int signStatus, long time) {
        super(context, com.belrebex.push.R.style.share_dialog);
        this.signStatus = signStatus;
        this.time = time;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.dialog_meet_sign_status);

        // Back and outside taps are ignored, so only knowTv closes the dialog.
        setCancelable(false);
        ButterKnife.bind(this);

        // Example: status 1 shows the sign-again icon with the formatted date inside sign_time;
        // status 0 shows the success icon with the bare date.
        if(signStatus == 1){
            statusIv.setImageResource(R.drawable.meet_sign_again);
            signTitleTv.setText(R.string.had_sign);
            signTimeTv.setText(getContext().getString(R.string.sign_time, TimeUtils.formatToChineseDate(time)));
        }else {
            statusIv.setImageResource(R.drawable.meet_sign_success);
            signTitleTv.setText(R.string.sign_success);
            signTimeTv.setText(TimeUtils.formatToChineseDate(time));
        }

        // The click handler is set here directly because the binding class only fills fields.
        knowTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dismiss();
            }
        });


    }

}

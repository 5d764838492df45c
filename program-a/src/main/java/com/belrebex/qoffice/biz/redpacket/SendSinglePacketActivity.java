/*
 * Reads the amount field as yuan with at most two decimals, turns it into whole fen and shows the
 * running total while the user types. send checks that the amount is above zero and at most
 * MAX_AMOUNT, falls back to the title field's hint when no greeting was typed, and calls the
 * red-packet manager behind a progress dialog. On success the new packet id goes back to the
 * caller and the screen closes; on failure the dialog closes and the error is toasted.
 */
package com.belrebex.qoffice.biz.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.math.BigDecimal;

/**
 * Sends a red packet to one person: the amount (yuan, at most 200) and a greeting ("desc" by default).
 * On success the packet's id goes back as the long extra "packetId".
 */
public class SendSinglePacketActivity extends SwipeBackActivity {

    /** The most one red packet holds, in fen. */
    static final long MAX_AMOUNT = 20000;

    private EditText mAmountEt;
    private EditText mTitleEt;
    private TextView mTotalTv;
    /**
     * The receiver's id from the "uid" extra, passed to sendSinglePacket.
     */
    private String mUid;

    public static void startActivity(Context context, String uid, String name, String desc, int requestCode) {
        Intent intent = new Intent(context, SendSinglePacketActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        intent.putExtra("desc", desc);
        // Only an Activity can receive a result; from any other context the screen opens plainly
        // and its "packetId" result reaches no one.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_single_packet);
        initBack();
        mUid = getIntent().getStringExtra("uid");
        ((TextView) findViewById(R.id.packet_receiver)).setText(getString(R.string.people_a29b_packet_to, getIntent().getStringExtra("name")));
        mAmountEt = findViewById(R.id.packet_amount);
        mTitleEt = findViewById(R.id.packet_title);
        mTotalTv = findViewById(R.id.packet_total);
        String desc = getIntent().getStringExtra("desc");
        // A given desc prefills the greeting; otherwise the field stays empty and send uses its
        // hint instead.
        if (!TextUtils.isEmpty(desc)) {
            mTitleEt.setText(desc);
        }
        mAmountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unreadable text gives -1 and a negative entry gives negative fen; both show as a
                // total of 0.
                long fen = fen();
                mTotalTv.setText(PacketDetailActivity.yuan(Math.max(fen, 0)));
            }
        });
        findViewById(R.id.packet_send).setOnClickListener(v -> send());
    }

    /** The amount typed, in fen; -1 when it is no amount. */
    private long fen() {
        try {
            BigDecimal yuan = new BigDecimal(mAmountEt.getText().toString().trim());
            // "12.5" has scale 1 and becomes 1250 fen; "1.234" has scale 3 and gives -1.
            // longValueExact throws ArithmeticException if the value does not fit a long, which is
            // caught below.
            return yuan.scale() > 2 ? -1 : yuan.movePointRight(2).longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            return -1;
        }
    }

    private void send() {
        long amount = fen();
        // Turns away -1 from unreadable text as well as zero and negative amounts.
        if (amount <= 0) {
            toast(R.string.people_a29b_packet_amount_wrong);
            return;
        }
        // 200.01 yuan is 20001 fen, more than 20000, so it is refused.
        if (amount > MAX_AMOUNT) {
            toast(R.string.people_a29b_packet_amount_max);
            return;
        }
        String title = mTitleEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            // The hint set on the title field stands in for an empty greeting.
            title = mTitleEt.getHint().toString();
        }
        showProgressDialog();
        mCompositeSubscription.add(ServiceManager.getInstance().getRedPacketManager().sendSinglePacket(mUid, amount, title)
                .compose(TransformUtils.schedule())
                .subscribe(packetId -> {
                    hideProgressDialog();
                    // The id comes back as a string and is returned as a long extra under
                    // "packetId".
                    setResult(RESULT_OK, new Intent().putExtra("packetId", Long.parseLong(packetId)));
                    finish();
                }, e -> {
                    // The progress dialog is hidden on failure as well as on success.
                    hideProgressDialog();
                    ErrorCodeUtil.handleCommon(e, (code, msg) -> toast(msg));
                }));
    }
}

/*
 * Loads a red packet's detail by id from the red packet manager and fills the screen when it
 * arrives. The screen shows the sender and greeting, the current user's share if any, a summary
 * line and one list row per opened share. The adapter is made in onCreate and handed to show,
 * which refills its rows on each result.
 */
package com.belrebex.qoffice.biz.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.SubRedPacketDetailVO;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Who opened a red packet and what they got: the sender and greeting, the user's own share, how many
 * shares are opened of how many, and each share.
 */
public class PacketDetailActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long packetId, int type) {
        // The long id is turned into a string, so the "packetId" extra always has one type, which
        // onCreate reads with getStringExtra.
        startActivity(context, String.valueOf(packetId), type);
    }

    public static void startActivity(Context context, String packetId, int type) {
        Intent intent = new Intent(context, PacketDetailActivity.class);
        intent.putExtra("packetId", packetId);
        intent.putExtra("type", type);
        // Starting from a context that is not an activity needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** fen as "8.88元". */
    static String yuan(long fen) {
        // Splits an amount in fen into yuan and fen, padding the fen to two digits: 888 gives
        // "8.88元" and 5 gives "0.05元".
        return String.format(Locale.CHINA, "%d.%02d元", fen / 100, fen % 100);
    }

    static String time(long millis) {
        // Uses the device's time zone and leaves out the year, so 3 March at 14:05 shows as "03-03
        // 14:05".
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packet_detail);
        initBack();
        PacketRowAdapter adapter = new PacketRowAdapter();
        ((ListView) findViewById(R.id.packet_shares)).setAdapter(adapter);
        // Errors go through ErrorCodeUtil.handleCommon and end in a toast with its message.
        mCompositeSubscription.add(ServiceManager.getInstance().getRedPacketManager()
                .getPacketDetail(getIntent().getStringExtra("packetId"))
                .compose(TransformUtils.schedule())
                .subscribe(detail -> show(detail, adapter),
                        e -> ErrorCodeUtil.handleCommon(e, (code, msg) -> toast(msg))));
    }

    private void show(RedPacketDetailVO detail, PacketRowAdapter adapter) {
        ((TextView) findViewById(R.id.packet_from)).setText(getString(R.string.people_a29b_packet_of, detail.fromName));
        ((TextView) findViewById(R.id.packet_greeting)).setText(detail.title);
        // Null when the current user holds no share; the line is then hidden.
        SubRedPacketDetailVO mine = detail.shareOf(AccountManager.getInstance().getUserId());
        TextView mineTv = findViewById(R.id.packet_mine);
        mineTv.setVisibility(mine == null ? View.GONE : View.VISIBLE);
        if (mine != null) {
            mineTv.setText(yuan(mine.amount));
        }
        ((TextView) findViewById(R.id.packet_summary)).setText(getString(R.string.people_a29b_packet_summary,
                detail.shares.size(), detail.count, yuan(detail.total)));
        // The rows are cleared before refilling, so a second result does not list the shares
        // twice. The summary above sets the count of opened shares, shares.size(), against
        // detail.count. Each row holds the name, time and amount in yuan, in the order of
        // detail.shares.
        adapter.rows.clear();
        for (SubRedPacketDetailVO share : detail.shares) {
            adapter.rows.add(new String[]{share.name, time(share.time), yuan(share.amount)});
        }
        adapter.notifyDataSetChanged();
    }
}

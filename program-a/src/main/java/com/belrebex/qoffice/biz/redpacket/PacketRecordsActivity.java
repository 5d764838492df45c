/*
 * Lists the user's received or sent red packets and keeps two lists in step: mPackets holds the
 * packets and the adapter's rows hold their display strings, in the same order, so a tapped
 * position maps straight back to its packet. load records the tab in mType, recolors the two tabs
 * and requests the records. show rebuilds both lists and the summary from the response.
 * onPacketClick uses mType and the user's share to choose between the detail screen and an open
 * dialog. onRestart reloads the current tab, so a packet changed on another screen shows its new
 * state on return.
 */
package com.belrebex.qoffice.biz.redpacket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.Jsons;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.im.model.RedPacketVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.redpacket.dialog.OpenBelongDialog;
import com.belrebex.qoffice.biz.redpacket.dialog.OpenPacketDialog;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.SubRedPacketDetailVO;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The red packets the user received ("type" 0) and sent (1), with the count and sum of each. A
 * received packet not opened yet opens in its dialog (the exclusive kind, type 3, in its own); any
 * other shows its details.
 */
public class PacketRecordsActivity extends SwipeBackActivity {

    /**
     * Filled directly by show, which then calls notifyDataSetChanged on it.
     */
    private final PacketRowAdapter mAdapter = new PacketRowAdapter();
    private final List<RedPacketDetailVO> mPackets = new ArrayList<>();
    /**
     * 0 for the received tab, 1 for the sent tab; set by load and read by show and onPacketClick.
     */
    private int mType;

    /**
     * Gives no "type" extra, so onCreate falls back to 0 and opens the received tab.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PacketRecordsActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, PacketRecordsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packet_records);
        initBack();
        ListView list = findViewById(R.id.packet_records);
        list.setAdapter(mAdapter);
        // Indexing mPackets with the row position works only because show fills mPackets and the
        // adapter rows in the same order.
        list.setOnItemClickListener((parent, view, position, id) -> onPacketClick(mPackets.get(position)));
        findViewById(R.id.packet_tab_received).setOnClickListener(v -> load(0));
        findViewById(R.id.packet_tab_sent).setOnClickListener(v -> load(1));
        // getIntExtra returns 0 when the caller passed no "type".
        load(getIntent().getIntExtra("type", 0));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the tab that was last shown whenever the screen comes back from another one.
        load(mType);
    }

    private void load(int type) {
        // Stored before the request is made, so show and onPacketClick read the tab that was asked
        // for.
        mType = type;
        ((TextView) findViewById(R.id.packet_tab_received)).setTextColor(type == 0 ? Color.parseColor("#FFE8513F") : Color.parseColor("#FF333333"));
        ((TextView) findViewById(R.id.packet_tab_sent)).setTextColor(type == 1 ? Color.parseColor("#FFE8513F") : Color.parseColor("#FF333333"));
        // The subscription is kept in mCompositeSubscription; on failure the common error handler
        // toasts the message it gives.
        mCompositeSubscription.add(ServiceManager.getInstance().getRedPacketManager().getPacketRecords(type)
                .compose(TransformUtils.schedule())
                .subscribe(this::show, e -> ErrorCodeUtil.handleCommon(e, (code, msg) -> toast(msg))));
    }

    private void show(List<RedPacketDetailVO> packets) {
        String me = AccountManager.getInstance().getUserId();
        // Both lists are cleared before refilling, so switching tabs replaces the rows instead of
        // appending to them.
        mPackets.clear();
        mPackets.addAll(packets);
        mAdapter.rows.clear();
        long sum = 0;
        for (RedPacketDetailVO p : packets) {
            // The user's own opened share of this packet, or null while the user has not opened
            // it.
            SubRedPacketDetailVO mine = p.shareOf(me);
            if (mType == 0) {
                // The received sum counts only opened shares: one packet with a 150 fen share and
                // one not yet opened give a sum of 150 fen.
                sum += mine == null ? 0 : mine.amount;
                mAdapter.rows.add(new String[]{getString(R.string.people_a29b_packet_of, p.fromName), p.title,
                        mine == null ? getString(R.string.people_a29b_packet_not_opened) : PacketDetailActivity.yuan(mine.amount)});
            } else {
                // The sent sum adds each packet's whole total, whether or not its shares were
                // opened.
                sum += p.total;
                mAdapter.rows.add(new String[]{p.title, PacketDetailActivity.time(p.createTime),
                        PacketDetailActivity.yuan(p.total)});
            }
        }
        // Redraws the list from the rows just rebuilt.
        mAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.packet_records_summary)).setText(getString(mType == 0
                ? R.string.people_a29b_packet_received_sum : R.string.people_a29b_packet_sent_sum, packets.size(), PacketDetailActivity.yuan(sum)));
        // The empty view shows only when the response held no packets.
        findViewById(R.id.packet_records_empty).setVisibility(packets.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onPacketClick(RedPacketDetailVO packet) {
        // Sent packets and received packets the user already opened go to the detail screen; only
        // an unopened received packet reaches the check and open flow below.
        if (mType == 1 || packet.shareOf(AccountManager.getInstance().getUserId()) != null) {
            PacketDetailActivity.startActivity(this, packet.packetId, packet.type);
            return;
        }
        // Converts the packet by a JSON round trip, so each field carries over only where
        // RedPacketVo has a field of the same name.
        RedPacketVo vo = Jsons.fromJson(Jsons.toJson(packet), RedPacketVo.class);
        // The packet is checked first, and the dialog is built from both the check result and the
        // converted packet.
        mCompositeSubscription.add(ServiceManager.getInstance().getRedPacketManager().checkRedPacket(packet.packetId)
                .compose(TransformUtils.schedule())
                .subscribe(info -> {
                    // Type 3 opens OpenBelongDialog; every other type opens OpenPacketDialog.
                    if (vo.getType() == 3) {
                        new OpenBelongDialog(this, info, vo).show();
                    } else {
                        new OpenPacketDialog(this, info, vo).show();
                    }
                }, e -> ErrorCodeUtil.handleCommon(e, (code, msg) -> toast(msg))));
    }
}

/*
 * Shows an urgent-message alert as a modal dialog and steps through the queued alerts one at a
 * time. showPending picks the first entry of AppCommonUtils.bidaMap and gives the dialog a
 * listener that calls done. done dismisses the dialog, sends a read acknowledgement, removes the
 * entry and calls showPending again for the next one. onCreate fills in the view for a single or
 * group chat. A tap on reply or on the dialog body, a tap on ignore, or a quick upward swipe is
 * routed to the listener.
 */
package com.belrebex.qoffice.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Collections;
import java.util.TreeMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.MyActivityManager;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TimeUtil2;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;
import com.belrebex.push.R;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.common.ServiceManager;

public class BidaDialog extends Dialog {

    @BindView(R.id.avatar)
    AvatarImageView mAvatar;
    @BindView(com.belrebex.base.R.id.group_avatar)
    GroupAvatarItemView mGroupAvatar;
    @BindView(sansec.saas.R.id.title)
    TextView mTitle;
    @BindView(sansec.saas.R.id.content)
    TextView mContent;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.title_icon)
    TextView mTitleIcon;
    @BindView(sansec.saas.R.id.time)
    TextView mTime;
    @BindView(R.id.cancel_tv)
    TextView mCancelView;
    @BindView(R.id.confirm_tv)
    TextView mConformView;
    private MessageVo messageVo;
    /**
     * 1 means a single chat; any other value is treated as a group chat.
     */
    private int type;

    OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Position and time of the last ACTION_DOWN, compared on ACTION_UP to detect an upward swipe.
     */
    private int mX = 0;
    private int mY = 0;
    private long time;

    /**
     * Last dialog shown; while it is still showing, showPending returns early, so alerts never
     * stack.
     */
    private static BidaDialog sShowing;

    /**
     * Shows the first urgent message waiting to be alerted (AppCommonUtils.bidaMap, kept by
     * "messageId_type"; type 1 a single chat). Replying or ignoring tells the sender it was read
     * (an acknowledgement with status 2) and alerts it no more; a reply opens the chat. The next
     * one waiting follows. Only the screen on top shows it.
     */
    public static void showPending(final Activity activity) {
        // Also returns when the given activity is not the current one or hasShowBida returns
        // false.
        if ((sShowing != null && sShowing.isShowing()) || MyActivityManager.getInstance().getCurrentActivity() != activity
                || !AppCommonUtils.hasShowBida()) {
            return;
        }
        // firstKey takes the lowest key of the sorted map and throws NoSuchElementException when
        // the map is empty.
        final String key = AppCommonUtils.bidaMap.firstKey();
        final MessageVo vo = AppCommonUtils.bidaMap.get(key);
        // Key "42_1" gives type 1; any other ending, such as "42_2", gives 2.
        final int type = key.endsWith("_1") ? 1 : 2;
        final BidaDialog dialog = new BidaDialog(activity, vo, type);
        dialog.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm() {
                done(activity, dialog, key, vo);
                // done runs first, so the next pending alert may already be up when the chat
                // opens; only single chats pass a name.
                ChatDetailActivity.startActivity(activity, vo.cid, type == 1 ? vo.getName() : null, type);
            }

            @Override
            public void onClose() {
                done(activity, dialog, key, vo);
            }
        });
        sShowing = dialog;
        dialog.show();
    }

    private static void done(Activity activity, BidaDialog dialog, String key, MessageVo vo) {
        // Dismissing first lets the sShowing check in showPending pass for the next alert.
        dialog.dismiss();
        AckMessage read = new AckMessage();
        read.setMsgId(vo.messageId);
        read.setStatus(2);
        // The acknowledgement is packed to a string and sent asynchronously on vo.cid, with no
        // result callback.
        SingleChatClient.get().async_sendMsg(vo.cid, 2, PackData.struct2String(read), false, false, "", null);
        // this one is recorded as alerted; the others stay waiting
        TreeMap<String, MessageVo> rest = new TreeMap<>(AppCommonUtils.bidaMap);
        // rest keeps every entry except the one just handled.
        rest.remove(key);
        // The shared map is cut down to this key alone before clearBida runs, and the rest are put
        // back afterwards, so clearBida sees only the entry just handled.
        AppCommonUtils.bidaMap.keySet().retainAll(Collections.singleton(key));
        AppCommonUtils.clearBida();
        AppCommonUtils.bidaMap.putAll(rest);
        // Moves on to the next waiting alert if showPending's checks allow it.
        showPending(activity);
    }

    public BidaDialog(Activity activity, MessageVo messageVo, int shortCut) {
        super(activity, R.style.dialog_transparent);
        this.messageVo = messageVo;
        type = shortCut;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Back presses and outside taps do not close it; only the listener paths lead to done.
        setCancelable(false);
        setContentView(com.belrebex.base.R.layout.dialog_bida);
        // Binding comes after setContentView because views are looked up in the window's decor
        // view.
        ButterKnife.bind(this);

        String content = "";
        if (type == 1) {
            mAvatar.setVisibility(View.VISIBLE);
            mAvatar.setAvatar(messageVo.getName(), messageVo.sendId);
            mTitle.setText(messageVo.getName());
        } else {
            mGroupAvatar.setVisibility(View.VISIBLE);
            // If the group is not found, the group avatar is left unset and the title keeps its
            // layout text.
            GroupVo groupVo = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(messageVo.cid));
            if (groupVo != null) {
                mGroupAvatar.setAvatar(groupVo);
                mTitle.setText(groupVo.name);
            }
            // Group alerts prefix the content with the sender, as in "sender: hello".
            content = messageVo.getName() + ": ";
        }
        mTime.setText(TimeUtil2.getDetailDateString(messageVo.sendTime));

        // Type 1 appends the text and type 3 a voice placeholder; other types leave just the
        // sender prefix for groups and an empty line for single chats.
        if (messageVo.getType() == 1) {
            content += messageVo.content;
        } else if (messageVo.getType() == 3) {
            content += "[语音消息]";
        }
        mContent.setText(content);
        mConformView.setText(com.belrebex.base.R.string.reply);
        mCancelView.setText(com.belrebex.base.R.string.mail_dialog_ignore);
        mTitleIcon.setText(com.belrebex.base.R.string.icon_font_bidaxiaoxi_mian);
        mTitleText.setText(com.belrebex.base.R.string.chat_bida);
    }

    @OnClick({R.id.confirm_tv, com.belrebex.base.R.id.bida_layout})
    void confirm() {
        // Without a listener, taps do nothing and the dialog stays open.
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mX = x;
                mY = y;
                time = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A release within 500 ms of the press and more than 20 dp higher counts as a
                // swipe up: with dis at 40 px, going down at y 300 and up at y 250 moves 50 and
                // closes.
                int dis = CommonUtils.dip2px(getContext(), 20);
                long timeDis = System.currentTimeMillis() - time;
                // timeDis > 0 also skips a release in the same millisecond as the press.
                if (timeDis > 0 && timeDis < 500) {
                    if (mY - y > dis) {
                        close();
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @OnClick(R.id.cancel_tv)
    void close() {
        if (onConfirmListener != null) {
            onConfirmListener.onClose();
        }
    }

    /**
     * onConfirm is for reply and onClose for ignore or a swipe; showPending finishes the alert
     * through both.
     */
    public interface OnConfirmListener {
        void onConfirm();

        void onClose();
    }

}

/*
 * Builds a popup-style card for an incoming chat message. The constructor inflates dialog_bida
 * into itself, binds its views, and fills avatar, title, time, content preview and header badge
 * from the MessageVo. It uses a person layout when type is 1 and a group layout otherwise. A tap
 * on the card body or the confirm label calls confirm, the cancel label calls close, and a quick
 * upward swipe also calls close. Both only forward to the listener given to setOnConfirmListener,
 * so nothing happens until one is set. Messages whose cid is 16001 or 15112 get a picture badge
 * and a "查看" (view) confirm label instead of the reply label.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TimeUtil2;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.common.ServiceManager;

public class BidaView extends LinearLayout {
    public interface OnConfirmListener {
        void onClose();
        void onConfirm();
    }
    private MessageVo messageVo;
    private int type;
    /**
     * Stays null until setOnConfirmListener is called; confirm and close check for null and do
     * nothing before then.
     */
    BidaDialog.OnConfirmListener onConfirmListener;
    /**
     * Position and clock time of the last ACTION_DOWN; the ACTION_UP branch compares the finger's
     * y and the elapsed time against them to detect the swipe.
     */
    private int mX;
    private int mY;
    private long time;

    public void setOnConfirmListener(BidaDialog.OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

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
    @BindView(com.belrebex.base.R.id.title_image)
    ImageView mTitleImage;
    @BindView(sansec.saas.R.id.time)
    TextView mTime;

    @BindView(R.id.cancel_tv)
    TextView mCancelView;

    @BindView(R.id.confirm_tv)
    TextView mConformView;

    public BidaView(Context context, MessageVo messageVo, int type) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(com.belrebex.base.R.layout.dialog_bida, this);
        ButterKnife.bind(this);
        String content = "";
        // Type 1 shows the sender's own avatar and name. Any other value shows the group avatar
        // and prefixes the preview with the sender name, e.g. "Name: hello".
        if (type == 1) {
            mAvatar.setVisibility(VISIBLE);
            mAvatar.setAvatar(messageVo.getName(),messageVo.sendId);
            mTitle.setText(messageVo.getName());
        } else {
            mGroupAvatar.setVisibility(VISIBLE);
            // Long.valueOf throws NumberFormatException when cid is not a decimal number. When the
            // group is unknown, the group avatar stays visible but unset and the title keeps
            // whatever the layout gave it.
            final GroupVo groupVo = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(messageVo.cid));
            if (groupVo != null) {
                mGroupAvatar.setAvatar(groupVo);
                mTitle.setText(groupVo.name);
            }

            content = messageVo.getName() + ": ";
        }
        mTime.setText(TimeUtil2.getDetailDateString(messageVo.sendTime));
        // Text is appended only for message type 1 or the two special cids. Type 3 appends a
        // voice-message label. Every other type leaves the preview as "" for a person or just the
        // "name: " prefix for a group.
        if (messageVo.getType() == 1 || "16001".equals(messageVo.getCid()) || "15112".equals(messageVo.getCid())) {
            content += messageVo.content;
        } else if(messageVo.getType() == 3){
            content += "[语音消息]";
        }
        mContent.setText(content);
        mCancelView.setText(com.belrebex.base.R.string.mail_dialog_ignore);

        // Both special cids switch the header to an image badge. Cid 15112, or a name containing
        // 预警, gets the warning icon and label. Otherwise the red-light icon is shown, labelled 红灯
        // if the name contains that word, else with the whole name.
        if("15112".equals(messageVo.getCid()) || "16001".equals(messageVo.getCid())){
            mConformView.setText("查看");
            mTitleImage.setVisibility(VISIBLE);
            mTitleIcon.setVisibility(GONE);
            if(messageVo.getName().contains("预警") || "15112".equals(messageVo.getCid())){
                mTitleImage.setImageResource(com.belrebex.uban.R.drawable.warn);
                mTitleText.setText("预警");
            }else{
                mTitleImage.setImageResource(com.belrebex.uban.R.drawable.redlight);
                if(messageVo.getName().contains("红灯")){
                    mTitleText.setText("红灯");
                }else{
                    mTitleText.setText(messageVo.getName());
                }
            }
        }else{
            // Ordinary messages keep the icon-font badge and offer a reply action instead of a
            // view action.
            mConformView.setText(com.belrebex.base.R.string.reply);
            mTitleImage.setVisibility(GONE);
            mTitleIcon.setVisibility(VISIBLE);
            mTitleIcon.setText(com.belrebex.base.R.string.icon_font_bidaxiaoxi_mian);
            mTitleText.setText(com.belrebex.base.R.string.chat_bida);
        }
    }

    /**
     * The whole card and the confirm label both lead here, so tapping anywhere outside the cancel
     * label counts as confirm.
     */
    @OnClick({com.belrebex.base.R.id.bida_layout,R.id.confirm_tv})
    void confirm(){
        if(onConfirmListener != null){
            onConfirmListener.onConfirm();
        }
    }

    @OnClick(R.id.cancel_tv)
    void close(){
        if(onConfirmListener != null){
            onConfirmListener.onClose();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        // Coordinates are truncated to whole pixels; only the vertical difference is used below.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mX = x;
                mY = y;
                time = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // a quick upward swipe closes the view
                int touchSlop = CommonUtils.dip2px(getContext(),20);
                long duration = System.currentTimeMillis() - time;
                // Example: finger down at y=400 and up at y=300 after 250 ms, with touchSlop 60
                // px, gives 400-300=100 > 60, so the view closes and the event is consumed. A
                // downward move, a move within the slop, or a press of 500 ms or more falls
                // through to the default handling.
                if (duration > 0 && duration < 500 && (mY - y) > touchSlop) {
                    close();
                    return true;
                }
        }
        // Move and cancel events, and any up that fails the swipe test, get the normal
        // LinearLayout handling.
        return super.onTouchEvent(event);
    }
}

/*
 * Binds a red-packet chat message. initView caches the child views once; initContent then fills
 * them from the message's RedPacketVo. The packet type (1–4) selects the type label, the icon
 * family and what appears below the title. A state of 1 switches to the opened icon and the
 * lighter bottom colour. Type 3 swaps the content text for up to three avatars and a recipient
 * count. The root is wired to the holder for clicks and long clicks whether or not packet data is
 * present.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.ApplicationContext;
import com.belrebex.qoffice.biz.im.model.ImUserVo;
import com.belrebex.qoffice.biz.im.model.RedPacketVo;
import com.belrebex.qoffice.biz.im.model.RedpacketMessageVo;
import com.belrebex.uban.R;

import java.util.List;

public class CommonRedpacketItem {
    View root;
    TextView redpacket_type;
    TextView redpacket_title;
    TextView redpacket_content;
    TextView belong_count;
    View belong_layout;
    View bottomView;

    ImageView image_type;
    AvatarImageView avatar1;
    AvatarImageView avatar2;
    AvatarImageView avatar3;


    public void initView(View view) {
        root = view.findViewById(R.id.chat_redpacket_layout);
        redpacket_type = view.findViewById(R.id.redpacket_type);
        redpacket_title = view.findViewById(R.id.redpacket_title);
        redpacket_content = view.findViewById(R.id.redpacket_content);
        belong_count = view.findViewById(R.id.belong_count);
        belong_layout = view.findViewById(R.id.belong_layout);
        bottomView = view.findViewById(R.id.packet_bottom);

        image_type = view.findViewById(R.id.image_type);
        avatar1 = view.findViewById(R.id.avatar1);
        avatar2 = view.findViewById(R.id.avatar2);
        avatar3 = view.findViewById(R.id.avatar3);
    }

    public void initContent(Context context,RedpacketMessageVo messageVo, ChatBaseViewHolder holder){
        RedPacketVo messages = messageVo.redPacketVo;
        // A null redPacketVo leaves all the text, icon and colour views as they were; only the tag
        // and listeners below are set.
        if (messages != null) {
            redpacket_title.setText(messages.getTitle());

            // Types 1 and 2 differ only in their type label, sharing the general icons and the
            // get_packet text; any other type hits default and leaves the views unchanged.
            switch (messages.getType()) {

                //个人红包
                case 1:
                    redpacket_type.setText(context.getString(R.string.single_packet));

                    if (messages.getState() == 1) {
                        image_type.setImageResource(com.belrebex.base.R.drawable.redbag_general_opened);
                    } else {
                        image_type.setImageResource(com.belrebex.base.R.drawable.redbag_general);
                    }

                    redpacket_content.setText(context.getString(R.string.get_packet));

                    break;

                //拼手气
                case 2:
                    redpacket_type.setText(context.getString(R.string.luchy_packet));

                    if (messages.getState() == 1) {
                        image_type.setImageResource(com.belrebex.base.R.drawable.redbag_general_opened);
                    } else {
                        image_type.setImageResource(com.belrebex.base.R.drawable.redbag_general);
                    }

                    redpacket_content.setText(context.getString(R.string.get_packet));

                    break;

                //专属红包
                case 3:
                    redpacket_type.setText(context.getString(R.string.belong_packet));

                    if (messages.getState() == 1) {
                        image_type.setImageResource(com.belrebex.base.R.drawable.redbag_belong_opened);
                    } else {
                        image_type.setImageResource(com.belrebex.base.R.drawable.redbag_belong);
                    }


                    // All three avatars are hidden first, and each is shown again only if the list
                    // has that many users, so a recycled row cannot keep stale faces.
                    avatar1.setVisibility(View.GONE);
                    avatar2.setVisibility(View.GONE);
                    avatar3.setVisibility(View.GONE);

                    if (messages.getUserList() != null) {
                        List<ImUserVo> userVos = messages.getUserList();
                        int userNum = userVos.size();
                        if (userNum >= 1) {
                            avatar1.setVisibility(View.VISIBLE);
                            avatar1.setAvatar(userVos.get(0).getUserName(), userVos.get(0).getUserId());
                        }

                        if (userNum >= 2) {
                            avatar2.setVisibility(View.VISIBLE);
                            avatar2.setAvatar(userVos.get(1).getUserName(), userVos.get(1).getUserId());
                        }

                        if (userNum >= 3) {
                            avatar3.setVisibility(View.VISIBLE);
                            avatar3.setAvatar(userVos.get(2).getUserName(), userVos.get(2).getUserId());
                        }

                        // The label takes the prefixed literal form only above 3 users, since only
                        // three avatars can be shown; 5 users show avatars 1–3 with the count 5, 2
                        // users leave avatar3 hidden with the plain form, and an empty list gives
                        // the plain form with 0.
                        if (userNum > 3) {
                            belong_count.setText("等" + userNum + "人专属");
                        } else {
                            belong_count.setText(userNum + "人专属");
                        }
                    } else {
                        belong_count.setText("");
                    }

                    break;

                //地址红包
                case 4:
                    redpacket_type.setText(context.getString(R.string.address_packet));

                    if (messages.getState() == 1) {
                        image_type.setImageResource(com.belrebex.base.R.drawable.redbag_location_opened);
                    } else {
                        image_type.setImageResource(com.belrebex.base.R.drawable.redbag_location);
                    }

                    // An address packet without an address shows empty content rather than an
                    // earlier row's text.
                    if (messages.getAddress() != null) {
                        redpacket_content.setText(messages.getAddress().getTitle());
                    } else {
                        redpacket_content.setText("");
                    }
                    break;
                default:
                    break;
            }

            // Only type 3 shows the recipient block instead of the content line; every other type,
            // default included, shows the content line.
            if (messages.getType() == 3) {
                redpacket_content.setVisibility(View.GONE);
                belong_layout.setVisibility(View.VISIBLE);
            } else {
                redpacket_content.setVisibility(View.VISIBLE);
                belong_layout.setVisibility(View.GONE);
            }

            // Requires the bottom view's background to be a GradientDrawable. The drawable is
            // mutated first so setting its colour does not tint other views sharing its state.
            GradientDrawable drawable = (GradientDrawable) bottomView.getBackground().mutate();
            // State 1 uses redpacket_bg_60 and any other state uses redpacket_bg, matching the
            // opened or closed icon chosen above.
            if (messages.getState() == 1) {
                drawable.setColor(ApplicationContext.getInstance().getResources().getColor(com.belrebex.base.R.color.redpacket_bg_60));
            } else {
                drawable.setColor(ApplicationContext.getInstance().getResources().getColor(com.belrebex.base.R.color.redpacket_bg));
            }
        }

        root.setTag(messageVo);
        // The holder itself is the click listener, while the long-click comes from its
        // mOnLongClickListener; both get the message through the root's tag.
        root.setOnClickListener(holder);
        root.setOnLongClickListener(holder.mOnLongClickListener);
    }
}

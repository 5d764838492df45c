/*
 * Binds a birthday card message: time, button text and action, and a grid of avatar cells for the
 * card's users. initView caches the child views once, and initContent rebuilds the avatar rows on
 * each bind. A message of type 41 uses the large form: a single avatar row of up to four cells and
 * banner images sized from the screen width. Other types use the small form, with up to six cells
 * over two rows of three. addView inflates each cell and sizes its avatar and hat from the user
 * count; it also builds the placeholder that shows the count and the hidden filler cells.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.im.model.BirthCardMessageVo;
import com.belrebex.qoffice.biz.im.model.BirthCardVo;
import com.belrebex.qoffice.biz.im.model.ImUserVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.List;

import sansec.saas.R;

public class BirthCardItem {
    TextView time;
    LinearLayout firstAvatarLayout;
    LinearLayout secondAvatarLayout;
    CustomizedButton birthdayBtn;
    ViewGroup chatBirthcardLayout;
    ImageView imageBg;
    SimpleDraweeView topImage;


    public void initView(View view){
        time = view.findViewById(R.id.time);
        firstAvatarLayout = view.findViewById(com.belrebex.uban.R.id.first_avatar_layout);
        secondAvatarLayout = view.findViewById(com.belrebex.uban.R.id.second_avatar_layout);
        birthdayBtn = view.findViewById(com.belrebex.uban.R.id.birthday_btn);
        chatBirthcardLayout = view.findViewById(com.belrebex.uban.R.id.chat_birthcard_layout);
        imageBg = view.findViewById(com.belrebex.uban.R.id.no_bg);
        topImage = view.findViewById(com.belrebex.uban.R.id.top_image);
    }


    public void initContent(Context context, MessageVo messageVo, View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        // Type 41 selects the large form; every other type uses the small layout.
        boolean isLarge = messageVo.type == 41;
        chatBirthcardLayout.setOnLongClickListener(longClickListener);
        chatBirthcardLayout.setOnClickListener(listener);
        chatBirthcardLayout.setTag(messageVo);
        // Messages that are not BirthCardMessageVo, or that have a null cardVo, keep only the
        // listeners and the tag set above.
        if (messageVo instanceof BirthCardMessageVo) {
            BirthCardVo cardVo = ((BirthCardMessageVo) messageVo).cardVo;
            if (cardVo != null) {
                List<ImUserVo> users = cardVo.getUsers();
                final int size = users == null ? 0 : users.size();
                time.setText(cardVo.getTime());
                birthdayBtn.setText(cardVo.getBtnText());
                // An empty action clears the button's listener, so a recycled row does not keep an
                // earlier card's redirect.
                if (!TextUtils.isEmpty(cardVo.getAction())) {
                    birthdayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonRedirectActivity.startActivity(context, cardVo.getAction());
                        }
                    });
                } else {
                    birthdayBtn.setOnClickListener(null);
                }

                if (isLarge) {
                    ViewGroup.LayoutParams params = imageBg.getLayoutParams();
                    // The banner width is the screen width minus 21 dp, and each height keeps a
                    // fixed ratio to it; at 1080 px, with 21 dp as 63 px, the width is 1017, so
                    // the background is 1017*288/924 = 316 and the top image 1017*423/924 = 465
                    // px.
                    params.width = context.getResources().getDisplayMetrics().widthPixels - CommonUtils.dip2px(context, 21.0F);
                    params.height = params.width * 288 / 924;
                    imageBg.setLayoutParams(params);

                    ViewGroup.LayoutParams topparams = topImage.getLayoutParams();
                    topparams.width = context.getResources().getDisplayMetrics().widthPixels - CommonUtils.dip2px(context, 21.0F);
                    topparams.height = topparams.width * 423 / 924;
                    topImage.setLayoutParams(topparams);
                    int padding = CommonUtils.dip2px(context, 40);
                    firstAvatarLayout.setPadding(padding, 0, padding, 0);
                }

                // This cast needs imageBg's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) imageBg.getLayoutParams();
                if (isLarge) {
                    rParams.topMargin = CommonUtils.dip2px(context, 110);
                } else {
                    // In the small form, 2 or fewer users put the background at 155 dp, exactly 3
                    // at 140 dp, and 4 or more, which need the second row, at 220 dp.
                    if (size <= 2) {
                        rParams.topMargin = CommonUtils.dip2px(context, 155);
                    } else if (size == 3) {
                        rParams.topMargin = CommonUtils.dip2px(context, 140);
                    } else {
                        rParams.topMargin = CommonUtils.dip2px(context, 220);
                    }
                }
                imageBg.setLayoutParams(rParams);

                // Both rows are cleared first because the item is bound again on recycled views
                // and would otherwise pile up cells.
                firstAvatarLayout.removeAllViews();
                secondAvatarLayout.removeAllViews();
                if (users != null && size > 0) {

                    // len caps the cells at 4 in the large form and 6 in the small form; users
                    // beyond that are represented only by the count in the placeholder.
                    int len = 0;
                    if (isLarge) {
                        len = size > 4 ? 4 : size;
                    } else {
                        len = size > 6 ? 6 : size;
                    }

                    for (int i = 0; i < len; i++) {
                        ImUserVo userVo = users.get(i);
                        // Indices 0–2 always go to the first row.
                        if (i < 3) {
                            addView(context, userVo, firstAvatarLayout, size, isLarge);
                        }

                        if (i >= 3) {
                            if (isLarge) {
                                // In the large form, index 3 also goes to the first row, but if
                                // there are more than 4 users it becomes a null-user placeholder
                                // showing the total.
                                if (i == 3 && size > 4) {
                                    addView(context, null, firstAvatarLayout, size, isLarge);
                                } else {
                                    addView(context, userVo, firstAvatarLayout, size, isLarge);
                                }
                            } else {
                                // In the small form, indices 3–5 fill the second row; index 5
                                // turns into the placeholder when there are more than 6 users, so
                                // 8 users give users 3 and 4 plus a placeholder showing 8.
                                if (i == 5 && size > 6) {
                                    addView(context, null, secondAvatarLayout, size, isLarge);
                                } else {
                                    addView(context, userVo, secondAvatarLayout, size, isLarge);
                                }
                            }
                        }
                    }
                }

                // In the small form, 4 or 5 users leave the second row short, so 6 − size filler
                // cells are added with size 0, which addView makes invisible; with 4 users the
                // second row holds user 3 and two hidden fillers, keeping three equal slots.
                if (!isLarge) {
                    if (size > 3 && size < 6) {
                        int len = 6 - size;
                        for (int i = 0; i < len; i++) {
                            addView(context, users.get(0), secondAvatarLayout, 0, isLarge);
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates one avatar cell and appends it to layout; a null user turns the cell into the count
     * placeholder, and a size of 0 turns it into an invisible filler.
     */
    private void addView(Context context, ImUserVo user, ViewGroup layout, int size, boolean isLarge) {
        View view = View.inflate(context, com.belrebex.uban.R.layout.chat_birthcard_avatar, null);
        AvatarImageView avatar = view.findViewById(com.belrebex.push.R.id.avatar);
        TextView name = view.findViewById(com.belrebex.push.R.id.name);
        avatar.setRadius(0);
        int avatarSize = 60;
        // 1: small avatars (many users or placeholder), 0: large avatars
        final int type = (isLarge && size > 3) || (!isLarge && size > 2 || size == 0) ? 1 : 0;
        avatarSize = type == 0 ? 60 : 36;
        RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
        avatarParams.width = CommonUtils.dip2px(YbApplication.getInstance(), avatarSize);
        avatarParams.height = CommonUtils.dip2px(YbApplication.getInstance(), avatarSize);
        if (type == 1) {
            avatarParams.topMargin = CommonUtils.dip2px(context, 22);
            name.setTextSize(12.0f);
            name.setMaxWidth(avatarParams.width + CommonUtils.dip2px(context, 20));
        } else {
            avatarParams.topMargin = CommonUtils.dip2px(context, 29);
            name.setTextSize(16.0f);
            name.setMaxWidth(avatarParams.width + CommonUtils.dip2px(context, 30));
        }
        avatar.setLayoutParams(avatarParams);
        ImageView hat = view.findViewById(com.belrebex.uban.R.id.hat);
        ViewGroup.LayoutParams hatParams = hat.getLayoutParams();
        // The hat uses the same condition as type: small cells get a 21×29 dp hat and large ones
        // 28×39 dp.
        if ((isLarge && size > 3) || (!isLarge && size > 2 || size == 0)) {
            hatParams.width = CommonUtils.dip2px(YbApplication.getInstance(), 21);
            hatParams.height = CommonUtils.dip2px(YbApplication.getInstance(), 29);
        } else {
            hatParams.width = CommonUtils.dip2px(YbApplication.getInstance(), 28);
            hatParams.height = CommonUtils.dip2px(YbApplication.getInstance(), 39);
        }
        hat.setLayoutParams(hatParams);
        // Placeholders hide the hat, drop the avatar stroke and label themselves with the fixed
        // literal wrapped around size.
        if (user != null) {
            hat.setVisibility(View.VISIBLE);
            avatar.setAvatar(user.getUserName(), user.getUserId());
            name.setText(user.getUserName());
        } else {
            hat.setVisibility(View.INVISIBLE);
            avatar.setstrokeSize(0);
            name.setText("等" + size + "人");
        }


        // Weight 1 on every cell splits the row equally, which is why filler cells are added
        // instead of leaving the row short.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Fillers stay INVISIBLE rather than GONE, so they keep their share of the width.
        if (size == 0) {
            view.setVisibility(View.INVISIBLE);
        }
        layout.addView(view, params);
    }


}

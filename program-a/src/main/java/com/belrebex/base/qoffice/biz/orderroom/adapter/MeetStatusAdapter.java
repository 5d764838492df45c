/*
 * Shows a list of members in a RecyclerView using two row layouts. getItemViewType picks the
 * refuse layout only for a MeetInviteMemberVo whose status equals the refuse status from the "app"
 * OrderCommonService, and every other item gets the normal layout. Each holder's bindValue shows
 * the avatar, labels the creator and the current user specially, and shows times or reasons based
 * on the item's concrete type. A row click opens the person detail screen. The list is kept by
 * reference, so callers change it and then notify the adapter.
 */
package com.belrebex.base.qoffice.biz.orderroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TimeUtil2;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.qoffice.biz.orderroom.model.ActivityMemberVo;
import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.base.qoffice.biz.orderroom.model.OrderMemberVo;
import com.belrebex.base.qoffice.biz.orderroom.model.SignMemberVo;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.router.Navigator.PersonDetailNavigator;
import com.belrebex.router.SimpleRouter;
import com.belrebex.router.model.MemberAble;
import com.belrebex.router.service.OrderCommonService;

import java.util.List;

public class MeetStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_MEET_NORMAL = 0;
    private static final int ITEM_MEET_REFUSE = 1;

    private final Context mContext;
    private final List<MemberAble> mList;
    /**
     * A null or empty value means no row gets the owner label. Set it before binding, since
     * bindValue reads it for every row.
     */
    private String mCreatorUid;

    public MeetStatusAdapter(Context context, List<MemberAble> list) {
        mContext = context;
        mList = list;
    }

    public void setCreatorUid(String creatorUid) {
        mCreatorUid = creatorUid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The view type here comes from getItemViewType.
        if (viewType == ITEM_MEET_REFUSE) {
            View view = inflater.inflate(R.layout.item_meet_refuse_status, parent, false);
            viewHolder = new MeetRefuseItem(view);
        } else {
            View view = inflater.inflate(R.layout.item_meet_status, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Normal rows are forced to 55 dp high and full width, whatever the layout file says.
            // Refuse rows keep their layout size.
            layoutParams.height = CommonUtils.dp2px(mContext, 55);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            viewHolder = new MeetStatusItem(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberAble item = mList.get(position);
        if (holder instanceof MeetStatusItem) {
            ((MeetStatusItem) holder).bindValue(item);
        } else if (holder instanceof MeetRefuseItem) {
            ((MeetRefuseItem) holder).bindValue(item);
        }

    }

    @Override
    public int getItemViewType(int position) {
        MemberAble item = mList.get(position);
        if (item instanceof MeetInviteMemberVo) {
            // The refuse status is fetched from the router service on each call rather than
            // cached.
            if (((MeetInviteMemberVo) item).getStatus() == Router.getService(OrderCommonService.class, "app").getPersonRefuseStatus()) {
                return ITEM_MEET_REFUSE;
            }
        }

        return ITEM_MEET_NORMAL;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return CollectionsUtil.isEmpty(mList) ? 0 : mList.size();
    }

    /**
     * Row holder for every item that is not a refused meeting invite.
     */
    class MeetStatusItem extends RecyclerView.ViewHolder {
        @BindView(R.id.member_avatar_view)
        AvatarImageView memberAvatarView;
        @BindView(R.id.member_name_tv)
        TextView memberNameTv;
        @BindView(R.id.bottom_line_view)
        View bottomLineView;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.reason_tv)
        TextView reasonTv;
        @BindView(R.id.item_root_layout)
        View itemRootLayout;

        public MeetStatusItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemRootLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The position is read when the click happens, not when the row is bound, so
                    // the click opens the item currently shown in the row.
                    MemberAble memberVo = mList.get(getPosition());
                    PersonDetailNavigator.startActivity(mContext, memberVo.getName(), memberVo.getUid());
                }
            });
        }

        public void bindValue(MemberAble memberable) {
            memberAvatarView.setAvatar(memberable.getName(), memberable.getUid());
            // The creator check runs first, so a creator who is also the current user is labelled
            // as owner.
            if (!TextUtils.isEmpty(mCreatorUid) && mCreatorUid.equals(memberable.getUid())) {
                memberNameTv.setText(R.string.meet_owner);
            } else if (SimpleRouter.getUid().equals(memberable.getUid())) {
                memberNameTv.setText(R.string.me);
            } else {
                memberNameTv.setText(memberable.getName());
            }


            // Only the first matching type branch runs. Example: a SignMemberVo with signTime 0
            // hides the time.
            if (memberable instanceof SignMemberVo) {
                if (((SignMemberVo) memberable).getSignTime() > 0) {
                    timeTv.setVisibility(View.VISIBLE);
                    timeTv.setText(TimeUtils.formatToSecond(((SignMemberVo) memberable).getSignTime()));
                } else {
                    timeTv.setVisibility(View.GONE);
                }
            } else if (memberable instanceof MeetInviteMemberVo) {
                if (((MeetInviteMemberVo) memberable).getStatus() == Router.getService(OrderCommonService.class, "app").getPersonRefuseStatus()) {
                    timeTv.setVisibility(View.VISIBLE);
                    timeTv.setText(TimeUtil2.getDetailDateString(((MeetInviteMemberVo) memberable).getGmtReply()));
                    reasonTv.setVisibility(View.VISIBLE);
                    reasonTv.setText(((MeetInviteMemberVo) memberable).getReply());
                } else {
                    timeTv.setVisibility(View.GONE);
                    reasonTv.setVisibility(View.GONE);
                }
            } else if (memberable instanceof TeamRemindMemberVo) {
                TeamRemindMemberVo teamRemindMemberVo = (TeamRemindMemberVo) memberable;
                timeTv.setVisibility(View.GONE);
            } else if (memberable instanceof OrderMemberVo) {
                // Refused order members show the refusal time and reason. Other order members hide
                // both.
                if (((OrderMemberVo) memberable).getIsRefuse()) {
                    timeTv.setVisibility(View.VISIBLE);
                    timeTv.setText(TimeUtil2.getDetailDateString(((OrderMemberVo) memberable).getRefuseTime()));
                    reasonTv.setVisibility(View.VISIBLE);
                    reasonTv.setText(((OrderMemberVo) memberable).getReason());
                } else {
                    timeTv.setVisibility(View.GONE);
                    reasonTv.setVisibility(View.GONE);
                }
            } else if (memberable instanceof ActivityMemberVo) {
                ActivityMemberVo activityMemberVo = (ActivityMemberVo) memberable;
                // Registration time wins when both show flags are set. A time of zero or less
                // hides the field.
                if (activityMemberVo.getShowRegTime()) {
                    if (activityMemberVo.getRegTime() > 0) {
                        timeTv.setVisibility(View.VISIBLE);
                        timeTv.setText(TimeUtils.formatToSecond(activityMemberVo.getRegTime()));
                    } else {
                        timeTv.setVisibility(View.GONE);
                    }
                } else if (activityMemberVo.getShowSignTime()) {
                    if (activityMemberVo.getSignTime() > 0) {
                        timeTv.setVisibility(View.VISIBLE);
                        timeTv.setText(TimeUtils.formatToSecond(activityMemberVo.getSignTime()));
                    } else {
                        timeTv.setVisibility(View.GONE);
                    }
                } else {
                    timeTv.setVisibility(View.GONE);
                }
            }

            //最后一项隐藏底部分割线
            if (getAdapterPosition() >= getItemCount() - 1) {
                bottomLineView.setVisibility(View.GONE);
            } else {
                bottomLineView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Row holder for meeting invites with the refuse status. It shows the reply time and a
     * formatted refusal reason.
     */
    class MeetRefuseItem extends RecyclerView.ViewHolder {
        @BindView(R.id.member_avatar_view)
        AvatarImageView memberAvatarView;
        @BindView(R.id.member_name_tv)
        TextView memberNameTv;
        @BindView(R.id.bottom_line_view)
        View bottomLineView;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.reason_tv)
        TextView reasonTv;
        @BindView(R.id.item_root_layout)
        View itemRootLayout;

        public MeetRefuseItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemRootLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    MemberAble memberVo = mList.get(getPosition());
                    PersonDetailNavigator.startActivity(mContext, memberVo.getName(), memberVo.getUid());
                }
            });
        }

        public void bindValue(MemberAble memberable) {
            memberAvatarView.setAvatar(memberable.getName(), memberable.getUid());
            if (!TextUtils.isEmpty(mCreatorUid) && mCreatorUid.equals(memberable.getUid())) {
                memberNameTv.setText(R.string.meet_owner);
            } else if (SimpleRouter.getUid().equals(memberable.getUid())) {
                memberNameTv.setText(R.string.me);
            } else {
                memberNameTv.setText(memberable.getName());
            }


            // Other member types get only the avatar and name, and their time and reason views
            // keep their layout defaults.
            if (memberable instanceof MeetInviteMemberVo) {
                if (((MeetInviteMemberVo) memberable).getStatus() == Router.getService(OrderCommonService.class, "app").getPersonRefuseStatus()) {
                    timeTv.setVisibility(View.VISIBLE);
                    timeTv.setText(TimeUtil2.getDetailDateString(((MeetInviteMemberVo) memberable).getGmtReply()));

                    // An empty reply hides the reason. A non-empty one is put into the
                    // meet_refuse_reason string.
                    if (!TextUtils.isEmpty(((MeetInviteMemberVo) memberable).getReply())) {
                        reasonTv.setVisibility(View.VISIBLE);
                        reasonTv.setText(mContext.getString(R.string.meet_refuse_reason, ((MeetInviteMemberVo) memberable).getReply()));
                    } else {
                        reasonTv.setVisibility(View.GONE);
                    }
                } else {
                    timeTv.setVisibility(View.GONE);
                    reasonTv.setVisibility(View.GONE);
                }
            }

            //最后一项隐藏底部分割线
            if (getAdapterPosition() >= getItemCount() - 1) {
                bottomLineView.setVisibility(View.GONE);
            } else {
                bottomLineView.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Builds and drives the dialog a recipient sees for a red packet, including location packets.
 * onCreate sizes the card and the top area from the screen width, shows the sender, and picks the
 * wording, title and visible views from the packet type and the check status. clickOpen animates
 * the button and requests the open using any position set through setMyPosition, or 0 and 0 when
 * none is set. Success goes to the detail screen; error codes 6008 and 6009 switch the dialog to
 * its claimed or expired state, and other errors show a toast. The out-of-range view opens a
 * position screen with the packet address and the stored position.
 */
package com.belrebex.qoffice.biz.redpacket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.qoffice.biz.im.model.RedPacketVo;
import com.belrebex.qoffice.biz.navigation.PositionDetailActivity;
import com.belrebex.qoffice.biz.redpacket.PacketDetailActivity;
import com.belrebex.qoffice.biz.redpacket.model.SubRedPacketDetailVO;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

public class OpenPacketDialog extends Dialog {

    @BindView(com.belrebex.push.R.id.content_layout)
    View              mContentLayout;
    @BindView(com.belrebex.push.R.id.avatar)
    AvatarImageView   mAvatarView;
    @BindView(com.belrebex.push.R.id.name)
    TextView          mNameView;
    @BindView(R.id.reapacket_desc)
    TextView          mDescView;
    @BindView(sansec.saas.R.id.title)
    TextView          mTitleView;
    @BindView(R.id.open)
    ImageView         mOpenView;
    @BindView(R.id.look_detail)
    TextView          mLookDetailView;
    @BindView(R.id.address_not_scope)
    View              mAddressView;
    @BindView(R.id.scope_txt)
    TextView          mScopeView;
    @BindView(R.id.top_bg)
    View              mTopView;

    /**
     * Null until setMyPosition is called; clickOpen and clickAddressScope read it when tapped, not
     * at creation.
     */
    private LatLng             latLng;
    private RedPacketCheckInfo mRedPacketCheckInfo;
    /**
     * Supplies the id, type, title and address used throughout.
     */
    RedPacketVo                mRedPacket;

    public OpenPacketDialog(Context context, RedPacketCheckInfo info, RedPacketVo packet) {
        super(context, com.belrebex.push.R.style.share_dialog);
        this.mRedPacket = packet;
        this.mRedPacketCheckInfo = info;
    }

    /**
     * May be called before or after the dialog is shown; only taps made after the call use the new
     * value.
     */
    public void setMyPosition(LatLng position) {
        this.latLng = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_openpacket);
        ButterKnife.bind(this);
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        mScopeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Same width rule as the other dialog. For example, with width 960, the card is (int)
        // 1228.8 = 1228 and the top area is (int) 854.4 = 854.
        int width =
            getContext().getResources().getDisplayMetrics().widthPixels - CommonUtils.dip2px(getContext(), 40);
        ViewGroup.LayoutParams layoutParams = mContentLayout.getLayoutParams();
        layoutParams.height = (int) (width * 1.28f);
        mContentLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutTopParams = mTopView.getLayoutParams();
        layoutTopParams.height = (int) (width * 0.89f);
        mTopView.setLayoutParams(layoutTopParams);

        // The cast needs the open view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOpenView.getLayoutParams();
        params.topMargin = (layoutTopParams.height-CommonUtils.dip2px(getContext(),96)/2);
        mOpenView.setLayoutParams(params);
        // Here the avatar and name belong to the sender from the check info, keyed by the sender's
        // uid.
        mAvatarView.setAvatar(mRedPacketCheckInfo.getFromUser().getName(),
                mRedPacketCheckInfo.getFromUser().getUid());
        mNameView.setText(mRedPacketCheckInfo.getFromUser()
                .getName());

        // Type 4 gets the location-packet wording; every other type gets the plain one.
        if (mRedPacket.getType() == 4) {
            mDescView.setText("给你发了一个位置红包");
        } else {
            mDescView.setText("给你发了一个红包");
        }
        //查询红包状态
        if (mRedPacketCheckInfo.getCheckStatus() == 4) {//可以用
            mOpenView.setVisibility(View.VISIBLE);
            mTitleView.setText(mRedPacket.getTitle());
        } else if (mRedPacketCheckInfo.getCheckStatus() == 3) {//过期
            mTitleView.setText("红包已过期");
            // For type 1 the detail link stays as the layout left it.
            if(mRedPacket.getType()!=1){
                mLookDetailView.setVisibility(View.VISIBLE);
            }
        } else if (mRedPacketCheckInfo.getCheckStatus() == 2) {//领完了
            mTitleView.setText("手慢了，红包已领完");
            mLookDetailView.setVisibility(View.VISIBLE);
        } else if (mRedPacketCheckInfo.getCheckStatus() == 5) {//不在位置范围内
            mTitleView.setText("你不在位置范围内");
            // Only status 5 shows the address view, whose tap runs clickAddressScope.
            mAddressView.setVisibility(View.VISIBLE);
            mLookDetailView.setVisibility(View.VISIBLE);
        }
        // Set after the branches, so the label text is the same in every status.
        mLookDetailView.setText(getContext().getString(R.string.red_packet_detail) + getContext().getString(
            com.belrebex.base.R.string.icon_font_xiayibu));
    }



    @OnClick(R.id.open)
    void clickOpen() {
        final AnimationDrawable animationDrawable = new AnimationDrawable();
        //为AnimationDrawable添加动画帧
        animationDrawable.addFrame(getContext().getResources().getDrawable(com.belrebex.base.R.drawable.redbag_zy001),
            100);
        animationDrawable.addFrame(getContext().getResources().getDrawable(com.belrebex.base.R.drawable.redbag_zy002),
            100);
        animationDrawable.addFrame(getContext().getResources().getDrawable(com.belrebex.base.R.drawable.redbag_zy003),
            100);
        animationDrawable.addFrame(getContext().getResources().getDrawable(com.belrebex.base.R.drawable.redbag_zy004),
            100);
        //为ImageView设置动画Drawable
        mOpenView.setImageDrawable(animationDrawable);
        animationDrawable.start();
        // x carries the latitude and y the longitude; both stay 0 when no position was set.
        double x = 0;
        double y = 0;

        if (latLng != null) {
            x = latLng.latitude;
            y = latLng.longitude;
        }

        ServiceManager.getInstance()
            .getRedPacketManager()
            .openRedPacket(mRedPacket.getPacketId(), x , y)
            .compose(TransformUtils.schedule())
            .subscribeWith(new DisposableObserver<SubRedPacketDetailVO>() {
                @Override
                public void onNext(SubRedPacketDetailVO value) {
                    // Returns when the dialog has already closed, so no view update or navigation
                    // happens after dismissal.
                    if (!isShowing()) {
                        return;
                    }

                    // A null value leaves the animation running and the dialog open.
                    if (value != null) {
                        animationDrawable.stop();
                        mOpenView.clearAnimation();
                        clickDetail();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!isShowing()) {
                        return;
                    }

                    // Restores the static image first, so the open button is no longer animating
                    // in any error branch.
                    ErrorCodeUtil.handleCommon(e, (integer, s) -> {
                        animationDrawable.stop();
                        mOpenView.clearAnimation();
                        mOpenView.setImageResource(com.belrebex.base.R.drawable.redbag_open);
                        // Shows the same state as check status 2 and hides the open button so it
                        // cannot be tapped again.
                        if (integer == 6008) {//领完了
                            mOpenView.setVisibility(View.GONE);
                            mTitleView.setText("手慢了，红包已领完");
                            mLookDetailView.setVisibility(View.VISIBLE);
                        } else if (integer == 6009) {//过期
                            mOpenView.setVisibility(View.GONE);
                            mTitleView.setText("红包已过期");
                            if(mRedPacket.getType()!=1){
                                mLookDetailView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // For any other code the open button stays visible with its static
                            // image, so the user can retry.
                            ToastUtil.show(getContext(), s);
                        }
                    });
                }

                @Override
                public void onComplete() {
                }
            });

    }

    @OnClick(com.belrebex.push.R.id.close)
    void clickClose() {
        dismiss();
    }

    @OnClick(R.id.look_detail)
    void clickDetail() {
        // Opens the detail screen with the packet id as returned, then dismisses this dialog.
        PacketDetailActivity.startActivity(getContext(), mRedPacket.getPacketId(), mRedPacket.getType());
        dismiss();
    }

    @OnClick(R.id.address_not_scope)
    void clickAddressScope() {
        // Passes the stored position as it is, which is null if setMyPosition was never called.
        PositionDetailActivity.startActivity(getContext(), mRedPacket.getAddress(), latLng);
    }
}

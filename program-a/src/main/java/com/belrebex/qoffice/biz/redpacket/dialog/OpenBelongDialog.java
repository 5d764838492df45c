/*
 * Builds and drives a red-packet dialog that shows the signed-in user's own avatar and name with
 * the sender named in a caption. onCreate binds the views, sizes the card from the screen width,
 * fills the texts, then calls check(), which switches to an expired layout when the check status
 * is 3. Tapping the open image plays a looping frame animation and asks the red packet manager to
 * open the packet with zero coordinates. A non-null result goes to the detail screen through
 * clickDetail. An error restores the static image and shows a toast. Both callbacks return early
 * once the dialog has stopped showing.
 */
package com.belrebex.qoffice.biz.redpacket.dialog;

import android.app.Dialog;
import android.content.Context;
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

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.im.model.RedPacketVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.redpacket.PacketDetailActivity;
import com.belrebex.qoffice.biz.redpacket.model.SubRedPacketDetailVO;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.observers.DisposableObserver;

public class OpenBelongDialog extends Dialog {

    @BindView(R.id.content_layout)
    View mContentLayout;
    @BindView(R.id.avatar)
    AvatarImageView mAvatarView;
    @BindView(R.id.name)
    TextView mNameView;
    @BindView(sansec.saas.R.id.title)
    TextView mTitleView;
    @BindView(com.belrebex.uban.R.id.open)
    ImageView mOpenView;
    @BindView(com.belrebex.uban.R.id.look_detail)
    TextView mLookDetailView;
    @BindView(com.belrebex.base.R.id.bottom)
    View mBottomView;
    @BindView(com.belrebex.uban.R.id.org_logo_item)
    View mLogoView;
    @BindView(com.belrebex.base.R.id.from)
    TextView mFromView;
    /**
     * Supplies the sender name and the check status; onCreate and check() dereference it, so it
     * must be non-null.
     */
    private RedPacketCheckInfo mRedPacketCheckInfo;
    /**
     * Supplies the title, packet id and type used for display and for the open request.
     */
    private RedPacketVo mRedPacket;

    public OpenBelongDialog(Context context, RedPacketCheckInfo info, RedPacketVo packet) {
        super(context, R.style.share_dialog);
        this.mRedPacketCheckInfo = info;
        this.mRedPacket = packet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.dialog_openbelong);
        // Injects every annotated view field here, so no field may be touched before this line.
        ButterKnife.bind(this);

        // Card width is the screen width minus 40dp, and the height keeps a fixed ratio. For
        // example, if 40dp is 120px on a 1080px screen, width is 960 and height is (int) 1270.08 =
        // 1270.
        int width =
            getContext().getResources().getDisplayMetrics().widthPixels - CommonUtils.dip2px(getContext(), 40);
        ViewGroup.LayoutParams layoutParams = mContentLayout.getLayoutParams();
        layoutParams.height = (int) (width * 1.323f);
        mContentLayout.setLayoutParams(layoutParams);
        mFromView.setText("来自" +mRedPacketCheckInfo.getFromUser().getName()+"的红包");
        // This title is replaced by check() when the packet is expired.
        mTitleView.setText(mRedPacket.getTitle());
        mAvatarView.setRadius(0);
        // Shows the current account, not the sender; OpenPacketDialog shows the sender instead.
        mAvatarView.setAvatar(AccountManager.getInstance().getName(), AccountManager.getInstance().getUserId());
        mNameView.setText(AccountManager.getInstance().getName());
        // Joins the detail label with an icon-font glyph string so the arrow renders as text.
        mLookDetailView.setText(getContext().getString(com.belrebex.uban.R.string.red_packet_detail) + getContext().getString(
            com.belrebex.base.R.string.icon_font_xiayibu));
        // Runs last so the expired title overwrites the packet title set above.
        check();
    }

    private void check() {
        // Only status 3 changes the layout; any other status keeps the open button and the bottom
        // view.
        if (mRedPacketCheckInfo.getCheckStatus() == 3) {
            mOpenView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
            mLookDetailView.setVisibility(View.VISIBLE);
            // The cast needs mLogoView's parent to be a RelativeLayout, or it throws
            // ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLogoView.getLayoutParams();
            params.bottomMargin = CommonUtils.dip2px(getContext(), 6);
            mLogoView.setLayoutParams(params);
            mTitleView.setText("红包已过期");
        }
    }

    @OnClick(com.belrebex.uban.R.id.open)
    void clickOpen() {
        // A new drawable is built on each tap; four 100ms frames give a 400ms cycle that loops
        // until stop() is called.
        final AnimationDrawable animationDrawable = new AnimationDrawable();
        //为AnimationDrawable添加动画帧
        animationDrawable.addFrame(getContext().getResources().getDrawable(com.belrebex.base.R.drawable.redbag_zy001), 100);
        animationDrawable.addFrame(getContext().getResources().getDrawable(com.belrebex.base.R.drawable.redbag_zy002), 100);
        animationDrawable.addFrame(getContext().getResources().getDrawable(com.belrebex.base.R.drawable.redbag_zy003), 100);
        animationDrawable.addFrame(getContext().getResources().getDrawable(com.belrebex.base.R.drawable.redbag_zy004), 100);
        //为ImageView设置动画Drawable
        mOpenView.setImageDrawable(animationDrawable);
        animationDrawable.start();

        // Sends 0.0 for both coordinates because this dialog holds no position.
        ServiceManager.getInstance()
            .getRedPacketManager()
            .openRedPacket(mRedPacket.getPacketId(), 0.0, 0.0)
            .compose(TransformUtils.schedule())
            .subscribeWith(new DisposableObserver<SubRedPacketDetailVO>() {

                @Override
                public void onNext(SubRedPacketDetailVO value) {
                    // The response can arrive after the dialog is dismissed; returning here avoids
                    // touching its views or launching the detail screen.
                    if (!isShowing()) {
                        return;
                    }

                    // A null value leaves the animation running and the dialog open.
                    if (value != null) {
                        animationDrawable.stop();
                        mOpenView.clearAnimation();
                        // Opens the detail screen and dismisses this dialog.
                        clickDetail();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!isShowing()) {
                        return;
                    }

                    // When handleCommon invokes the lambda, it passes an error code and a message;
                    // only the message is used here.
                    ErrorCodeUtil.handleCommon(e, (integer, s) -> {
                        animationDrawable.stop();
                        mOpenView.clearAnimation();
                        // Replacing the animated drawable with the static image lets the user tap
                        // open again.
                        mOpenView.setImageResource(com.belrebex.base.R.drawable.redbag_open);
                        ToastUtil.show(getContext(), s);
                    });
                }

                @Override
                public void onComplete() {

                }
            });

    }

    @OnClick(R.id.close)
    void clickClose() {
        dismiss();
    }

    @OnClick(com.belrebex.uban.R.id.look_detail)
    void clickDetail() {
        // Converts the packet id with Long.valueOf for the detail screen, then dismisses so the
        // dialog does not stay behind it.
        PacketDetailActivity.startActivity(getContext(), Long.valueOf(mRedPacket.getPacketId()), mRedPacket.getType());
        dismiss();
    }

}

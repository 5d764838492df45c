/*
 * Shows the send settings for an announcement and publishes it. The title, content, optional cover
 * picture and attachments arrive through the launching Intent, and the user picks recipients and
 * sets two switches. startActivity packs the extras that onCreate reads back, and initData puts
 * them on screen. publish uploads the cover and every attachment in parallel and stores each
 * returned URL in coverUrl or on its AttachmentVO; only after all uploads complete does
 * saveAnnouce send the announcement and finish with RESULT_OK. Recipients are chosen in a picker
 * under request code 111 and come back through onActivityResult into mSelectList, which
 * setMemberLayout renders.
 */
package com.belrebex.qoffice.biz.announcement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.FrescoUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class AnnounceSettingActivity extends SwipeBackActivity {

    /**
     * The three avatar slots show at most the first three selected recipients; setMemberLayout
     * decides which are visible.
     */
    @BindView(com.belrebex.push.R.id.member1_avatar_view)
    AvatarImageView member1AvatarView;
    @BindView(com.belrebex.push.R.id.member2_avatar_view)
    AvatarImageView member2AvatarView;
    @BindView(com.belrebex.push.R.id.member3_avatar_view)
    AvatarImageView member3AvatarView;
    @BindView(R.id.members_count_tv)
    TextView membersCountTv;
    @BindView(R.id.add_member_fi)
    FontIcon addMemberFi;
    @BindView(R.id.members_layout)
    LinearLayout membersLayout;
    @BindView(R.id.cover_image)
    SimpleDraweeView mCoverImage;
    @BindView(R.id.write_announce_title)
    TextView mTitleView;
    @BindView(R.id.write_announce_content)
    TextView mContentView;
    @BindView(R.id.switch_btn_msg_alert)
    SwitchButton mMsgSwitch;
    @BindView(com.belrebex.base.R.id.switch_btn_water)
    SwitchButton mWaterSwitch;

    /**
     * Chosen recipients. It is never null because it is only cleared and refilled. When empty, the
     * screen shows the all-members label and saveAnnouce sends a null uid list.
     */
    private ArrayList<UserVo> mSelectList = new ArrayList<>();
    /**
     * Reset to an empty string at the start of every publish and filled in by the cover upload, so
     * it stays empty when there is no cover.
     */
    String coverUrl;
    private PictureVo mCoverVo;
    private String mTitle;
    private String mContent;
    /**
     * May be null. During publish each item receives its uploaded URL, and this same list is then
     * handed to saveAnnounce.
     */
    private ArrayList<AttachmentVO> mAttachmentList;

    /**
     * The extra keys must match those read in onCreate. The cover travels as a Parcelable and the
     * list as a Serializable ArrayList. The screen is started for a result so that the caller's
     * onActivityResult sees RESULT_OK after a successful send.
     */
    public static void startActivity(Activity context, PictureVo pictureVo, String title, String content,
                                     ArrayList<AttachmentVO> list, int reqCode) {
        Intent intent = new Intent(context, AnnounceSettingActivity.class);
        intent.putExtra("coverPath", pictureVo);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("list", list);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        initBack();
        // Any of these extras may be null if the caller passed null; initData and publish check
        // the cover and the list for that.
        mCoverVo = getIntent().getParcelableExtra("coverPath");
        mTitle = getIntent().getStringExtra("title");
        mContent = getIntent().getStringExtra("content");
        mAttachmentList = (ArrayList<AttachmentVO>) getIntent().getSerializableExtra("list");

        // Must run after the extras are read, because it shows mTitle, mContent and mCoverVo.
        initData();

    }

    private void initData() {
        mTitleView.setText(mTitle);
        mContentView.setText(mContent);
        if (mCoverVo != null) {
            AppCommonUtils.setDraweeViewUri(mCoverImage,
                    Uri.parse("file://" + mCoverVo.getPath()),
                    CommonUtils.dip2px(this, 80), CommonUtils.dip2px(this, 60));
        }
        // Starts with no recipients, so the count view shows the all-members text and the add icon
        // shows the next-step glyph.
        membersCountTv.setVisibility(View.VISIBLE);
        membersCountTv.setText(com.belrebex.base.R.string.all_member);
        addMemberFi.setText(com.belrebex.base.R.string.icon_font_xiayibu);
        addMemberFi.setTextSize(18f);
    }

    @OnClick({R.id.announce_preview_layout, R.id.announce_preview})
    public void preview() {
        DataClick.onEvent(EventConstant.notice_send_next_preview_click);
        // The preview gets the unsent local values, including local attachment paths; nothing is
        // uploaded yet.
        AnnouncePreviewActivity
                .startActivty(this, mTitle, mContent, mCoverVo, mAttachmentList);
    }

    @OnClick(R.id.members_layout)
    void selectPerson() {
        // The first pick opens the organisation picker with no preselection. Later picks open the
        // receiver screen seeded with mSelectList so the user edits the current choice. Both use
        // request code 111, which onActivityResult checks.
        if (mSelectList == null || mSelectList.isEmpty()) {
            SelectPersonActivity.startOrgActivityForResult(this, 1, 500, 0
                    , AccountManager.getInstance().getCurrentOrgId(), AccountManager.getInstance().getCurrentOrgName()
                    , 1, null, 111);
        } else {
            SelectReceiverActivity.startCommonActivityForResult(AnnounceSettingActivity.this, 1, 500, 0
                    , AccountManager.getInstance().getCurrentOrgId(), AccountManager.getInstance().getCurrentOrgName()
                    , 1, mSelectList, 111);
        }
    }

    @OnClick(R.id.ib_submit)
    void publish() {
        DataClick.onEvent(EventConstant.notice_send_next_delivery_click);
        // Without a cover no upload runs, so this reset makes saveAnnouce send an empty string.
        coverUrl = "";
        List<Observable<String>> upObverList = new ArrayList<>();
        if (mCoverVo != null) {
            // The upload only runs once subscribed below, and doOnNext records the URL as a side
            // effect of each emission.
            Observable<String> upCoverObver = ServiceManager.getInstance().getFileManager().upload(
                    mCoverVo.getPath(), false)
                    .doOnNext((url) -> {
                        coverUrl = url;
                        // cache the local file under the uploaded URL
                        FrescoUtils.cacheFileWithURL(url, mCoverVo.getPath(), ImageRequest
                                .CacheChoice.DEFAULT);
                    })
                    .compose(TransformUtils.subscribeOn());
            upObverList.add(upCoverObver);
        }
        // One upload per attachment. Each lambda captures its own vo, so each returned URL lands
        // on the matching item.
        if (!(mAttachmentList == null || mAttachmentList.size() <= 0)) {
            for (AttachmentVO vo : mAttachmentList) {
                Observable<String> attachObver = ServiceManager.getInstance().getFileManager().upload(vo
                        .getLocalPath(), false)
                        .doOnNext((url) -> {
                            vo.setOriginalUrl(url);
                        })
                        .compose(TransformUtils.subscribeOn());
                upObverList.add(attachObver);
            }
        }

        // The dialog is shown before either branch. It is hidden by the upload error handler or by
        // saveAnnouce's callbacks.
        showProgressDialog();
        if (upObverList.size() > 0) {
            // The maxConcurrency argument equals the number of uploads, so all start at once; a
            // cover plus two attachments gives three concurrent uploads. onComplete fires only
            // after every upload has finished, so saveAnnouce sees all URLs. Any single failure
            // ends the stream through onError, and nothing is saved.
            mCompositeSubscription.add(Observable.fromIterable(upObverList)
                    .flatMap(x -> x, upObverList.size())
                    .compose(TransformUtils.schedule())
                    .subscribeWith(new DisposableObserver<Object>() {
                        @Override
                        public void onNext(Object ret) {
                        }

                        @Override
                        public void onError(Throwable t) {
                            hideProgressDialog();
                            ToastUtil.show(AnnounceSettingActivity.this, t.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {
                            saveAnnouce();
                        }
                    })
            );

        } else {
            // Nothing to upload, so the announcement is saved straight away.
            saveAnnouce();
        }
    }

    /**
     * The switch states are read at send time. uids stays null when no one is selected, which
     * pairs with the all-members label. On success the screen closes with RESULT_OK.
     */
    final void saveAnnouce() {
        boolean flag = mMsgSwitch.isChecked();
        boolean water = mWaterSwitch.isChecked();
        ArrayList<Long> uids = null;
        // With two selected users, for example, uids holds their two ids in selection order; with
        // none it stays null.
        if (mSelectList != null && mSelectList.size() > 0) {
            uids = new ArrayList<>();
            for (UserVo userVo : mSelectList) {
                uids.add(userVo.getUserId());
            }
        }
        mCompositeSubscription.add(ServiceManager.getInstance().getAnnouncementManager().saveAnnounce(mTitle,
                mContent, uids, flag, water, coverUrl, mAttachmentList)
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object object) {
                        hideProgressDialog();
                        ToastUtil.show(AnnounceSettingActivity.this, getString(com.belrebex.base.R.string.create_successful));
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the dialog closes and the screen stays open with its data, so
                        // the user can press submit again, which repeats the uploads.
                        hideProgressDialog();
                        ErrorCodeUtil.handleCommon(throwable, (code, msg) -> {
                            ToastUtil.show(AnnounceSettingActivity.this, msg);
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's OK result under code 111 is handled; a cancel keeps the previous
        // selection.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            // 选择人员
            List<UserVo> users = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
            // The selection is replaced, not merged. A missing userList extra leaves it empty,
            // which brings back the all-members label.
            mSelectList.clear();
            if (users != null) {
                mSelectList.addAll(users);
            }
            setMemberLayout();
        }
    }

    /**
     * Everything is hidden first, then only what the current size needs is shown. With five users,
     * for example, the first three avatars appear and the count text is formatted with 5.
     */
    private void setMemberLayout() {
        membersCountTv.setVisibility(View.GONE);
        member1AvatarView.setVisibility(View.GONE);
        member2AvatarView.setVisibility(View.GONE);
        member3AvatarView.setVisibility(View.GONE);
        if (CollectionsUtil.isEmpty(mSelectList)) {
            membersCountTv.setVisibility(View.VISIBLE);
            membersCountTv.setText(com.belrebex.base.R.string.all_member);
        } else {
            // The list is non-empty here, so the size is at least 1. Cases 1–3 show that many
            // avatars, and the default covers four or more.
            switch (mSelectList.size()) {
                case 1:
                    member1AvatarView.setAvatar(mSelectList.get(0).name, String.valueOf(mSelectList.get(0).uid));
                    member1AvatarView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    member1AvatarView.setAvatar(mSelectList.get(0).getName(), String.valueOf(mSelectList.get(0).getUserId()));
                    member2AvatarView.setAvatar(mSelectList.get(1).getName(), String.valueOf(mSelectList.get(1).getUserId()));
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    member1AvatarView.setAvatar(mSelectList.get(0).getName(), String.valueOf(mSelectList.get(0).getUserId()));
                    member2AvatarView.setAvatar(mSelectList.get(1).getName(), String.valueOf(mSelectList.get(1).getUserId()));
                    member3AvatarView.setAvatar(mSelectList.get(2).getName(), String.valueOf(mSelectList.get(2).getUserId()));
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);
                    break;
                default:
                    member1AvatarView.setAvatar(mSelectList.get(0).getName(), String.valueOf(mSelectList.get(0).getUserId()));
                    member2AvatarView.setAvatar(mSelectList.get(1).getName(), String.valueOf(mSelectList.get(1).getUserId()));
                    member3AvatarView.setAvatar(mSelectList.get(2).getName(), String.valueOf(mSelectList.get(2).getUserId()));
                    membersCountTv.setText(String.format(getString(R.string.task_member_more),
                            mSelectList.size()));
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);
                    membersCountTv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Layout resource for the SwipeBackActivity base; unlike AnnouncementActivity, onCreate here
     * never calls setContentView.
     */
    @Override
    public int provideLayout() {
        return R.layout.activity_setting_announce;
    }

}

/*
 * Connects the chat detail screen's layout to ChatDetailActivity by assigning found views to the
 * activity's fields and sending their clicks to the activity's handler methods, then undoes both
 * in unbind. The constructor resolves every id under one root view, casts each to its field's
 * type, and for clickable ids installs a debouncing listener that calls the matching activity
 * method. Ids come from the app's own R class and from two library R classes, but all are looked
 * up in that same root. Each view given a listener is also kept in a private field here, so unbind
 * can detach it after nulling the activity's fields; unbind works once per binder.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.base.core.widget.refreshlist.PullToRefreshListView;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.core.widget.inputbar.ChatVoiceView;
import com.belrebex.core.widget.inputbar.SmileBar;
import com.belrebex.uban.R;

/**
 * Holds the bound activity plus every view that received a click listener; the activity holds the
 * typed views, while this object keeps only the references needed to release listeners.
 */
public class ChatDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats null here as the sign that
   * the bindings are already cleared.
   */
  private ChatDetailActivity target;

  /**
   * Views with listeners attached, kept so unbind can call setOnClickListener(null) on each; the
   * send mail, share cancel and notice title layout views get no activity field, so these fields
   * are this binder's only hold on them.
   */
  private View setIconView;
  private View backView;
  private View detailRightView;
  private View phoneView;
  private View securityView;
  private View unreadSelectView;
  private View newMessageSelectView;
  private View toBottomSelectView;
  private View chatReferView;
  private View btnGoRankView;
  private View replyCloseView;
  private View noticeCloseView;
  private View sendMailView;
  private View shareCancelView;
  private View noticeTitleLayoutView;

  @UiThread
  public ChatDetailActivity_ViewBinding(ChatDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window; the
    // content view must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatDetailActivity_ViewBinding(final ChatDetailActivity target, View source) {
    // Set before any lookup; if a lookup throws, the constructor fails and the caller never
    // receives this binder.
    this.target = target;

    // Reused for each clickable id: it holds the raw found view so the listener and the ...View
    // field get the same object that the typed field receives after the cast.
    View view;
    // findRequiredView returns a plain View and throws IllegalStateException quoting the
    // description when the id is absent; findRequiredViewAsType also casts to the given class and
    // throws if the layout's view has another type.
    target.recordWave = Utils.findRequiredView(source, R.id.record_wave, "field 'recordWave'");
    target.recorderVoice = Utils.findRequiredViewAsType(source, R.id.recorder_voice, "field 'recorderVoice'", ChatVoiceView.class);
    target.recorderTime = Utils.findRequiredViewAsType(source, R.id.recorder_time, "field 'recorderTime'", TextView.class);
    target.chatRecordBack = Utils.findRequiredViewAsType(source, R.id.chat_record_back, "field 'chatRecordBack'", FontIcon.class);
    target.recorderText = Utils.findRequiredViewAsType(source, R.id.recorder_text, "field 'recorderText'", TextView.class);
    target.chatRecordZhuan = Utils.findRequiredViewAsType(source, R.id.chat_record_zhuan, "field 'chatRecordZhuan'", FontIcon.class);
    target.recorderLayoutCenter = Utils.findRequiredViewAsType(source, R.id.recorder_layout_center, "field 'recorderLayoutCenter'", RelativeLayout.class);
    target.chatRecordCancel = Utils.findRequiredViewAsType(source, R.id.chat_record_cancel, "field 'chatRecordCancel'", LinearLayout.class);
    target.chatRecordText = Utils.findRequiredViewAsType(source, R.id.chat_record_text, "field 'chatRecordText'", LinearLayout.class);
    target.chatRecordZhuanLayout = Utils.findRequiredViewAsType(source, R.id.chat_record_zhuan_layout, "field 'chatRecordZhuanLayout'", RelativeLayout.class);
    target.recorderLayout = Utils.findRequiredViewAsType(source, R.id.recorder_layout, "field 'recorderLayout'", RelativeLayout.class);
    target.chatRecordCancelIcon = Utils.findRequiredViewAsType(source, R.id.chat_record_cancel_icon, "field 'chatRecordCancelIcon'", FontIcon.class);
    target.chatRecordCancelText = Utils.findRequiredViewAsType(source, R.id.chat_record_cancel_text, "field 'chatRecordCancelText'", TextView.class);
    target.chatRecordTextIcon = Utils.findRequiredViewAsType(source, R.id.chat_record_text_icon, "field 'chatRecordTextIcon'", FontIcon.class);
    target.chatRecordTextText = Utils.findRequiredViewAsType(source, R.id.chat_record_text_text, "field 'chatRecordTextText'", TextView.class);
    target.chatRecordOperatorLayout = Utils.findRequiredView(source, R.id.chat_record_operator_layout, "field 'chatRecordOperatorLayout'");
    // Clickable ids follow one pattern: find as View with a description naming both field and
    // handler, cast for the typed field, keep the raw view for unbind, then attach the listener.
    view = Utils.findRequiredView(source, R.id.set_icon, "field 'setIcon' and method 'onViewClicked'");
    target.setIcon = Utils.castView(view, R.id.set_icon, "field 'setIcon'", ImageView.class);
    setIconView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by posting to the view, so if set icon and back are tapped within the same frame only the
    // first handler, onViewClicked, runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the constructor's final target parameter, not this.target, so it
        // keeps calling the activity until unbind removes the listener itself.
        target.onViewClicked();
      }
    });
    // This id comes from the com.belrebex.push R class, not the app's own R, so the layout must use
    // that resource id for the back control.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "field 'mBack' and method 'onBackClick'");
    target.mBack = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // The title id is read from the sansec.saas R class, so the layout's title view must carry
    // that library's id rather than one from the app's own R.
    target.mTitleView = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'mTitleView'", TextView.class);
    target.mMiView = Utils.findRequiredView(source, R.id.chat_mi_image, "field 'mMiView'");
    target.mAddLayout = Utils.findRequiredView(source, R.id.chat_detail_gridview, "field 'mAddLayout'");
    target.mHintView = Utils.findRequiredViewAsType(source, R.id.chv_hint, "field 'mHintView'", CommonHintView.class);
    target.mAddViewPage = Utils.findRequiredViewAsType(source, R.id.chat_add_viewpage, "field 'mAddViewPage'", ViewPager.class);
    target.mFaceLayout = Utils.findRequiredView(source, R.id.chat_smile_layout, "field 'mFaceLayout'");
    target.mFaceViewPage = Utils.findRequiredViewAsType(source, R.id.chat_smile_viewpage, "field 'mFaceViewPage'", ViewPager.class);
    target.mHintSmile = Utils.findRequiredViewAsType(source, R.id.chv_smile, "field 'mHintSmile'", CommonHintView.class);
    target.ll_pic_shortcut = Utils.findRequiredViewAsType(source, R.id.ll_chat_detail_pic_shortcut, "field 'll_pic_shortcut'", LinearLayout.class);
    target.im_pic_shortcut = Utils.findRequiredViewAsType(source, R.id.im_chat_detail_pic_shortcut, "field 'im_pic_shortcut'", SimpleDraweeView.class);
    target.mPanelLy = Utils.findRequiredViewAsType(source, R.id.cd_switchlayout, "field 'mPanelLy'", KPSwitchPanelLinearLayout.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    // The three header actions, detail right, phone and security, must be FontIconTextView or a
    // subclass; another widget type fails the cast here during binding, not at click time.
    view = Utils.findRequiredView(source, R.id.chat_detail_right, "field 'mDetailView' and method 'clickRight'");
    target.mDetailView = Utils.castView(view, R.id.chat_detail_right, "field 'mDetailView'", FontIconTextView.class);
    detailRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_detail_phone, "field 'mPhoneView' and method 'clickPhone'");
    target.mPhoneView = Utils.castView(view, R.id.chat_detail_phone, "field 'mPhoneView'", FontIconTextView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_detail_security, "field 'mSecurityView' and method 'clickSecurity'");
    target.mSecurityView = Utils.castView(view, R.id.chat_detail_security, "field 'mSecurityView'", FontIconTextView.class);
    securityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSecurity();
      }
    });
    // mSmileBar is only assigned; this binder attaches no listener to it.
    target.mSmileBar = Utils.findRequiredViewAsType(source, R.id.smileBar, "field 'mSmileBar'", SmileBar.class);
    // These three bottom indicators are both typed TextView fields and click targets, each routed
    // to its own handler, so unbind clears both the field and the stored listener view.
    view = Utils.findRequiredView(source, R.id.unread_select, "field 'mNewChatTextView' and method 'clickUnread'");
    target.mNewChatTextView = Utils.castView(view, R.id.unread_select, "field 'mNewChatTextView'", TextView.class);
    unreadSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnread();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_message_select, "field 'mNewBottomTextView' and method 'clickMsgBottom'");
    target.mNewBottomTextView = Utils.castView(view, R.id.new_message_select, "field 'mNewBottomTextView'", TextView.class);
    newMessageSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMsgBottom();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_bottom_select, "field 'mToBottomTextView' and method 'clickToBottom'");
    target.mToBottomTextView = Utils.castView(view, R.id.to_bottom_select, "field 'mToBottomTextView'", TextView.class);
    toBottomSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToBottom();
      }
    });
    // mChatRefer stays an untyped View, so any widget type satisfies this id; its clicks go to
    // clickUnActive.
    view = Utils.findRequiredView(source, R.id.chat_refer, "field 'mChatRefer' and method 'clickUnActive'");
    target.mChatRefer = view;
    chatReferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnActive();
      }
    });
    // The mail preview views are plain lookups; the send and cancel controls for the same panel
    // are bound further down without fields.
    target.mailLayout = Utils.findRequiredView(source, R.id.mail_layout, "field 'mailLayout'");
    target.mailSubjectTV = Utils.findRequiredViewAsType(source, R.id.tv_mail_subject, "field 'mailSubjectTV'", TextView.class);
    target.mailContentTV = Utils.findRequiredViewAsType(source, R.id.tv_mail_content, "field 'mailContentTV'", TextView.class);
    // The layout's btn_go_rank must be a Button or a subclass; its taps call goRank.
    view = Utils.findRequiredView(source, R.id.btn_go_rank, "field 'mBtnGoRank' and method 'goRank'");
    target.mBtnGoRank = Utils.castView(view, R.id.btn_go_rank, "field 'mBtnGoRank'", Button.class);
    btnGoRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRank();
      }
    });
    // mReplyLayout and mReplyDivide are kept as plain View, so only mReplyText and mReplyClose
    // constrain the widget type of the reply area.
    target.mReplyLayout = Utils.findRequiredView(source, R.id.reply_layout, "field 'mReplyLayout'");
    target.mReplyText = Utils.findRequiredViewAsType(source, R.id.reply_text, "field 'mReplyText'", TextView.class);
    target.mReplyDivide = Utils.findRequiredView(source, R.id.reply_divide, "field 'mReplyDivide'");
    view = Utils.findRequiredView(source, R.id.reply_close, "field 'mReplyClose' and method 'replyClose'");
    // reply_close must sit on a FontIconWidget, or the cast throws before the listener is
    // attached.
    target.mReplyClose = Utils.castView(view, R.id.reply_close, "field 'mReplyClose'", FontIconWidget.class);
    replyCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replyClose();
      }
    });
    target.mMaskView = Utils.findRequiredViewAsType(source, R.id.water, "field 'mMaskView'", ChatBgView.class);
    // Like the back control, the member status subtitle resolves its id from the com.belrebex.push
    // R class.
    target.memberStatus = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.sub_title, "field 'memberStatus'", TextView.class);
    target.mZanImage = Utils.findRequiredViewAsType(source, R.id.zan_image, "field 'mZanImage'", ImageView.class);
    target.mNoticeLayout = Utils.findRequiredView(source, R.id.notice_layout, "field 'mNoticeLayout'");
    target.mNoticeTitleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'mNoticeTitleContent'", TextView.class);
    target.mNoticeContent = Utils.findRequiredViewAsType(source, R.id.notice_content, "field 'mNoticeContent'", TextView.class);
    target.mNoticeIcon = Utils.findRequiredViewAsType(source, R.id.notice_icon, "field 'mNoticeIcon'", TextView.class);
    // The description quotes the field as 'mNoticeCloce', matching the activity's field name, so a
    // failure message uses that spelling.
    view = Utils.findRequiredView(source, R.id.notice_close, "field 'mNoticeCloce' and method 'clickNoticeClose'");
    target.mNoticeCloce = Utils.castView(view, R.id.notice_close, "field 'mNoticeCloce'", TextView.class);
    noticeCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNoticeClose();
      }
    });
    target.mNoticeTitleIcon = Utils.findRequiredViewAsType(source, R.id.notice_title_icon, "field 'mNoticeTitleIcon'", TextView.class);
    target.mNoticeTitleName = Utils.findRequiredView(source, R.id.notice_title_name, "field 'mNoticeTitleName'");
    // Only assigns the two Lottie views; nothing here reads or changes their animation state.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.birthAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_birthday, "field 'birthAnimationView'", LottieAnimationView.class);
    // The description names only the handler because no activity field receives this view; a
    // missing tv_send_mail still throws like any required lookup.
    view = Utils.findRequiredView(source, R.id.tv_send_mail, "method 'sendMail'");
    sendMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_cancel, "method 'cancleShareMail'");
    shareCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleShareMail();
      }
    });
    // Bound last, so a missing notice_title_layout throws only after every earlier field and
    // listener is already installed on the activity's views.
    view = Utils.findRequiredView(source, R.id.notice_title_layout, "method 'clickNoticeTitle'");
    noticeTitleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNoticeTitle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailActivity target = this.target;
    // A second call throws rather than passing silently, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes, so this binder drops the activity even though the local
    // copy is still used below.
    this.target = null;

    // Every field the constructor assigned is reset to null, dropping the activity's references to
    // its views; code in the activity that reads these fields after unbind gets null.
    target.recordWave = null;
    target.recorderVoice = null;
    target.recorderTime = null;
    target.chatRecordBack = null;
    target.recorderText = null;
    target.chatRecordZhuan = null;
    target.recorderLayoutCenter = null;
    target.chatRecordCancel = null;
    target.chatRecordText = null;
    target.chatRecordZhuanLayout = null;
    target.recorderLayout = null;
    target.chatRecordCancelIcon = null;
    target.chatRecordCancelText = null;
    target.chatRecordTextIcon = null;
    target.chatRecordTextText = null;
    target.chatRecordOperatorLayout = null;
    target.setIcon = null;
    target.mBack = null;
    target.mTitleView = null;
    target.mMiView = null;
    target.mAddLayout = null;
    target.mHintView = null;
    target.mAddViewPage = null;
    target.mFaceLayout = null;
    target.mFaceViewPage = null;
    target.mHintSmile = null;
    target.ll_pic_shortcut = null;
    target.im_pic_shortcut = null;
    target.mPanelLy = null;
    target.mPullRefreshListView = null;
    target.mDetailView = null;
    target.mPhoneView = null;
    target.mSecurityView = null;
    target.mSmileBar = null;
    target.mNewChatTextView = null;
    target.mNewBottomTextView = null;
    target.mToBottomTextView = null;
    target.mChatRefer = null;
    target.mailLayout = null;
    target.mailSubjectTV = null;
    target.mailContentTV = null;
    target.mBtnGoRank = null;
    target.mReplyLayout = null;
    target.mReplyText = null;
    target.mReplyDivide = null;
    target.mReplyClose = null;
    target.mMaskView = null;
    target.memberStatus = null;
    target.mZanImage = null;
    target.mNoticeLayout = null;
    target.mNoticeTitleContent = null;
    target.mNoticeContent = null;
    target.mNoticeIcon = null;
    target.mNoticeCloce = null;
    target.mNoticeTitleIcon = null;
    target.mNoticeTitleName = null;
    target.animationView = null;
    target.birthAnimationView = null;

    // Removing each listener matters because every anonymous listener holds the activity; nulling
    // this.target alone would leave these views calling its handlers.
    setIconView.setOnClickListener(null);
    setIconView = null;
    backView.setOnClickListener(null);
    backView = null;
    detailRightView.setOnClickListener(null);
    detailRightView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    securityView.setOnClickListener(null);
    securityView = null;
    unreadSelectView.setOnClickListener(null);
    unreadSelectView = null;
    newMessageSelectView.setOnClickListener(null);
    newMessageSelectView = null;
    toBottomSelectView.setOnClickListener(null);
    toBottomSelectView = null;
    chatReferView.setOnClickListener(null);
    chatReferView = null;
    btnGoRankView.setOnClickListener(null);
    btnGoRankView = null;
    replyCloseView.setOnClickListener(null);
    replyCloseView = null;
    noticeCloseView.setOnClickListener(null);
    noticeCloseView = null;
    // The three field-less views are released the same way; without this they would keep their
    // listeners and the activity they reference.
    sendMailView.setOnClickListener(null);
    sendMailView = null;
    shareCancelView.setOnClickListener(null);
    shareCancelView = null;
    // After this last pair the binder holds no views and no activity, and any further unbind
    // reaches the IllegalStateException above.
    noticeTitleLayoutView.setOnClickListener(null);
    noticeTitleLayoutView = null;
  }
}

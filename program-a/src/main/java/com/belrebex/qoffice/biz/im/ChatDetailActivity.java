/*
 * Shows one conversation and sends messages into it. onCreate reads the extras and adds the input
 * fragment. afterInitView builds the list adapter, and init finds or builds the conversation,
 * merges the messages stored on the device into it and shows them. init must run after
 * afterInitView, because loadMessages uses the adapter it creates. A message is added to the
 * conversation and the list before it is sent, and its status is set when the send callback is
 * posted back to the main thread. Conversation-change events for this cid reload the list.
 * mMessageList is the adapter's copy of the conversation's messages and is refilled from it.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.base.core.widget.refreshlist.PullToRefreshListView;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.core.widget.inputbar.ChatVoiceView;
import com.belrebex.core.widget.inputbar.SmileBar;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.msgcenter.SendMsgCallback;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.adapter.ChatAdapter;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.im.data.impl.ConversationManager;
import com.belrebex.qoffice.biz.im.fragment.InputFragment;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiMessageVo;
import com.belrebex.qoffice.biz.im.presenter.ChatPresenter;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A chat: the messages of one conversation (1 single, 2 group, 3 service account) and the bar to
 * send a text. Opening it makes the conversation the current one and clears its unread count.
 */
public class ChatDetailActivity extends AppBaseActivity {

    private static final String EXTRA_CID = "cid";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_TIME = "time";
    private static final String EXTRA_TEXT = "text";
    private static final String EXTRA_FORWARD = "forward";
    private static final String EXTRA_OPEN_ACCOUNT = "openAccount";
    /**
     * The urgent flag is read from the intent at each send, so it applies to every message sent
     * from this screen, not only the first.
     */
    private static final String EXTRA_BIDA = "isBida";

    /**
     * View fields read by the setup and click methods below; they must be set before afterInitView
     * and init run, or those calls throw.
     */
    View recordWave;
    ChatVoiceView recorderVoice;
    TextView recorderTime;
    FontIcon chatRecordBack;
    TextView recorderText;
    FontIcon chatRecordZhuan;
    RelativeLayout recorderLayoutCenter;
    LinearLayout chatRecordCancel;
    LinearLayout chatRecordText;
    RelativeLayout chatRecordZhuanLayout;
    RelativeLayout recorderLayout;
    FontIcon chatRecordCancelIcon;
    TextView chatRecordCancelText;
    FontIcon chatRecordTextIcon;
    TextView chatRecordTextText;
    View chatRecordOperatorLayout;
    ImageView setIcon;
    View mBack;
    TextView mTitleView;
    View mMiView;
    View mAddLayout;
    CommonHintView mHintView;
    ViewPager mAddViewPage;
    View mFaceLayout;
    ViewPager mFaceViewPage;
    CommonHintView mHintSmile;
    LinearLayout ll_pic_shortcut;
    SimpleDraweeView im_pic_shortcut;
    KPSwitchPanelLinearLayout mPanelLy;
    PullToRefreshListView mPullRefreshListView;
    FontIconTextView mDetailView;
    FontIconTextView mPhoneView;
    FontIconTextView mSecurityView;
    SmileBar mSmileBar;
    TextView mNewChatTextView;
    TextView mNewBottomTextView;
    TextView mToBottomTextView;
    View mChatRefer;
    View mailLayout;
    TextView mailSubjectTV;
    TextView mailContentTV;
    Button mBtnGoRank;
    View mReplyLayout;
    TextView mReplyText;
    View mReplyDivide;
    FontIconWidget mReplyClose;
    ChatBgView mMaskView;
    TextView memberStatus;
    ImageView mZanImage;
    View mNoticeLayout;
    TextView mNoticeTitleContent;
    TextView mNoticeContent;
    TextView mNoticeIcon;
    TextView mNoticeCloce;
    TextView mNoticeTitleIcon;
    View mNoticeTitleName;
    LottieAnimationView animationView;
    LottieAnimationView birthAnimationView;

    String mCid;
    String mName;
    int mType;
    ConversationImpl mConversation;
    /**
     * Final, so the adapter built in afterInitView keeps the same list object; loadMessages clears
     * and refills it rather than replacing it.
     */
    final List<MessageVo> mMessageList = new ArrayList<>();

    ChatAdapter mChatAdapter;
    ChatPresenter mChatPresent;

    private Unbinder mUnbinder;
    private InputFragment mInputFragment;
    private EditText mInput;
    /**
     * The unread count read before init clears it; it drives the new-message badge and the jump in
     * clickUnread.
     */
    private int mUnread;

    public static void startActivity(Context context, String cid, int type) {
        // Each overload builds its intent with intent(), so every way in sets the cid, name and
        // type extras the same way.
        startActivity(context, cid, null, type);
    }

    public static void startActivity(Context context, String cid, int type, boolean isBida) {
        context.startActivity(intent(context, cid, null, type).putExtra(EXTRA_BIDA, isBida));
    }

    public static void startActivity(Context context, String cid, String name, int type) {
        context.startActivity(intent(context, cid, name, type));
    }

    public static void startActivity(Context context, String cid, String name, int type, boolean isBida) {
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_BIDA, isBida));
    }

    /**
     * Opens the chat with text already in the input field.
     */
    public static void startActivity(Context context, String cid, String name, int type, String text) {
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_TEXT, text));
    }

    /**
     * Opens the chat of a service account.
     */
    public static void startActivity(Context context, String cid, String name, int type, OpenAccountVo openAccountVo) {
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_OPEN_ACCOUNT, openAccountVo));
    }

    /**
     * Opens the chat and sends the message into it.
     */
    public static void startActivity(Context context, String cid, String name, int type, ForwardMessageVo vo, boolean isBida) {
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_FORWARD, vo).putExtra(EXTRA_BIDA, isBida));
    }

    /**
     * Opens the chat at the message sent at time (from a search or a list of messages).
     */
    public static void startActivity(Context context, String cid, String name, int type, long time, boolean isBida) {
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_TIME, time).putExtra(EXTRA_BIDA, isBida));
    }

    public static void startActivityForBida(Context context, String cid, String name, int type, boolean isForward, boolean isBida, String eid, String gid) {
        // eid and gid are put as extras under their own plain names, not under the EXTRA_
        // constants.
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_BIDA, isBida).putExtra("eid", eid).putExtra("gid", gid));
    }

    /**
     * Opens the chat after a red packet was sent into it at time.
     */
    public static void startPacketActivity(Context context, String cid, String name, int type, Long time) {
        // A null time becomes 0; the conditional yields a primitive long, so the value is stored
        // as a long extra.
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_TIME, time == null ? 0L : time));
    }

    private static Intent intent(Context context, String cid, String name, int type) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(EXTRA_CID, cid);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TYPE, type);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        mUnbinder = ButterKnife.bind(this);
        mCid = getIntent().getStringExtra(EXTRA_CID);
        mName = getIntent().getStringExtra(EXTRA_NAME);
        // With no type extra, the chat opens as type 1.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 1);
        // savedInstanceState is non-null only when the activity is recreated, for example after
        // rotation. The intent survives recreation, so removing the extra keeps init from sending
        // the forwarded message a second time.
        if (savedInstanceState != null) {
            // the message was sent when the chat was first opened
            getIntent().removeExtra(EXTRA_FORWARD);
        }
        // the input bar calls afterInitView and init once it is in the screen
        mInputFragment = InputFragment.newInstance(new InputListener(this));
        // replace rather than add, so a recreated activity gets one fresh fragment with a new
        // listener instead of a second one on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.chat_input_fragment, mInputFragment).commit();
    }

    void afterInitView() {
        // Looked up here rather than in onCreate because the input view can be found only once the
        // input fragment is on screen.
        mInput = (EditText) findViewById(R.id.chat_input);
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        if (!TextUtils.isEmpty(text)) {
            mInput.setText(text);
        }
        mChatAdapter = new ChatAdapter(this, mMessageList, mType);
        mPullRefreshListView.setAdapter(mChatAdapter);
        mPullRefreshListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mChatAdapter.isSelect()) {
                // List positions include the list's header rows, so the header count is subtracted
                // to get the adapter index; with one header, position 3 is message 2.
                mChatAdapter.clickItem(mChatAdapter.getItem(position - mPullRefreshListView.getHeaderViewsCount()));
            }
        });
        // a long press starts selecting messages, with this one
        mPullRefreshListView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (!mChatAdapter.isSelect()) {
                setIsSelect(true);
                mChatAdapter.clickItem(mChatAdapter.getItem(position - mPullRefreshListView.getHeaderViewsCount()));
            }
            // Returning true consumes the long press, so no item click follows it.
            return true;
        });
        // The phone button shows only for type 1, which matches clickPhone reading the cid as a
        // user id.
        mPhoneView.setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
        mMaskView.setVisibility(View.GONE);
    }

    void init() {
        ConversationManager manager = (ConversationManager) ServiceManager.getInstance().getConversationManager();
        // A conversation the manager already holds is reused, so this screen shares its message
        // list. Only a newly built conversation gets the service account and the name from the
        // extras.
        mConversation = (ConversationImpl) manager.getConversation(mCid);
        if (mConversation == null) {
            mConversation = new ConversationImpl(mCid, mType);
            OpenAccountVo openAccountVo = (OpenAccountVo) getIntent().getSerializableExtra(EXTRA_OPEN_ACCOUNT);
            if (openAccountVo != null) {
                mConversation.setFromOpenAccount(openAccountVo);
            }
            mConversation.setName(mName);
        }
        if (TextUtils.isEmpty(mName)) {
            mName = mConversation.getName();
        }
        // The title falls back to the cid when neither the extra nor the conversation gives a
        // name.
        mTitleView.setText(TextUtils.isEmpty(mName) ? mCid : mName);
        // Read before clearUnreadConversation, which would otherwise leave the count at zero.
        mUnread = mConversation.getUnreadCount();
        manager.setCurrentCid(mCid);
        manager.clearUnreadConversation(mCid);
        merge(mConversation);
        loadMessages();
        // The badge shows only when some messages, but not all, are unread: 3 unread of 40 shows
        // "3", while 40 of 40 shows nothing.
        if (mUnread > 0 && mUnread < mMessageList.size()) {
            mNewChatTextView.setText(String.valueOf(mUnread));
            mNewChatTextView.setVisibility(View.VISIBLE);
        }
        mChatPresent = new ChatPresenter(this, mConversation);
        // Registration comes after the conversation and presenter exist, because the event handler
        // uses them; the forwarded message is sent last, once the list is showing.
        EventBus.getDefault().register(this);
        ForwardMessageVo forward = (ForwardMessageVo) getIntent().getSerializableExtra(EXTRA_FORWARD);
        if (forward != null) {
            send(forward.getType(), forward.getContent(), forward.getExtData());
        }
    }

    /**
     * Adds the chat as stored on this device to the conversation's messages (those it does not hold
     * yet), and keeps them in the order sent.
     */
    private void merge(ConversationImpl conversation) {
        // Type 2 reads the group message table, and every other type reads the single message
        // table.
        List<MessageVo> messages = mType == 2 ? DatabaseManager.getInstance().getGroupMessageManager().query(mCid)
                : DatabaseManager.getInstance().getSingleMessageManager().query(mCid);
        // The last message joins the stored ones as a candidate; the duplicate test below drops it
        // when the conversation already holds it.
        if (conversation.getLastMessage() != null) {
            messages.add(conversation.getLastMessage());
        }
        // Holds the conversation's lock while reading, extending and sorting its list, so code
        // that locks the same conversation never sees a half-merged list.
        synchronized (conversation) {
            List<MessageVo> list = conversation.getMessages();
            for (MessageVo vo : messages) {
                boolean found = false;
                for (MessageVo had : list) {
                    // A message counts as already present when it is the same object, or when both
                    // its id and its send time match; the same id alone is not enough. The inner
                    // loop keeps scanning after a match, so the cost is the product of the two
                    // list sizes.
                    found |= had == vo || (had.messageId == vo.messageId && had.sendTime == vo.sendTime);
                }
                if (!found) {
                    list.add(vo);
                }
            }
            // Relies on MessageVo's natural ordering; new entries were appended at the end, and
            // sorting moves them into place.
            Collections.sort(list);
        }
    }

    private void loadMessages() {
        // Refills the list object the adapter holds, then scrolls to the end, so every reload
        // jumps to the newest message.
        mMessageList.clear();
        mMessageList.addAll(mConversation.getMessages());
        mChatAdapter.notifyDataSetChanged();
        setListEnd();
    }

    void setListEnd() {
        // The guard avoids calling setSelection(-1) on an empty list.
        if (!mMessageList.isEmpty()) {
            mPullRefreshListView.setSelection(mMessageList.size() - 1);
        }
    }

    public void onEventMainThread(EventConversationChange event) {
        // mCid is tested for null before equals; events for any other cid do nothing.
        if (mCid != null && mCid.equals(event.cid)) {
            // the first message of a new chat comes in a conversation the manager made for it
            ConversationImpl impl = (ConversationImpl) ServiceManager.getInstance().getConversationManager().getConversation(mCid);
            // When the manager now holds a different object for this cid, the stored messages are
            // merged into it, and it replaces the old one along with a new presenter bound to it,
            // so later sends go to the object the manager holds.
            if (impl != null && impl != mConversation) {
                merge(impl);
                mConversation = impl;
                mChatPresent = new ChatPresenter(this, impl);
            }
            loadMessages();
        }
    }

    void clickSend() {
        String text = mInput.getText().toString();
        // Text made only of whitespace is not sent, but other text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        mInput.setText("");
        // Typed text is sent as type 1 with empty extra data.
        send(1, text, "");
    }

    /**
     * Shows the message at once and sends it; a failed send marks it (status 2).
     */
    private void send(int type, String content, String extData) {
        final MessageVo vo = new MessageVo();
        vo.cid = mCid;
        vo.sendId = AccountManager.getInstance().getUserId();
        vo.name = AccountManager.getInstance().getName();
        vo.type = type;
        vo.content = content;
        vo.extData = extData;
        vo.sendTime = AccountManager.getInstance().getNowTime();
        // Status 1 marks the message as in flight until sent() sets 0 or 2.
        vo.status = 1;
        vo.isBida = getIntent().getBooleanExtra(EXTRA_BIDA, false);
        if (vo.isBida) {
            // as for the sender's own urgent messages that arrive: unread until the receiver acknowledges
            vo.unreadCount = 1;
        }
        ImMessage imMessage = new ImMessage();
        imMessage.setType(type);
        imMessage.setUserName(vo.name);
        // Null content or extra data becomes an empty byte array; text is encoded as UTF-8.
        imMessage.setMessage(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
        imMessage.setExtdata(extData == null ? new byte[0] : extData.getBytes(StandardCharsets.UTF_8));
        // The message goes into the conversation and the visible list before the network call.
        // sent() later updates this same object, which is why the callback keeps a reference to
        // it.
        mConversation.addPushMsg(vo);
        mConversation.setLastMessage(vo);
        mMessageList.add(vo);
        mChatAdapter.notifyDataSetChanged();
        setListEnd();
        SendMsgCallback callback = new SendMsgCallback() {
            @Override
            protected void process(int ret, long msgId) {
                // The result is posted to the main thread because sent() changes the adapter and
                // views.
                Handlers.postMain(() -> sent(vo, ret, msgId));
            }
        };
        // The return below keeps a group send from also going through the single-chat client.
        if (mType == 2) {
            // the server passes it on to each member of the group
            GroupChatClient.get().async_sendMsg(Long.parseLong(mCid), 1, PackData.struct2String(imMessage), callback);
            return;
        }
        // Single chats pass the cid as a string, together with the urgent flag from the intent.
        SingleChatClient.get().async_sendMsg(mCid, 1, PackData.struct2String(imMessage), false,
                getIntent().getBooleanExtra(EXTRA_BIDA, false), "", callback);
    }

    private void sent(MessageVo vo, int ret, long msgId) {
        // Only a result of 0 counts as success; any other value marks the message as failed.
        vo.status = ret == 0 ? 0 : 2;
        vo.messageId = msgId; // the id the receiver's acknowledgement names
        ConversationManager manager = (ConversationManager) ServiceManager.getInstance().getConversationManager();
        // Called on success and failure alike, with a change event for this cid.
        manager.refreshGroup(mConversation, new EventConversationChange(mCid));
        // Only successful sends are written to the stored tables: the group table for type 2, and
        // the single table otherwise.
        if (ret == 0 && mType == 2) {
            DatabaseManager.getInstance().getGroupMessageManager().refresh(vo);
        } else if (ret == 0) {
            DatabaseManager.getInstance().getSingleMessageManager().refresh(vo);
        }
        if (mChatAdapter != null) {
            mChatAdapter.notifyDataSetChanged();
        }
    }

    void hideAdd() {
        mAddLayout.setVisibility(View.GONE);
    }

    void hideSmile() {
        mFaceLayout.setVisibility(View.GONE);
    }

    void hidePanel() {
        mPanelLy.setVisibility(View.GONE);
    }

    void onViewClicked() {
        // Toggles the panel with the add page, and always hides the face page, so the two pages
        // never show together.
        boolean show = mPanelLy.getVisibility() != View.VISIBLE;
        mPanelLy.setVisibility(show ? View.VISIBLE : View.GONE);
        mAddLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mFaceLayout.setVisibility(View.GONE);
    }

    void onBackClick() {
        finish();
    }

    void clickRight() {
        if (mType == 1) {
            PersonDetailActivity.startActivity(this, mName, mCid);
        } else if (mType == 2) {
            // The group cid is parsed as a long here, as in send.
            GroupMemberActivity.startActivity(this, Long.parseLong(mCid));
        }
    }

    /**
     * Dials the other user of a single chat.
     */
    void clickPhone() {
        try {
            // The cid is read as the other user's numeric id. A non-numeric cid is caught and
            // nothing happens, and no dialer opens when the user has no mobile number. ACTION_DIAL
            // only fills in the number; it does not place the call.
            UserVo userVo = DatabaseManager.getInstance().getContactManager().getUserByUid(Long.parseLong(mCid));
            if (userVo != null && !TextUtils.isEmpty(userVo.mobile)) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userVo.mobile)));
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Shows or hides the watermark over the chat.
     */
    void clickSecurity() {
        mMaskView.setVisibility(mMaskView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void clickUnread() {
        // Jumps to the first unread message: with 40 messages and 3 unread, it selects position
        // 37. Math.max keeps the position at 0 when the unread count exceeds the list size.
        mPullRefreshListView.setSelection(Math.max(0, mMessageList.size() - mUnread));
        mNewChatTextView.setVisibility(View.GONE);
    }

    void clickMsgBottom() {
        setListEnd();
        mNewBottomTextView.setVisibility(View.GONE);
    }

    void clickToBottom() {
        setListEnd();
        mToBottomTextView.setVisibility(View.GONE);
    }

    void clickUnActive() {
        mChatRefer.setVisibility(View.GONE);
    }

    void goRank() {
        mBtnGoRank.setVisibility(View.GONE);
    }

    void replyClose() {
        mReplyLayout.setVisibility(View.GONE);
        mReplyDivide.setVisibility(View.GONE);
        mReplyText.setText("");
    }

    void clickNoticeClose() {
        mNoticeLayout.setVisibility(View.GONE);
    }

    void clickNoticeTitle() {
        mNoticeContent.setVisibility(mNoticeContent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends the mail shown above the input bar into the chat.
     */
    void sendMail() {
        String subject = mailSubjectTV.getText().toString();
        String content = mailContentTV.getText().toString();
        mailLayout.setVisibility(View.GONE);
        // Sends the subject alone when there is no content; otherwise it sends the subject, a
        // newline and the content.
        send(1, TextUtils.isEmpty(content) ? subject : subject + "\n" + content, "");
    }

    void cancleShareMail() {
        mailLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, because registration happens in init, which may never
        // have run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ConversationManager manager = (ConversationManager) ServiceManager.getInstance().getConversationManager();
        // Clears the current cid only while it still names this chat, so a newer chat screen that
        // set its own cid is not reset.
        if (mCid != null && mCid.equals(manager.getCurrentCid())) {
            manager.setCurrentCid(null);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Selection mode: the rows get check boxes and the input bar turns into the actions on the
     * selected messages.
     */
    public void setIsSelect(boolean select) {
        // The adapter and the input fragment switch together, so the list and the input bar are
        // always in the same mode.
        mChatAdapter.setSelect(select);
        mInputFragment.setSelectMode(select);
    }

    /**
     * Text, picture, voice, video, link and location messages can be collected; with the
     * watermark on, not pictures or videos.
     */
    boolean isCanCollect(MessageVo vo) {
        // The watermark's visibility is read at call time, so toggling it with clickSecurity
        // changes the answer for messages already in the list.
        switch (vo.type) {
            case 1:
            case 3:
            case 10:
            case 26:
                return true;
            case 2:
            case 35:
                return mMaskView.getVisibility() != View.VISIBLE;
            default:
                return false;
        }
    }

    /**
     * Red packets (28, 34) and system messages (25) are never forwarded; with the watermark on,
     * neither are pictures, files and videos.
     */
    boolean isCanForward(MessageVo vo) {
        switch (vo.type) {
            case 25:
            case 28:
            case 34:
                return false;
            case 2:
            case 5:
            case 35:
            case 37:
            case 43:
                return mMaskView.getVisibility() != View.VISIBLE;
            default:
                return true;
        }
    }

    /**
     * Forwards the messages one by one, or merged into one chat record (type 31).
     */
    void forward(ArrayList<MessageVo> list, boolean merge) {
        if (merge) {
            MultiMessageVo multiMessageVo = new MultiMessageVo();
            multiMessageVo.list = list;
            ForwardMessageVo vo = new ForwardMessageVo();
            vo.setType(31);
            // A group record is named after the group; any other record is named after the other
            // party and the current user.
            vo.setContent(mType == 2 ? mConversation.getName() + "的聊天记录"
                    : mConversation.getName() + "和" + AccountManager.getInstance().getName() + "的聊天记录");
            vo.setMultijson(multiMessageVo.getExtraData(true));
            SelectChatActivity.startActivity(this, vo);
        } else {
            // Without merging, one selection screen is started per message, so three selected
            // messages open three screens.
            for (MessageVo messageVo : list) {
                ForwardMessageVo vo = new ForwardMessageVo();
                vo.initExtra(messageVo.type, messageVo.content, messageVo.extData, true);
                SelectChatActivity.startActivity(this, vo);
            }
        }
        // The selection is reset and select mode is left right after the screens are started,
        // without waiting for them.
        mChatAdapter.resetSelectList();
        setIsSelect(false);
    }

    /**
     * Shows or hides the converting mark of a voice message being turned into text.
     */
    void voiceRefresh(AudioMessageVo audioMessageVo, boolean isProgress) {
        // The audio part may be null; the list is refreshed either way.
        if (audioMessageVo.audio != null) {
            audioMessageVo.audio.isProgress = isProgress;
        }
        mChatAdapter.notifyDataSetChanged();
    }

    /**
     * Dismisses the dialog it was built with when that dialog reports a cancel.
     */
    static class CancelDialogListener implements CommonDialog.OnCancelListener {
        final CommonDialog dialog;

        CancelDialogListener(CommonDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onCancel() {
            dialog.dismiss();
        }
    }
}

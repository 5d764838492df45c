/*
 * Binds one chat row that plays an audio message or shows any other message as text, and on sent
 * rows adds a read-status line. Callers run initView once on the inflated row to cache its child
 * views, then initContent on each bind, so initContent assumes initView has run. For sent messages
 * the status text comes from the unread count, converType and an SMS-reminder state, and only the
 * part after the first label is greyed. Audio goes to ChatPlayView with a listener that reports
 * reading back to the owning ChatBaseViewHolder and passes play state on to the view.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.ApplicationContext;
import com.belrebex.core.utils.audio.AudioManagers;
import com.belrebex.core.utils.audio.OnPlayListener;
import com.belrebex.core.widget.progress.ChatPlayView;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.io.File;

public class BidaItem {
    private ChatPlayView mLayoutView;
    private TextView content;
    private View root;
    private TextView unread;

    public void initView(View view) {
        mLayoutView = view.findViewById(R.id.voice_bg);
        content = view.findViewById(R.id.bida_content);
        root = view.findViewById(R.id.chat_bida_item);
        unread = view.findViewById(R.id.new_unread);
    }

    public void initContent(MessageVo messageVo, int position, int converType, ChatBaseViewHolder chatBaseViewHolder, View.OnClickListener listener, View.OnLongClickListener longClick, boolean isSend) {
        root.setOnLongClickListener(longClick);
        root.setOnClickListener(listener);
        // Tagging the root with the message lets the shared click and long-click listeners read
        // the message back from the clicked view.
        root.setTag(messageVo);
        if (isSend) {
            // A converType of 1 shows a plain unread or read label; any other value formats the
            // unread count into the unread_count string.
            if (converType == 1) {
                if (messageVo.unreadCount > 0) {
                    String str = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.unreaded) + " ";
                    // Here the SMS suffix depends on the isMsmSend flag: if it is set, a stored
                    // boolean keyed by a prefix plus messageId (default false) picks
                    // msm_voice_arrived over msm_arrived; if it is not set, the fixed
                    // pending-reminder literal is appended.
                    if (messageVo.isMsmSend) {
                        boolean isVoiced = SharePrefsManager.getInstance().getBoolean("yuyin" + messageVo.messageId, false);
                        String unreadCount = isVoiced ?
                                ApplicationContext.getInstance().getString(com.belrebex.base.R.string.msm_voice_arrived) : ApplicationContext.getInstance().getString(com.belrebex.base.R.string.msm_arrived);
                        str += unreadCount;
                    } else {
                        str += "稍后将短信提醒";
                    }
                    // The grey span starts one past the label's length, so it skips the label and
                    // its trailing space and greys only the appended SMS text; a 3-character
                    // label, for example, starts the span at index 4 and runs it to the end.
                    SpannableString sstr = new SpannableString(str);
                    sstr.setSpan(new ForegroundColorSpan(YbApplication.getInstance().getResources().getColor(com.belrebex.push.R.color.c_gray4)),
                            ApplicationContext.getInstance().getString(com.belrebex.base.R.string.unreaded).length() + 1,
                            str.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    unread.setText(sstr);
                } else {
                    unread.setText(ApplicationContext.getInstance().getString(com.belrebex.base.R.string.readed));
                }

            } else {
                if (messageVo.unreadCount > 0) {
                    String str = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.unread_count, String.valueOf(messageVo.unreadCount)) + " ";
                    // In this branch the SMS state comes from elapsed time, not from a flag: once
                    // now minus sendTime exceeds 180,000 (60 × 3 × 1000, three minutes if both are
                    // milliseconds) the arrival text is shown, and before that the pending literal
                    // is shown.
                    if (AccountManager.getInstance().getNowTime() - messageVo.sendTime > 60 * 3 * 1000) {
                        boolean isVoiced = SharePrefsManager.getInstance().getBoolean("yuyin" + messageVo.messageId, false);
                        String unreadCount = isVoiced ?
                                ApplicationContext.getInstance().getString(com.belrebex.base.R.string.msm_voice_arrived) : ApplicationContext.getInstance().getString(com.belrebex.base.R.string.msm_arrived);
                        str += unreadCount;
                    } else {
                        str += "稍后将短信提醒";
                    }
                    SpannableString sstr = new SpannableString(str);
                    // The span start formats the count label again so that it matches the prefix
                    // of str exactly; with 5 unread, the span begins just after the label holding
                    // 5 and its space.
                    sstr.setSpan(new ForegroundColorSpan(YbApplication.getInstance().getResources().getColor(com.belrebex.push.R.color.c_gray4)),
                            ApplicationContext.getInstance().getString(com.belrebex.base.R.string.unread_count, String.valueOf(messageVo.unreadCount)).length() + 1,
                            str.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    unread.setText(sstr);
                } else {
                    unread.setText(ApplicationContext.getInstance().getString(com.belrebex.base.R.string.all_readed));
                }

            }
        } else {
            // Received rows hide the status line entirely.
            unread.setVisibility(View.GONE);
        }

        if (messageVo instanceof AudioMessageVo) {//语音
            content.setVisibility(View.GONE);
            mLayoutView.setVisibility(View.VISIBLE);
            AudioMessageVo mMessageVo = (AudioMessageVo)messageVo;
            mLayoutView.setRecordBackground(R.drawable.xx_qp_other_grey);

            // The message content is the fallback source; a non-empty audio path whose file exists
            // on disk replaces it, so a local copy is preferred.
            String path = mMessageVo.content;
            // When audio is null, nothing is loaded into the play view, even though it has already
            // been made visible.
            if (null != mMessageVo.audio) {

                if (!TextUtils.isEmpty(mMessageVo.audio.getPath()) && new File(mMessageVo.audio.getPath()).exists()) {
                    path = mMessageVo.audio.getPath();
                }

                OnPlayListener listener1 = new OnPlayListener() {
                    @Override
                    public void onProgressListener(String path, int progress) {
                    }

                    @Override
                    public void onPlayStateListener(String path, int state) {
                        // Play state 1 marks the message read through the holder; every state, 1
                        // included, is then forwarded to the play view.
                        if (state == 1) {
                            //设置已读
                            chatBaseViewHolder.addReadMessage(messageVo);
                        }
                        mLayoutView.setState(state);
                    }

                    @Override
                    public void onPlayErrorListener(String path, int isPlayed) {

                    }
                };
                // If the shared AudioManagers is already on this path, its current listener is
                // replaced with this bind's listener, which updates this row's play view.
                String mCurUrl = AudioManagers.getInstance().mCurUrl;
                if (!TextUtils.isEmpty(mCurUrl) && mCurUrl.equals(path)) {
                    AudioManagers.getInstance().mCurPlayListener = listener1;
                }

                mLayoutView.loadRecordUrl(position, path, mMessageVo.audio.getDuration(), listener1);
            }

        } else {
            content.setVisibility(View.VISIBLE);
            mLayoutView.setVisibility(View.GONE);
            // Empty content leaves the text view holding whatever text it already had.
            if (!TextUtils.isEmpty(messageVo.content)) {
                content.setText(messageVo.content);
            }
        }
    }
}

/*
 * Applies a speech-to-text result to one audio message. The progress flag is cleared on every
 * value. Non-empty text is stored and the list redrawn, while empty text or an error resets the
 * message through voiceRefresh and shows a toast.
 */
package com.belrebex.qoffice.biz.im;

import android.text.TextUtils;

import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;

import io.reactivex.observers.DisposableObserver;

class VoiceTextObserver extends DisposableObserver<String> {

    final ChatDetailActivity activity;

    final AudioMessageVo audioMessageVo;


    VoiceTextObserver(ChatDetailActivity activity, AudioMessageVo audioMessageVo) {
        this.activity = activity;
        this.audioMessageVo = audioMessageVo;
    }

    @Override
    public void onNext(String s) {
        audioMessageVo.audio.isProgress = false;
        if (!TextUtils.isEmpty(s)) {
            // A trailing full-width comma becomes a full-width full stop, so "你好，" is stored as
            // "你好。".
            if (s.endsWith("，")) {
                audioMessageVo.audio.text = s.substring(0, s.length() - 1) + "。";
            } else {
                audioMessageVo.audio.text = s;
            }
            activity.mChatAdapter.notifyDataSetChanged();

            // Reference comparison: the list moves to its end only when this exact message object
            // is the last entry of mMessageList.
            if (audioMessageVo == activity.mMessageList.get(activity.mMessageList.size() - 1)) {
                activity.setListEnd();
            }
        } else {
            activity.voiceRefresh(audioMessageVo, false);
            ToastUtil.show(activity, "转换失败");
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.voiceRefresh(audioMessageVo, false);
        ErrorCodeUtil.handleCommon(e, (integer, s) -> ToastUtil.show(activity, s));
    }

    @Override
    public void onComplete() {

    }
}

/*
 * Applies the result of a nick update for one member of GroupMemberNickActivity. On a value, it
 * writes the new nick and its pinyin key into the member object and refreshes the activity's
 * search list, letter index, letter bar and main list; on an error, it shows the mapped message as
 * a toast.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.pinyin.PinyinSearchUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import io.reactivex.observers.DisposableObserver;

class NickUpdateObserver extends DisposableObserver<Boolean> {
  final GroupMemberNickActivity activity;
  final GroupMemberVo memberVo;
  final String nick;

  NickUpdateObserver(GroupMemberNickActivity activity, GroupMemberVo memberVo, String nick) {
    this.activity = activity;
    this.memberVo = memberVo;
    this.nick = nick;
  }

  @Override
  public void onNext(Boolean result) {
    // Writes into the shared member object, so both lists show the change after the notify calls
    // below.
    this.memberVo.name = nick;
    this.memberVo.pinyin = PinyinSearchUtil.getPinYingFirst(nick);
    activity.mSearchAdapter.notifyDataSetChanged();
    activity.mLetterIndex.updateIndexer();
    activity.mLetterView.invalidate();
    activity.mAdapter.notifyDataSetChanged();
  }

  @Override
  public void onError(Throwable e) {
    ErrorCodeUtil.handleIm(e, (code, message) -> ToastUtil.show(activity, message));
  }

  @Override
  public void onComplete() {
  }
}

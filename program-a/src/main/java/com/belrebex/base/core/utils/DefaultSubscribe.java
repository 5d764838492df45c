/*
 * Receives an identity-verification result through the AuthenticationListener callback. It reduces
 * the result code to one of three CompletionState values and passes that value to the subclass's
 * onNext.
 */
package com.belrebex.base.core.utils;

import com.belrebex.core.utils.CompletionState;
import com.belrebex.qoffice.biz.setting.authentication.AuthResult;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationListener;

/**
 * 实名认证结果的订阅者：AuthResult 的结果码转成 CompletionState 交给 onNext
 */
public abstract class DefaultSubscribe<T> implements AuthenticationListener {

    public abstract void onNext(T t);

    @Override
    @SuppressWarnings("unchecked")
    public void authResult(AuthResult result) {
        CompletionState state;
        // 100 识别成功，103/104 用户取消，其余为失败
        if (result.code == 100) {
            state = CompletionState.SUCCESS;
        } else if (result.code == 103 || result.code == 104) {
            state = CompletionState.CANCEL;
        } else {
            state = CompletionState.FAIL;
        }
        // The cast is unchecked, so a subclass must declare T as CompletionState or a supertype,
        // or its onNext fails when called.
        onNext((T) state);
    }
}

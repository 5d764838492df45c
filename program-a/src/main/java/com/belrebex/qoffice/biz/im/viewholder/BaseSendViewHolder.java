package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;

/**
 * A row of a message the user sent.
 */
public abstract class BaseSendViewHolder extends ChatBaseViewHolder {
    protected View mRootView;

    public BaseSendViewHolder(Context context) {
        super(context);
    }

    public void initView(View view) {
        mRootView = view;
    }
}

package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;

/**
 * A row of a message the user received.
 */
public abstract class BaseReceiveViewHolder extends ChatBaseViewHolder {
    protected View mRootView;

    public BaseReceiveViewHolder(Context context) {
        super(context);
    }

    public void initView(View view) {
        mRootView = view;
    }
}

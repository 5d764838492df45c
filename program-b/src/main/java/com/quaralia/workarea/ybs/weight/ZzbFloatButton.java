/*
 * A concrete drag float button: it gives the base class R.layout.ly_zzbfloatbutton through
 * getLayoutId and adds no behaviour in the onInflated hook.
 */
package com.quaralia.workarea.ybs.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galsania.yiyang.R;

public class ZzbFloatButton extends AbastractDragFloatActionButton {

    public ZzbFloatButton(Context context) {
        super(context);
    }

    public ZzbFloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZzbFloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ly_zzbfloatbutton;
    }

    @Override
    public void onInflated(View mRootView) {

    }
}

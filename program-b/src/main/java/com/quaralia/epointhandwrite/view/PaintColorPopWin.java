/*
 * A full-width popup row, 44dp high, of six colour buttons. The constructor inflates the layout,
 * makes this object the click listener for every row, and highlights the row whose index
 * CommonUtils.initDefaultPaintColor() returns. A click removes that default row's highlight and
 * highlights the clicked row. It then sets the shared static SignPath.paintColor from
 * CommonUtils.paintColors at the row's index, and stores the index as text under
 * SignPad.SIGN_PAINT_COLOR. SignPadView copies SignPath.paintColor into each stroke at touch-down,
 * so only strokes begun after the click use the new colour.
 */
package com.quaralia.epointhandwrite.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quaralia.epointhandwrite.R;
import com.quaralia.epointhandwrite.util.CommonUtils;
import com.quaralia.epointhandwrite.util.SignPad;

import app.storage.KeyValueStore;

public class PaintColorPopWin extends PopupWindow implements View.OnClickListener{

    /**
     * Rows in layout order; a row's position from 0 to 5 is its colour index, and its first child
     * carries the highlight background.
     */
    public LinearLayout llone,lltwo,llthree,llfour,llfive,llsix;
    /**
     * Index last chosen by a click in this popup; it starts at 0 whatever colour is saved, and
     * onClick is its only reader.
     */
    public int colorIndex = 0;

    public PaintColorPopWin(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_color_pop, null);
        llone = (LinearLayout)(view.findViewById(R.id.btn_one));
        lltwo = (LinearLayout)(view.findViewById(R.id.btn_two));
        llthree = (LinearLayout)(view.findViewById(R.id.btn_three));
        llfour = (LinearLayout)(view.findViewById(R.id.btn_four));
        llfive = (LinearLayout)(view.findViewById(R.id.btn_five));
        llsix = (LinearLayout)(view.findViewById(R.id.btn_six));
        llone.setOnClickListener(this);
        lltwo.setOnClickListener(this);
        llthree.setOnClickListener(this);
        llfour.setOnClickListener(this);
        llfive.setOnClickListener(this);
        llsix.setOnClickListener(this);
        // Must follow the six lookups, because it dereferences whichever row matches the default
        // index.
        initPaintWidth(true);
        this.setOutsideTouchable(true);
        setContentView(view);
        //设置弹出窗体的高
        this.setHeight(CommonUtils.dp2px(context,44.0F));
        //设置弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Together with outside touches enabled above and the background drawable set next,
        // touches outside the popup can dismiss it, and the popup does not take input focus.
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(-1325400065));

    }

    /**
     * Sets (set true) or clears (set false) the highlight on the row whose index equals
     * CommonUtils.initDefaultPaintColor(); for example, a result of 2 touches only llthree. A
     * result outside 0 to 5 matches no case and leaves every row as it is.
     */
    private void initPaintWidth(boolean set){
        switch (CommonUtils.initDefaultPaintColor()){
            case 0:
                if (set)
                    llone.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                else
                    llone.getChildAt(0).setBackground(null);
                break;
            case 1:
                if (set)
                    lltwo.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                else
                    lltwo.getChildAt(0).setBackground(null);
                break;
            case 2:
                if (set)
                    llthree.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                else
                    llthree.getChildAt(0).setBackground(null);
                break;
            case 3:
                if (set)
                    llfour.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                else
                    llfour.getChildAt(0).setBackground(null);
                break;
            case 4:
                if (set)
                    llfive.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                else
                    llfive.getChildAt(0).setBackground(null);
                break;
            case 5:
                if (set)
                    llsix.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                else
                    llsix.getChildAt(0).setBackground(null);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Removes the highlight from the row of the default index before the clicked row is marked
        // below.
        initPaintWidth(false);
        if (v == llone){
            colorIndex = 0;
            llone.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == lltwo){
            colorIndex = 1;
            lltwo.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llthree){
            colorIndex = 2;
            llthree.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llfour){
            colorIndex = 3;
            llfour.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llfive){
            colorIndex = 4;
            llfive.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llsix){
            colorIndex = 5;
            llsix.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        // Updates the shared colour that new strokes pick up, then saves the index. If the view is
        // none of the six rows, colorIndex keeps its previous value and that colour is applied and
        // saved again.
        SignPath.paintColor = CommonUtils.paintColors[colorIndex];
        KeyValueStore.putString(SignPad.SIGN_PAINT_COLOR, String.valueOf(colorIndex));
    }

}

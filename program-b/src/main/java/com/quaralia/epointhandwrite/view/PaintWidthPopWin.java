/*
 * A full-width popup row, 44dp high, of six pen-width buttons that stand for widths 2 to 7. The
 * constructor inflates the layout, makes this object the click listener for every row, and
 * highlights the row matching CommonUtils.initDefaultPaintWidth(). A click removes that row's
 * highlight, marks the clicked row, and writes its width to the shared static
 * SignPath.widthWeight. It then stores that value as text under SignPad.SIGN_PAINT_WIDTH.
 * SignPadView copies widthWeight into each stroke at touch-down, so only later strokes change.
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

public class PaintWidthPopWin extends PopupWindow implements View.OnClickListener{

    /**
     * Rows ordered from thinnest to thickest; the row at position n, counting from 0, stands for
     * width n+2.
     */
    public LinearLayout llone,lltwo,llthree,llfour,llfive,llsix;

    public PaintWidthPopWin(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_width_pop, null);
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
        // width.
        initPaintWidth(true);
        this.setOutsideTouchable(true);
        setContentView(view);
        //设置弹出窗体的高
        this.setHeight(CommonUtils.dp2px(context,44.0F));
        //设置弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Together with outside touches enabled and the background drawable set next, touches
        // outside the popup can dismiss it, and the popup does not take input focus.
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(-1325400065));

    }

    /**
     * Maps the width from CommonUtils.initDefaultPaintWidth() to a row and sets or clears that
     * row's highlight; for example, width 4 touches llthree. A width outside 2 to 7 matches no
     * case, so no row changes.
     */
    private void initPaintWidth(boolean set){
        switch (CommonUtils.initDefaultPaintWidth()){
            case 2:
                if (set)
                    llone.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                else
                    llone.getChildAt(0).setBackground(null);
                break;
            case 3:
                if (set)
                    lltwo.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                else
                    lltwo.getChildAt(0).setBackground(null);
                break;
            case 4:
                if (set)
                    llthree.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                else
                    llthree.getChildAt(0).setBackground(null);
                break;
            case 5:
                if (set)
                    llfour.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                else
                    llfour.getChildAt(0).setBackground(null);
                break;
            case 6:
                if (set)
                    llfive.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                else
                    llfive.getChildAt(0).setBackground(null);
                break;
            case 7:
                if (set)
                    llsix.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                else
                    llsix.getChildAt(0).setBackground(null);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Removes the highlight from the row of the default width before the clicked row is marked
        // below.
        initPaintWidth(false);
        if (v == llone){
            // Written straight into the static that SignPadView copies into each new stroke; a
            // stroke already in progress keeps its own width.
            SignPath.widthWeight = 2;
            llone.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == lltwo){
            SignPath.widthWeight = 3;
            lltwo.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llthree){
            SignPath.widthWeight = 4;
            llthree.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llfour){
            SignPath.widthWeight = 5;
            llfour.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llfive){
            SignPath.widthWeight = 6;
            llfive.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llsix){
            SignPath.widthWeight = 7;
            llsix.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        // Saves the current static width. If the view is none of the six rows, the unchanged width
        // is saved again.
        KeyValueStore.putString(SignPad.SIGN_PAINT_WIDTH, String.valueOf(SignPath.widthWeight));
    }

}

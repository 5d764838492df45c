/*
 * Card that shows two modules side by side, each with an icon, a name and a click group.
 * onInitialized inflates the two-module layout into bodyLayout and keeps references to the paired
 * views. The numbered setters fill or wire the first or second module, so they need onInitialized
 * to have run.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import com.bumptech.glide.Glide;

public class ModuleCard_Two extends AbsGridCardView {

    public QMUIRadiusImageView qivIcon1;
    public QMUIRadiusImageView qivIcon2;

    public TextView tvName1;
    public TextView tvName2;

    public Group group1;
    public Group group2;

    public ModuleCard_Two(Context context) {
        super(context);
    }

    public ModuleCard_Two(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModuleCard_Two(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitialized(Context context) {
        // Inflated into bodyLayout without calling super.init. Every id looked up below must
        // exist in this layout, or the field stays null.
        LayoutInflater.from(context).inflate(R.layout.wpl_card_two_module, bodyLayout, true);

        qivIcon1 = findViewById(R.id.qiv_icon1);
        qivIcon2 = findViewById(R.id.qiv_icon2);

        tvName1 = findViewById(R.id.tv_name1);
        tvName2 = findViewById(R.id.tv_name2);

        group1 = findViewById(R.id.group1);
        group2 = findViewById(R.id.group2);
    }

    public QMUIRadiusImageView getQivIcon1() {
        return qivIcon1;
    }

    public QMUIRadiusImageView getQivIcon2() {
        return qivIcon2;
    }

    public TextView getTvName1() {
        return tvName1;
    }

    public TextView getTvName2() {
        return tvName2;
    }

    /**
     * Glide loads url into the first icon, tied to this card's view; setModuleIcon2 does the same
     * for the second icon.
     */
    public void setModuleIcon1(Object url) {
        Glide.with(this).load(url).into(qivIcon1);
    }

    public void setModuleIcon2(Object url) {
        Glide.with(this).load(url).into(qivIcon2);
    }

    public void setModuleName1(String name) {
        tvName1.setText(name);
    }

    public void setModuleName2(String name) {
        tvName2.setText(name);
    }

    /**
     * Unlike setOnClickEnterListener in ModuleCard_One, this sets the listener only on the Group
     * view itself, not on the views it references. setOnClickSecondListener does the same for
     * group2.
     */
    public void setOnClickFirstListener(View.OnClickListener listener) {
        group1.setOnClickListener(listener);
    }

    public void setOnClickSecondListener(View.OnClickListener listener) {
        group2.setOnClickListener(listener);
    }
}

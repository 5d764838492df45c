/*
 * Card that shows one module's icon and name, with an enter area that responds to clicks.
 * onInitialized inflates the layout into bodyLayout and keeps references to the icon, the name and
 * the enter group. The setters then fill or wire those views, so each of them needs onInitialized
 * to have run.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import com.bumptech.glide.Glide;

public class ModuleCard_One extends AbsGridCardView {

    public QMUIRadiusImageView qivIcon;
    public TextView tvName;
    public Group enterGroup;

    public ModuleCard_One(Context context) {
        super(context);
    }

    public ModuleCard_One(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModuleCard_One(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitialized(Context context) {
        // The layout is inflated straight into bodyLayout. Every view lookup below depends on
        // ids in that layout.
        LayoutInflater.from(context).inflate(R.layout.wpl_card_one_module, bodyLayout, true);

        qivIcon = findViewById(R.id.qiv_icon);
        tvName = findViewById(R.id.tv_name);

        TextView tvEnter = findViewById(R.id.tv_enter);
        ImageView ivEnter = findViewById(R.id.iv_enter);

        // Clicks are taken on this Group's member views so the whole enter area responds;
        // setOnClickEnterListener needs init to have run first.
        enterGroup = findViewById(R.id.group_enter);
    }

    public QMUIRadiusImageView getQivIcon() {
        return qivIcon;
    }

    public TextView getTvName() {
        return tvName;
    }

    /**
     * url goes straight to Glide as its model, so any source Glide's load accepts works, and the
     * request is tied to this view.
     */
    public void setModuleIcon(Object url) {
        Glide.with(this).load(url).into(qivIcon);
    }

    public void setModuleName(String name) {
        tvName.setText(name);
    }

    /**
     * The listener is set on the Group and also on each view whose id the Group references,
     * because the members are separate views. Ids not found under this card are skipped.
     */
    public void setOnClickEnterListener(View.OnClickListener listener) {
        enterGroup.setOnClickListener(listener);
        for (int id : enterGroup.getReferencedIds()) {
            View member = findViewById(id);
            if (member != null) {
                member.setOnClickListener(listener);
            }
        }
    }
}

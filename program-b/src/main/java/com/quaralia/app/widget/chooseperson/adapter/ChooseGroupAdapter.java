/*
 * Shows one level of a directory as a RecyclerView list. When groupType is 0 every row is a group
 * opened by tapping; otherwise every row is a member with a check box. onCreateViewHolder picks
 * the layout from the current groupType and wires listeners holding the row position decoded from
 * the view type. onBindViewHolder fills the row from items, and the base class's selectListener
 * and itemClickListener receive the taps.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.makeramen.roundedimageview.RoundedImageView;

import app.util.LayoutKt;
import app.service2.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupAdapter extends ChooseBaseAdapter {

    /**
     * Groups (GroupBean) when groupType is 0, otherwise group members (GroupUserBean).
     */
    public List<?> items = new ArrayList<>();

    /**
     * Read at bind time, at holder creation and again when a check box is clicked.
     */
    public int groupType = 0; //0 为部门

    public ChooseGroupAdapter(final Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Encodes the position into the view type so onCreateViewHolder can recover it. For
        // example, groupType 1 at position 3 gives 31, and 31 / 10 is 3 while 31 % 10 is 1. Since
        // each position has its own type, a holder is only reused for the position it encodes.
        return groupType + position * 10;
    }


    public List getItems() {
        return items;
    }

    public int getGroupType() {
        return groupType;
    }

    /**
     * Returns false for groups and for an empty list. Otherwise it is true unless some Selectable
     * item has canSelect set and selected cleared. A list holding only unselectable or
     * non-Selectable items therefore counts as all selected.
     */
    public boolean isAllSelected() {

        if (groupType == 0) {
            return false;
        } else {
            if (items.isEmpty()) return false;
            for (Object o : items) {
                if (o instanceof Selectable) {
                    Selectable p = (Selectable) o;
                    if (p.canSelect && !p.selected)
                        return false;
                }
            }
        }

        return true;
    }

    /**
     * Keeps the given list itself, not a copy, and does not notify the RecyclerView, so the caller
     * must refresh afterwards.
     */
    public void setData(List items, int groupType) {
        this.items = items;
        this.groupType = groupType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object data = items.get(position);
        // For a groupType from 0 to 9, the view type modulo 10 equals groupType, so this branch
        // handles group rows. A data item of the wrong class leaves the row unbound.
        if (holder instanceof OuViewHolder && this.getItemViewType(position) % 10 == 0) {
            if (!(data instanceof GroupBean)) return;
            OuViewHolder ouHolder = (OuViewHolder) holder;
            GroupBean ou = (GroupBean) data;
            ouHolder.nameText.setText(ou.groupname);
            ouHolder.arrowIcon.setVisibility(View.VISIBLE);
            ouHolder.countText.setText(ou.addresscount);

        } else {
            if (!(data instanceof GroupUserBean)) return;
            GroupUserBean ps = (GroupUserBean) data;

            PersonViewHolder psHolder = (PersonViewHolder) holder;
            psHolder.nameText.setText(ps.objectname);
            if (this.hideCheckBox) {
                psHolder.checkBox.setVisibility(View.GONE);
            } else {
                // Checked, visibility and enabled states are set in both branches, so a rebound
                // holder keeps nothing from an earlier bind.
                if (!ps.canSelect) {
                    psHolder.checkBox.setChecked(false);
                    psHolder.checkBox.setVisibility(View.INVISIBLE);
                    psHolder.checkBox.setEnabled(false);
                } else {
                    psHolder.checkBox.setChecked(ps.selected);
                    psHolder.checkBox.setVisibility(View.VISIBLE);
                    psHolder.checkBox.setEnabled(true);
                }
            }
            // The converted URL is stored as the avatar's tag and handed with the name and
            // photoexist flag to ImageLoader through bindAvatar.
            String realUrl = ServiceLocator.getService(ICommonInfoProvider.class).convertHeadUrl(ps.photourl);
            psHolder.avatar.setTag(realUrl);

            bindTitle(psHolder.titleText, ps.baseouname, ps.ouname, ps.title);
            bindAvatar(realUrl, ps.objectname, ps.photoexist, psHolder.avatar, psHolder.headText);
        }
    }

    public static class OuViewHolder extends RecyclerView.ViewHolder {

        public ImageView arrowIcon;
        public TextView nameText;
        public TextView countText;
        public LinearLayout container;
        public CheckBox checkBox;

        public OuViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.choose_person_ou_tv);
            countText = itemView.findViewById(R.id.choose_tv_count);
            checkBox = itemView.findViewById(R.id.choose_person_ou_cb);
            container = itemView.findViewById(R.id.ll_choose_person_ou_cb);
            arrowIcon = itemView.findViewById(R.id.ou_arrows);
        }
    }

    public static class PersonViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView avatar;
        public TextView headText;

        public TextView titleText;
        public TextView nameText;
        public CheckBox checkBox;

        public PersonViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.choose_iv);
            nameText = itemView.findViewById(R.id.choose_person_tv);
            headText = itemView.findViewById(R.id.choose_tv);
            checkBox = itemView.findViewById(R.id.choose_person_cb);
            titleText = itemView.findViewById(R.id.choose_person_title_tv);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The position decoded from the view type is fixed for this holder and is what both click
        // handlers report.
        final int position = viewType / 10;
        if (this.groupType == 0) {
            //同层级布局
            View itemView = LayoutInflater.from(context).inflate(R.layout.wpl_choose_ou_adapter, parent, false);
            final OuViewHolder olVh = new OuViewHolder(itemView);
            CheckBox ouCb = olVh.checkBox;
            // Group rows hide the check box container and use a 16sp name with a 20dp start
            // margin. A tap passes this adapter, the row and the decoded position to
            // itemClickListener, if one is set.
            olVh.nameText.setTextSize(16);
            ouCb.setChecked(false);
            LayoutKt.setMarginDp(olVh.nameText, 20, Gravity.START);
            olVh.container.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(ChooseGroupAdapter.this, v, position);
                    }
                }
            });

            return olVh;
        }


        //人员布局
        View itemView = LayoutInflater.from(context).inflate(R.layout.wpl_choose_person_adapter, parent, false);
        final PersonViewHolder psVh = new PersonViewHolder(itemView);

        CheckBox psCheckBox = psVh.checkBox;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                psCheckBox.performClick();
            }
        });

        psCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isEnabled check keeps members that cannot be selected from being reported.
                // groupTypeOf reads groupType at click time.
                if (selectListener != null && psCheckBox.isEnabled()) {
                    selectListener.onItemSelect(position, groupTypeOf(ChooseGroupAdapter.this), psCheckBox
                            .isChecked());
                }
            }
        });
        return psVh;
    }

    public static int groupTypeOf(ChooseGroupAdapter adapter) {
        return adapter.groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * Unlike setData, this copies the elements of list into the adapter's own ArrayList; groupType
     * stays 0.
     */
    @SuppressWarnings("unchecked")
    public ChooseGroupAdapter(Context context, List list) {
        super(context);
        items.clear();
        ((List) items).addAll(list);
    }
}

/*
 * Drives a QMUI sticky-section list for a drawer: section headers show a title and a fold icon,
 * and items show an icon, a title and a right-hand selection marker. The expanded flag decides
 * header height (collapsed to 0x0 or 55dp tall) and the item icon's start margin (60dp or 22dp).
 * setExpanded only stores the flag, so rows change once they are next bound. Item selection comes
 * from each bean's isSelected value and switches between selectedColor and unselectedColor.
 */
package com.quaralia.app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.bean.MainDrawerHeaderBean;
import com.quaralia.app.bean.MainDrawerItemBean;

import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.section.QMUIDefaultStickySectionAdapter;
import com.qmuiteam.qmui.widget.section.QMUISection;
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter;
import app.ui.binding2.MainDrawerItemBinding;
import app.ui.binding2.MainDrawerItemHeaderBinding;
import app.common.AppContext;
import app.common.util.DensityUtil;

public class MainDrawerItemAdapter extends QMUIDefaultStickySectionAdapter<MainDrawerHeaderBean, MainDrawerItemBean> {

    public boolean expanded;
    /**
     * Resolved once when the adapter is constructed, from the application context.
     */
    public int selectedColor = ContextCompat.getColor(AppContext.getApplication(), R.color.text_blue);
    public int unselectedColor = Color.BLACK;

    @Override
    public MainDrawerItemAdapter.HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent) {
        MainDrawerItemHeaderBinding binding = MainDrawerItemHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        MainDrawerItemAdapter.HeaderViewHolder headerViewHolder = new MainDrawerItemAdapter.HeaderViewHolder(binding);
        // Header holders are marked for sticky use and item holders are not.
        headerViewHolder.isForStickyHeader = true;
        return headerViewHolder;
    }

    @Override
    public MainDrawerItemAdapter.ItemViewHolder onCreateSectionItemViewHolder(ViewGroup parent) {
        MainDrawerItemBinding binding = MainDrawerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        MainDrawerItemAdapter.ItemViewHolder headerViewHolder = new MainDrawerItemAdapter.ItemViewHolder(binding);
        headerViewHolder.isForStickyHeader = false;
        return headerViewHolder;
    }

    public static class ItemViewHolder extends QMUIStickySectionAdapter.ViewHolder {
        public MainDrawerItemBinding binding;

        public ItemViewHolder(MainDrawerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class HeaderViewHolder extends QMUIStickySectionAdapter.ViewHolder {
        public MainDrawerItemHeaderBinding binding;

        public HeaderViewHolder(MainDrawerItemHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void updateFoldIcon(QMUISection<MainDrawerHeaderBean, MainDrawerItemBean> section, HeaderViewHolder holder) {
        if (section == null || holder == null) {
            return;
        }
        Object foldIcon = section.getHeader().getFoldIcon();
        Object unfoldIcon = section.getHeader().getUnfoldIcon();
        // isExpand holds section.isFold(), so a folded section picks foldIcon when both icons
        // exist.
        boolean isExpand = section.isFold();

        // Cases: with both icons the image is swapped and rotation reset; with only unfoldIcon a
        // folded section turns it -90 degrees; with only foldIcon an unfolded section turns it 90
        // degrees; with neither, the icon keeps whatever image and rotation the recycled holder
        // already had.
        if (foldIcon != null && unfoldIcon != null) {
            Object res = isExpand ? foldIcon : unfoldIcon;
            // The arrow drawable shows while the image loads, and noTransformation keeps the
            // loaded image uncropped.
            Glide.with(holder.itemView).load(res).apply(RequestOptions.noTransformation().placeholder(R.drawable.img_arrows_btn)).into(holder.binding.icon);
            holder.binding.icon.setRotation(0);
        } else if (foldIcon == null && unfoldIcon != null) {
            Glide.with(holder.itemView).load(unfoldIcon).apply(RequestOptions.noTransformation().placeholder(R.drawable.img_arrows_btn)).into(holder.binding.icon);
            if (isExpand) {
                holder.binding.icon.setRotation(-90);
            } else {
                holder.binding.icon.setRotation(0);
            }
        } else if (unfoldIcon == null && foldIcon != null) {
            Glide.with(holder.itemView).load(foldIcon).apply(RequestOptions.noTransformation().placeholder(R.drawable.img_arrows_btn)).into(holder.binding.icon);
            if (isExpand) {
                holder.binding.icon.setRotation(0);
            } else {
                holder.binding.icon.setRotation(90);
            }
        }
    }

    public void updateItemSelection(MainDrawerItemBean item, ItemViewHolder holder) {
        // The right icon is loaded for every item; INVISIBLE keeps its space, so the title does
        // not shift between selected and unselected rows.
        Glide.with(holder.itemView).load(item.getRightIcon()).into(holder.binding.rightIcon);
        if (item.isSelected()) {
            holder.binding.rightIcon.setVisibility(View.VISIBLE);
            holder.binding.text.setTextColor(selectedColor);
        } else {
            holder.binding.rightIcon.setVisibility(View.INVISIBLE);
            holder.binding.text.setTextColor(unselectedColor);
        }
    }

    @Override
    public void onBindSectionHeader(QMUIStickySectionAdapter.ViewHolder holder, int sectionIndex, QMUISection<MainDrawerHeaderBean, MainDrawerItemBean> section) {
        // The QMUI base bind runs first, then this adapter's layout and content.
        super.onBindSectionHeader(holder, sectionIndex, section);
        if (holder instanceof HeaderViewHolder) {
            MainDrawerHeaderBean bean = section.getHeader();
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (!expanded) {
                // Zero-size layout params collapse the header content while the drawer is not
                // expanded.
                headerViewHolder.binding.content.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            } else {
                headerViewHolder.binding.content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(55f)));
            }
            updateFoldIcon(section, headerViewHolder);
            headerViewHolder.binding.text.setText(bean.getTitle());
        }
    }

    @Override
    public void onBindSectionItem(QMUIStickySectionAdapter.ViewHolder holder, int sectionIndex, QMUISection<MainDrawerHeaderBean, MainDrawerItemBean> section, int position) {
        super.onBindSectionItem(holder, sectionIndex, section, position);
        if (holder instanceof ItemViewHolder) {
            MainDrawerItemBean bean = section.getItemAt(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            String url = bean.getLeftIconUrl();
            itemViewHolder.binding.icon.setVisibility(View.VISIBLE);
            // Without a URL the local tag image is set directly, so a recycled row never keeps
            // another item's icon.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(itemViewHolder.itemView.getContext()).load(url).apply(RequestOptions.noTransformation().placeholder(R.mipmap.apply_common_tag)).into(itemViewHolder.binding.icon);
            } else {
                itemViewHolder.binding.icon.setImageResource(R.mipmap.apply_common_tag);
            }

            ViewGroup.LayoutParams params = itemViewHolder.binding.icon.getLayoutParams();
            // A view not yet laid out may have no params, so wrap-content margin params are
            // created for it.
            if (params == null) {
                params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The start margin is applied only when the params support margins; other params are
            // set back unchanged.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                if (expanded) {
                    ((ViewGroup.MarginLayoutParams) params).setMarginStart(DensityUtil.dp2px(60f));
                } else {
                    ((ViewGroup.MarginLayoutParams) params).setMarginStart(DensityUtil.dp2px(22f));
                }
            }
            itemViewHolder.binding.icon.setLayoutParams(params);

            itemViewHolder.binding.text.setText(bean.getTitle());
            // Selection state is applied last, after the title text has been set.
            updateItemSelection(bean, itemViewHolder);
        }

    }
}

/*
 * Keeps the full flattened menu list and a second list of the visible rows. refreshShowMenus
 * rebuilds the visible rows from each father's collapsed flag, both at construction and after
 * every fold toggle. Binding indents each row by level, draws a fold arrow on fathers, and colours
 * a leaf as selected when it equals the menu stored for the origin portal.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.eventbus.EventSelectPortal;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The portal tree in the main screen's drawer. The menus come flattened depth first with their
 * levels; a father row folds or unfolds what lies under it, a portal row selects that portal for
 * the home page it was opened from (EventSelectPortal).
 */
public class PortalMenuAdapter extends RecyclerView.Adapter<PortalMenuAdapter.MenuHolder> {

    private Context mContext;
    private List<AppMenuVo> mAllMenus;
    /**
     * Visible rows only; every adapter position indexes into this list.
     */
    private List<AppMenuVo> mShowMenus = new ArrayList<>();
    private long mOriginPortalId;

    public PortalMenuAdapter(Context context, List<AppMenuVo> menus, long originPortalId) {
        mContext = context;
        // A null menu list becomes an empty tree.
        mAllMenus = menus == null ? new ArrayList<>() : menus;
        mOriginPortalId = originPortalId;
        refreshShowMenus();
    }

    /**
     * A row is hidden when a father above it (of a lower level) is folded.
     */
    private void refreshShowMenus() {
        mShowMenus.clear();
        // -1 means no fold is open; otherwise rows deeper than foldedLevel are skipped. For
        // example, levels 1 (collapsed), 2, 3, 1 show only the two level-1 rows. A collapsed
        // father that is itself hidden starts no fold, because the skip check comes first.
        int foldedLevel = -1;
        for (AppMenuVo menu : mAllMenus) {
            if (foldedLevel != -1 && menu.getLevel() > foldedLevel) {
                // The hide flag is written on the shared menu objects themselves.
                menu.setHide(true);
                continue;
            }
            foldedLevel = -1;
            menu.setHide(false);
            mShowMenus.add(menu);
            if (menu.isFather() && menu.isCollapsed()) {
                foldedLevel = menu.getLevel();
            }
        }
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(mContext).inflate(R.layout.portal_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
        AppMenuVo menu = mShowMenus.get(position);
        holder.name.setText(menu.getMenuName());
        // Indent is 16dp per level, with level 0 or below treated as 1, so a level-3 row starts
        // 48dp in.
        holder.itemView.setPadding(CommonUtils.dp2px(16 * Math.max(menu.getLevel(), 1)), 0, CommonUtils.dp2px(16), 0);
        if (menu.isFather()) {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.arrow.setText(menu.isCollapsed() ? "▸" : "▾");
            holder.name.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.arrow.setVisibility(View.INVISIBLE);
            // Read from preferences on every bind of a leaf row. The adapter only reads this key
            // and never writes it.
            AppMenuVo selected = SharePrefsManager.getInstance().getBean("portal_selected_menu" + mOriginPortalId, AppMenuVo.class);
            holder.name.setTextColor(Color.parseColor(menu.equals(selected) ? "#1677FF" : "#666666"));
        }
        holder.itemView.setOnClickListener(v -> {
            if (menu.isFather()) {
                menu.setCollapsed(!menu.isCollapsed());
                refreshShowMenus();
                notifyDataSetChanged();
            } else {
                // The adapter doesn't redraw here; the highlight follows the stored selection the
                // next time rows are bound.
                EventBus.getDefault().post(new EventSelectPortal(mOriginPortalId, menu, true));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShowMenus.size();
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        TextView arrow;
        TextView name;

        MenuHolder(View itemView) {
            super(itemView);
            arrow = itemView.findViewById(R.id.portal_menu_arrow);
            name = itemView.findViewById(R.id.portal_menu_name);
        }
    }
}

/*
 * Builds swipe-to-reveal list rows by nesting a subclass-made content view inside a shared row
 * layout that also holds a menu strip. Creating a row wraps the subclass holder in a
 * ContentHolder. Binding walks from that content view up to the row to find the menu strip,
 * refills it from the subclass's menu views, and sizes it. Menu clicks are reported through
 * menuClickListener with the row position and the menu index.
 */
package com.quaralia.app.v820.main.message.swiperecyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.BaseMainMessageAdapter;

import app.common.AppContext;
import app.contact.personnel.listener.ItemClickListener;
import app.common.util.ScreenUtils;

import java.util.List;
import java.util.Map;

/**
 * 侧滑item适配器
 */
public abstract class BaseSwipeAdapter<VH extends BaseSwipeAdapter.BaseSwipeViewHolder> extends BaseMainMessageAdapter<BaseSwipeAdapter.ContentHolder> {
    /**
     * May be null; while unset, menu taps do nothing.
     */
    public ItemClickListener menuClickListener;
    /**
     * One fifth of the screen width, which is the narrowest any menu item is laid out; on a
     * 1080-pixel-wide screen this is 216.
     */
    public final int menuMinWidth;
    /**
     * Overwritten on every bind, so it holds only the menu views of the most recently bound row.
     */
    public List<View> menuViews;

    public BaseSwipeAdapter(List<Map<String, Object>> mlist) {
        super(mlist);
        menuMinWidth = ScreenUtils.getScreenWidth(AppContext.getApplication()) / 5;
    }

    /**
     * 创建内容
     */
    public abstract VH createContentViewHolder(ViewGroup parent, int viewType);

    /**
     * 创建菜单
     * 可添加多个
     */
    public abstract List<View> createMenuViews(int position);

    /**
     * 绑定菜单
     * 可绑定数据
     */
    public abstract void bindMenuView(VH contentHolder, int position, LinearLayout mMenuLayout);


    /**
     * Reaches the menu strip through the view tree: the content view, then its frame, then the
     * row. It returns null while the content view has no parent frame or the frame has no parent.
     */
    public LinearLayout getMenuLayout(VH holder) {
        FrameLayout mContantLayout = (FrameLayout) holder.itemView.getParent();
        if (mContantLayout != null) {
            LinearLayout mCeaseStop = (LinearLayout) mContantLayout.getParent();
            if (mCeaseStop != null) {
                return mCeaseStop.findViewById(R.id.ll_menu_layout);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ContentHolder holder, final int position) {
        // The subclass holder is unwrapped because the menu is located from its view, not from the
        // outer row view.
        LinearLayout mMenuLayout = getMenuLayout((VH) holder.contentHolder);
        if (mMenuLayout == null) {
            return;
        }

        menuViews = createMenuViews(position);
        // Recycled rows still hold the previous row's menu items, so those are cleared before the
        // new ones are added.
        mMenuLayout.removeAllViews();
        if (menuViews != null && !menuViews.isEmpty()) {
            for (int i = 0, size = menuViews.size(); i < size; i++) {
                View menuView = menuViews.get(i);
                int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                menuView.measure(wSpec, hSpec);
                int menuWidth = menuView.getMeasuredWidth();
                // Widens narrow items to the minimum: with a minimum of 216, an item measuring 150
                // becomes 216, while one measuring 300 stays 300.
                menuWidth = menuMinWidth > menuWidth ? menuMinWidth : menuWidth;
                menuView.setLayoutParams(new LinearLayout.LayoutParams(menuWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                //菜单项点击事件
                final int finalI = i;
                // The click reports the bound position and the item's index in the list returned
                // by createMenuViews; the listener is read when the click happens, not at bind
                // time.
                menuView.setOnClickListener(v -> {
                    if (menuClickListener != null) {
                        menuClickListener.onItemClick(v, position, finalI);
                    }
                });
                mMenuLayout.addView(menuView);
            }
        }
        // Bound after the menu items are added, so the subclass binds onto this row's menu views.
        bindMenuView((VH) holder.contentHolder, position, mMenuLayout);

        //计算菜单宽度
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The strip is measured without limits, and the result is then pinned as its layout width,
        // so it is exactly as wide as its content measures.
        mMenuLayout.measure(wSpec, hSpec);
        int mMenuWidth = mMenuLayout.getMeasuredWidth();
        ViewGroup.LayoutParams mMenuLayoutParams = mMenuLayout.getLayoutParams();
        mMenuLayoutParams.width = mMenuWidth;
        mMenuLayout.setLayoutParams(mMenuLayoutParams);
    }

    @Override
    public ContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context in the inherited field; the inflater on the next line uses
        // it.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.swiprv_item_layout, parent, false);
        FrameLayout mContantLayout = view.findViewById(R.id.fl_content_layout);
        // The frame is passed as the parent so the subclass can inflate against it. Its itemView
        // is then added into that frame, which is the path getMenuLayout relies on.
        VH holder = createContentViewHolder(mContantLayout, viewType);
        mContantLayout.addView(holder.itemView);
        // The outer row view becomes the RecyclerView item; the subclass holder is reachable only
        // through contentHolder.
        ContentHolder topHolder = new ContentHolder<>(view);
        topHolder.setContentHolder(holder);
        return topHolder;
    }


    /**
     * Outer holder for a full row. contentHolder stays null until setContentHolder is called,
     * which onCreateViewHolder does right after construction.
     */
    public static class ContentHolder<VH extends BaseSwipeViewHolder> extends BaseSwipeViewHolder {
        public VH contentHolder;

        public ContentHolder(View itemView) {
            super(itemView);
        }

        public void setContentHolder(VH contentHolder) {
            this.contentHolder = contentHolder;
        }
    }

    /**
     * Shared base type for both the outer row holder and the subclass content holders.
     */
    public abstract static class BaseSwipeViewHolder extends RecyclerView.ViewHolder {


        public BaseSwipeViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Can be set or replaced at any time, and it takes effect for rows that are already bound.
     */
    public void setMenuClickListener(ItemClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }
}

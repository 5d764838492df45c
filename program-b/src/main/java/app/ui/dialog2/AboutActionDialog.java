/*
 * Shows a bottom-anchored sheet with an applet's icon and name above a swipeable grid of actions,
 * eight per page in four columns. loadActions builds the ordered action list and sizes
 * pageAdapters to the page count. The pager then creates one grid adapter per page and records it
 * in pageAdapters, which subscribeUpdates and addUsualAction use to redraw one page.
 * subscribeUpdates listens to the presenter's loader and toggles the check-update action's red
 * dot. Action clicks go to a replaceable listener; cancel closes the dialog.
 */
package app.ui.dialog2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quaralia.ejs.R;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.h5applets.bean.AboutActionBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsAboutActivity;
import com.quaralia.ui.widget.NbImageView;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;

import app.common.AppContext;
import app.common.util.DensityUtil;
import app.common2.ToastUtils2;
import app.dialog.BaseDialogFragment;
import app.logging.Logger;
import applets.page.AppletsPage;
import floatwindow.control.AboutActions;
import floatwindow.control.AboutActions.ActionFilter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public class AboutActionDialog extends BaseDialogFragment {

    /**
     * Returns the throwable unchanged; ThrowableReporter calls this to supply the logged value
     * lazily.
     */
    public static Object wrapError(Throwable throwable) {
        return throwable;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Loads the actions after the base view is created, which also rebuilds pageAdapters to
        // match the new page count.
        loadActions();
        return contentView;
    }

    /**
     * The presenter must not be null, because its appletsBean is read here to set epth5Bean.
     */
    public static AboutActionDialog newInstance(AppletsPage presenter, JsonObject extraJson) {
        AboutActionDialog dialog = new AboutActionDialog();
        dialog.presenter = presenter;
        dialog.epth5Bean = dialog.presenter.appletsBean;
        dialog.extraJson = extraJson;
        return dialog;
    }

    public interface OnActionClickListener {
        void onActionClick(AboutActionBean actionBean);
    }

    public AppletsPage presenter;

    public Epth5Bean epth5Bean;
    public JsonObject extraJson;
    public CompositeDisposable subscriptions;
    /**
     * Ordered list behind every page: all type 0 actions first, then type 1, as built by
     * loadActions.
     */
    public ArrayList<AboutActionBean> actions = new ArrayList<>();

    public View.OnClickListener moreClickListener;
    public OnActionClickListener actionClickListener;

    public QMUIRadiusImageView iconView;
    public TextView titleView;
    public NbImageView moreIconView;
    public QMUIRoundLinearLayout rightTipLayout;
    public TextView cancelView;
    public View titleBarView;
    public ViewPager actionPager;

    public ActionPagerAdapter pagerAdapter;
    /**
     * One slot per page, filled only when the pager instantiates that page, so a slot can still be
     * null when an update arrives.
     */
    public ActionPageAdapter[] pageAdapters;

    public void bindViews(View view) {

        iconView = view.findViewById(R.id.iv_icon);
        titleView = view.findViewById(R.id.tv_title);
        moreIconView = view.findViewById(R.id.iv_title_more);
        titleBarView = view.findViewById(R.id.v_title);
        View lineTitle = view.findViewById(R.id.v_line_title);
        cancelView = view.findViewById(R.id.tv_cancel);

        rightTipLayout = view.findViewById(R.id.qll_right_tip);
        ImageView rightTipIconView = view.findViewById(R.id.iv_right);
        TextView rightTipView = view.findViewById(R.id.tv_right_tip);

        actionPager = view.findViewById(R.id.vp_actions);
    }

    @Override
    public void configure() {
        layoutRes = R.layout.midevik_about_dialog2;
    }

    @Override
    public void bindView(View view) {

        // Anchors the window to the bottom centre and applies the bottom-sheet animation so the
        // dialog behaves like a sheet.
        Window win = getDialog().getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.windowAnimations = R.style.bottomSheet_animation;
            win.setAttributes(params);
        }

        bindViews(view);

        actionPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        pagerAdapter = new ActionPagerAdapter();
        actionPager.setAdapter(pagerAdapter);
        Glide.with(this).load(R.drawable.img_arrows_btn).into(moreIconView);

        // The header is filled only when the detail is an Epth5DetailBean; otherwise a load-error
        // toast is shown and the header keeps its layout defaults.
        if (epth5Bean != null && epth5Bean.epth5Detail instanceof Epth5DetailBean) {
            Epth5DetailBean bean = (Epth5DetailBean)epth5Bean.epth5Detail;
            Glide.with(this).load(bean.getIcon()).into(iconView);
            titleView.setText(bean.getName());
        } else {
            ToastUtils2.showShortToast(AppContext.getApplication().getString(R.string.midevik_load_bean_error));
        }

        hideRightTip();
        // This replaces any more-listener set before bindView; the title bar click below forwards
        // to whichever listener is current.
        setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (epth5Bean != null) {
                    Epth5AppletsAboutActivity.go(getActivity(), epth5Bean);
                }

                closeDialog();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelClicked();
            }
        });

        titleBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickListener != null) {
                    moreClickListener.onClick(v);
                }
            }
        });

        // Created before subscribing so the disposable from subscribeUpdates can be collected.
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }

        subscribeUpdates();
    }

    @SuppressLint("AutoDispose")
    public void subscribeUpdates() {
        if (presenter != null) {
            // The load runs on the io scheduler and its result is handled on the main thread,
            // because the handler touches adapters and views.
            Disposable d = presenter.getLoader().load(presenter.isFromServer(), epth5Bean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(selected -> {
                        AboutActionBean updateActionBean = null;
                        try {
                            // Kotlin's first with a predicate throws when nothing matches; the
                            // catch turns that case into null so the update is skipped.
                            updateActionBean = CollectionsKt.first(actions, aboutActionBean -> aboutActionBean.getId() == R.id.midevik_setting_action_check_update);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (updateActionBean != null) {
                            updateActionBean.setSelected(selected);
                            int index = actions.indexOf(updateActionBean);
                            // Eight actions per page, so the page is the integer quotient: index
                            // 10 gives page 1, index 7 gives page 0.
                            final int page = index / 8;
                            final int selectPage;
                            if (page == 0 || index % page == 0) {
                                selectPage = page;
                            } else {
                                selectPage = page;
                            }
                            // Only the page that holds the check-update action is redrawn, and
                            // only if the pager has already created its adapter.
                            if (pageAdapters[selectPage] != null) {
                                pageAdapters[selectPage].notifyDataSetChanged();
                            }
                        }
                    }, e -> Logger.logDebug(new ThrowableReporter(e)));
            if (subscriptions != null) {
                subscriptions.add(d);
            }
        }
    }


    public int getPageCount() {
        // Ceiling of size divided by 8: 13 actions give 1 + 1 = 2 pages, 16 give exactly 2, 0 give
        // 0.
        return actions.size() / 8 + (actions.size() % 8 != 0 ? 1 : 0);
    }


    /**
     * Caches the item's child views so getView can reuse an inflated row without calling
     * findViewById again.
     */
    public static class ActionViewHolder {

        public View itemView;
        public NbImageView iconView;
        public QMUIRoundFrameLayout redDotLayout;
        public TextView titleView;

        public ActionViewHolder(View view) {
            itemView = view;
            QMUIRoundRelativeLayout containView = view.findViewById(R.id.qfl_container);
            iconView = view.findViewById(R.id.iv_action_icon);
            redDotLayout = view.findViewById(R.id.qfl_red_dot);
            titleView = view.findViewById(R.id.tv_action_title);
        }
    }

    public class ActionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a fresh GridView with 20dp side padding, four columns and 12dp spacing,
            // so eight actions fill two rows.
            GridView gridView = new GridView(container.getContext());
            int paddingH = DensityUtil.dp2px(20);
            gridView.setPadding(paddingH, 0, paddingH, 0);
            gridView.setNumColumns(4);
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            int spacing = DensityUtil.dp2px(12);
            gridView.setVerticalSpacing(spacing);
            gridView.setHorizontalSpacing(spacing);
            ActionPageAdapter pageAdapter = new ActionPageAdapter(position);
            // Recording the adapter lets later updates notify just this page instead of rebuilding
            // the pager.
            pageAdapters[position] = pageAdapter;
            gridView.setAdapter(pageAdapter);
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view; its entry in pageAdapters is left in place.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }

    public class ActionPageAdapter extends BaseAdapter {

        public final int pageIndex;

        public ActionPageAdapter(int page) {
            pageIndex = page;
        }

        @Override
        public int getCount() {
            // Remaining actions from this page's start, capped at 8: with 13 actions, page 1 shows
            // min(13 - 8, 8) = 5.
            return Math.min(actions.size() - pageIndex * 8, 8);
        }

        @Override
        public Object getItem(int position) {
            // Maps a grid position to the shared list: page 1, position 3 is index 11.
            int index = pageIndex * 8 + position;
            return actions.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActionViewHolder holder;
            // Reuses the holder stored in the view's tag when present, otherwise inflates a new
            // item and tags it.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.midevik_item_about_action2, parent, false);
                holder = new ActionViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                Object tag = convertView.getTag();
                if (tag instanceof ActionViewHolder) {
                    holder = (ActionViewHolder) tag;
                } else {
                    holder = new ActionViewHolder(convertView);
                }
            }

            int index = pageIndex * 8 + position;
            final AboutActionBean actionBean = actions.get(index);

            // A non-empty icon URI wins; otherwise the resource id is passed to Glide.
            Object iconGluideModel;
            if (TextUtils.isEmpty(actionBean.getShowIconUri())) {
                iconGluideModel = actionBean.getShowIconResid();
            } else {
                iconGluideModel = actionBean.getShowIconUri();
            }
            Glide.with(holder.itemView)
                    .load(iconGluideModel)
                    .into(holder.iconView);

            // The red dot is shown or hidden only for the check-update action, following its
            // selected flag.
            if (actionBean.getId() == R.id.midevik_setting_action_check_update) {
                if (actionBean.isSelected()) {
                    holder.redDotLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.redDotLayout.setVisibility(View.INVISIBLE);
                }
            }

            holder.titleView.setText(actionBean.getShowTitle());

            // The listener is rebound on every call so a recycled view reports the action it
            // currently shows.
            convertView.setOnClickListener(v -> {
                if (actionClickListener != null) {
                    actionClickListener.onActionClick(actionBean);
                }
            });

            return convertView;
        }
    }

    public void hideRightTip() {
        rightTipLayout.setVisibility(View.INVISIBLE);
    }

    public void onCancelClicked() {
        closeDialog();
    }

    public void loadActions() {
        // An empty bean stands in so AboutActions.getActions and the filter receive a non-null
        // bean.
        if (epth5Bean == null) {
            epth5Bean = new Epth5Bean();
        }

        actions.clear();

        // This local list shadows the field; additions below go to the field through this.actions.
        List<AboutActionBean> actions = AboutActions.getActions(epth5Bean);

        ActionFilter filter = AboutActions.getActionFilter();
        if (filter != null) {
            // When a filter is registered, each action is kept only if the filter accepts it for
            // this bean and the extra JSON.
            actions = CollectionsKt.filter(actions, actionBean -> filter.accept(epth5Bean, actionBean, extraJson));
        }

        // Type 0 actions are added before type 1; actions of any other type are dropped. Types 1,
        // 0, 2, 0 become 0, 0, 1.
        this.actions.addAll(CollectionsKt.filter(actions, actionBean -> actionBean.getType() == 0));

        this.actions.addAll(CollectionsKt.filter(actions, actionBean -> actionBean.getType() == 1));

        // Sized after the list is final, so every page index the pager can create has a slot.
        pageAdapters = new ActionPageAdapter[getPageCount()];
    }

    public void setExtraJson(JsonObject jsonObject) {
        extraJson = jsonObject;
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        moreClickListener = listener;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        actionClickListener = listener;
    }

    /**
     * An empty string does nothing.
     */
    public void addUsualAction(String added) {
        if (TextUtils.isEmpty(added)) {
            return;
        }
        // Does nothing when there are no pages, since page 0 would not exist.
        if (pageAdapters.length > 0) {
            AboutActionBean aboutActionBean = null;
            try {
                aboutActionBean = CollectionsKt.first(actions, item -> item.getId() == R.id.midevik_user_action_addusual);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (aboutActionBean != null) {
                if (extraJson != null) {
                    // The added value is written into the extra JSON before the filter sees the
                    // add-usual action.
                    extraJson.addProperty("added", added);
                    AboutActions.getActionFilter().accept(epth5Bean, aboutActionBean, extraJson);
                }
            }
            // Page 0 is redrawn after the extra JSON and the filter have been updated.
            pageAdapters[0].notifyDataSetChanged();
        }
    }
}

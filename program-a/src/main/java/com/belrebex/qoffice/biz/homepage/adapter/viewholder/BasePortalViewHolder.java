/*
 * Binds one portal element to a row of the home-page list and loads that row's remote content.
 * setComponentData styles the title, the "more" link, the icon and the card frame from the
 * element's config, then decides whether to rebind. If the element needs portal content, it shows
 * any copy held in PortalCache at once and asks PortalContentPresenter for fresh data; otherwise
 * it goes straight to the subclass's setPortalComponent. The presenter answers through
 * onGetPortalContent, which ignores replies to any request but the one in mPendingRequest, caches
 * the result and calls setPortalComponent again. hide collapses the row to one pixel and posts an
 * EventRemoveElement on the default EventBus.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigman.wmzx.customcardview.library.CardView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.eventbus.EventRemoveElement;
import com.belrebex.core.utils.AnalyticsManager;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;
import com.belrebex.qoffice.biz.homepage.ui.PortalContentPresenter;
import com.belrebex.qoffice.biz.homepage.ui.PortalContentView;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

public abstract class BasePortalViewHolder extends RecyclerView.ViewHolder implements PortalContentView {

    /**
     * Element currently bound; set by setComponentData and read by subclasses when they draw the
     * row.
     */
    protected AppPortalElementVo mComponent;
    protected AppPortalVo portalInfo;
    /**
     * Created with this holder as its view, so content replies and errors come back to
     * onGetPortalContent and showError.
     */
    protected PortalContentPresenter mPresenter = new PortalContentPresenter(this);
    /**
     * Content taken from the element at the last rebind; its JSON form is compared with the next
     * element's raw content string to skip rebinding unchanged data.
     */
    private PortalContentVo mContentVo;
    /**
     * Request last sent to the presenter; replies carrying any other request object are ignored,
     * and each rebind clears it so replies meant for the previous element are dropped.
     */
    private AppRequest mPendingRequest;

    protected TextView tvTitle;
    protected SimpleDraweeView sdvTitle;
    protected TextView tvMore;
    protected View emptyView;

    private View titleView;
    private View progressView;
    /**
     * Content view last passed to showEmptyView with an empty view present; showError checks
     * whether it is on screen before showing the empty state.
     */
    private View dataView;
    private View dividerView;
    protected CardView cardContainer;

    /**
     * Any of these lookups can return null when the row's layout lacks that id, which is why every
     * use below is null-checked.
     */
    public BasePortalViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.ll_title);
        tvTitle = (TextView) itemView.findViewById(com.belrebex.base.R.id.tv_title);
        tvMore = (TextView) itemView.findViewById(R.id.tv_more);

        emptyView = itemView.findViewById(R.id.portal_empty_view);
        progressView = itemView.findViewById(R.id.loading);
        dividerView = itemView.findViewById(com.belrebex.base.R.id.view_divider);
        sdvTitle = (SimpleDraweeView)itemView.findViewById(R.id.sdv_title);

        cardContainer = (CardView) itemView.findViewById(R.id.card_container);
    }

    /**
     * True only once an element is bound and that element carries parsed content.
     */
    public boolean hasContent() {
        return mComponent != null && mComponent.getContentVo() != null;
    }

    /**
     * Styling is applied on every call, whether or not the content check further down decides to
     * rebind.
     */
    public void setComponentData(AppPortalElementVo component) {
        if (tvTitle != null) {
            if (!TextUtils.isEmpty(component.getElementName())) {
                tvTitle.setText(component.getElementName());
            }


            // An unparsable colour string makes Color.parseColor throw; the exception is swallowed
            // and the title keeps its current colour.
            if (component.getConfigVo() != null && !TextUtils.isEmpty(component.getConfigVo().getTitleColor())) {
                try {
                    tvTitle.setTextColor(Color.parseColor(component.getConfigVo().getTitleColor()));
                } catch (Exception e) {}
            }
        }

        if (tvMore != null) {
            tvMore.setVisibility(component.isShowMore() ? View.VISIBLE : View.GONE);
            // Falls back to the portal_more string when the config has no text of its own.
            if (component.getConfigVo() != null && !TextUtils.isEmpty(component.getConfigVo().getMoreText())) {
                tvMore.setText(component.getConfigVo().getMoreText());
            } else {
                tvMore.setText(R.string.portal_more);
            }
        }

        if (titleView != null) {
            titleView.setVisibility(component.isShowTitle() ? View.VISIBLE : View.GONE);
        }


        if (sdvTitle != null) {
            if (component.getConfigVo() != null && !TextUtils.isEmpty(component.getConfigVo().getTitleIcon())) {
                sdvTitle.setVisibility(View.VISIBLE);
                // The icon is loaded with a fixed height of 30dp.
                CommonUtils.setImgUrlHeight(sdvTitle,component.getConfigVo().getTitleIcon(),CommonUtils.dp2px(30));
            } else {
                sdvTitle.setVisibility(View.GONE);
            }
        }

        if (cardContainer != null) {
            if (component.showCardStyle()) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cardContainer.getLayoutParams();
                // The shadowed card gets 5dp elevation, 7dp side margins and a top margin of minus
                // 2dp; the flat card below gets 12dp sides and 10dp bottom.
                if (component.showCardShadow()) {
                    layoutParams.bottomMargin = CommonUtils.dp2px(0);
                    layoutParams.leftMargin = CommonUtils.dp2px(7);
                    layoutParams.rightMargin = CommonUtils.dp2px(7);
                    layoutParams.topMargin = -CommonUtils.dp2px(2);
                    cardContainer.setCardElevation(CommonUtils.dp2px(5));
                    cardContainer.setMaxCardElevation(CommonUtils.dp2px(5));
                } else {
                    layoutParams.bottomMargin = CommonUtils.dp2px(10);
                    layoutParams.leftMargin= CommonUtils.dp2px(12);
                    layoutParams.rightMargin= CommonUtils.dp2px(12);
                        layoutParams.topMargin = 0;
                    // The two header-style holders get an 8dp or 9dp top gap instead of 0.
                    if (this instanceof UserInfoViewHolder) {
                        layoutParams.topMargin = CommonUtils.dp2px(8);
                    }
                    if (this instanceof MyInfoViewHolder) {
                        layoutParams.topMargin = CommonUtils.dp2px(9);
                    }
                    cardContainer.setCardElevation(1e-07F);
                    cardContainer.setMaxCardElevation(1e-07F);
                }
                cardContainer.setRadius(CommonUtils.dp2px(6));
                cardContainer.setContentPadding(0, 0, 0, 0);

                // The margins were changed on the existing LayoutParams object, so a layout
                // request is needed for them to take effect.
                cardContainer.requestLayout();

                if (dividerView != null) {
                    dividerView.setVisibility(View.GONE);
                }
            } else {
                // Plain style resets every margin, the radius and the elevation, because a
                // recycled holder may still carry card styling from an earlier element.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cardContainer.getLayoutParams();
                layoutParams.bottomMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = 0;
                cardContainer.setCardElevation(1e-07F);
                cardContainer.setMaxCardElevation(1e-07F);
                cardContainer.setRadius(0);
                cardContainer.setContentPadding(0, 0, 0, 0);
                cardContainer.requestLayout();

                if (dividerView != null) {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
        }

        // 本地缓存有数据，先显示本地数据，再刷新
        if (!needPortalData(component) || this.mComponent == null || !StringUtils.equals(CommonUtils.toJson(mContentVo), component.getContent())
            || mContentVo == null || component.getElementType() == 3 || component.getElementType() == 5008
                || component.getElementType() == 5009) {
            // Rebinds when the element needs no portal data, nothing is bound yet, no content is
            // held, the type is 3, 5008 or 5009, or the held content's JSON differs from the new
            // raw content. For example, binding the same element again with unchanged content
            // falls to the else branch and leaves the view untouched.
            this.mComponent = component;
            this.mContentVo = component.getContentVo();
            // Clearing this makes any reply still in flight for the previous element fail the
            // identity check in onGetPortalContent.
            this.mPendingRequest = null;
            LogUtil.e("tag", "setPortalComponent mComponent " + mComponent.getContent());

            // Needs data but carries none: show the cached copy without saving it again, or the
            // loader when no copy exists, and then fetch fresh content in either case.
            if (needPortalData(component) && component.getContentVo() == null) {
                PortalContentVo contentVo = PortalCache.getInstance().getContent(mComponent.getCacheKey());
                if (contentVo != null) {
                    LogUtil.e("tag", "setPortalComponent local " + this + " " + contentVo.getItems());
                    showPortalContent(contentVo, false);
                } else if (progressView != null){
                    progressView.setVisibility(View.VISIBLE);
                }

                // The request object is kept so that its reply can be matched by identity.
                mPendingRequest = mComponent.toAppRequest();
                mPresenter.getPortalContent(mPendingRequest);
            } else {
                LogUtil.e("tag", "setPortalComponent false " + this);
                // Content is already present or not needed, so the row is drawn at once with the
                // flag false.
                setPortalComponent(false);
            }
        } else {
            // Same element with unchanged content: the current view is kept and no request is
            // sent.
            LogUtil.e("tag", "setPortalComponent empty " + this + " " + mComponent.getContent());
        }


    }

    /**
     * Used both in the rebind check and to decide whether to fetch.
     */
    private boolean needPortalData(AppPortalElementVo component) {
        // element type 13 never loads portal content
        return component.needPortalContent() && component.getElementType() != 13;
    }

    /**
     * The flag is true only when the row is drawn from cached content. It is false after a network
     * reply and when the element already carried its content.
     */
    protected abstract void setPortalComponent(boolean showProgress);

    /**
     * In card style the divider stays hidden whatever show says; this reads mComponent, so an
     * element must be bound first.
     */
    protected void showDividerView(boolean show) {
        if (dividerView != null) {
            if (cardContainer != null && mComponent.showCardStyle()) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(show? View.VISIBLE : View.GONE);
            }

        }
    }


    /**
     * Empty data removes the whole row through hide; otherwise the data view is shown and the
     * empty view hidden.
     */
    protected void setHide(boolean isEmpty, View dataView) {
        if (isEmpty) {
            hide();
        } else {
            showEmptyView(isEmpty, dataView);
        }
    }

    /**
     * Without an empty view in the layout, the data view is shown even for empty data, and
     * dataView is not recorded.
     */
    protected void showEmptyView(boolean isEmpty, View dataView) {
        if (emptyView == null) {
            dataView.setVisibility(View.VISIBLE);
            return;
        }

        this.dataView = dataView;
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetPortalContent(AppRequest appRequest, PortalContentVo result) {
        // Compares object identity, so only the reply to the latest request is drawn.
        if (appRequest != mPendingRequest) {
            return;
        }
        showPortalContent(result, true);
    }

    /**
     * The result reaches the subclass only through the cache save. setPortalComponent receives
     * just the flag, which is true for cached data (save false) and false for network data.
     */
    private void showPortalContent(PortalContentVo result, boolean save) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }

        if (save) {
            PortalCache.getInstance().saveContent(mComponent, result);
        }

        LogUtil.e("tag", "setPortalComponent web " + this + " " + result.getItems());
        setPortalComponent(!save);
    }

    public void onContentLoad() {

    }

    @Override
    public void showError(String errMsg) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }

        if (dataView == null || !dataView.isShown()) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                hide();
            }
        }
    }

    public void onShownChanged(boolean show) {
    }

    /**
     * Restores the wrap-content height, undoing the one-pixel height set by hide.
     */
    protected void show() {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        itemView.setVisibility(View.VISIBLE);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(params);
    }

    /**
     * Keeps the row in the adapter but makes it invisible at 1px high, strips the card styling and
     * hides the card, then posts EventRemoveElement with the element id when an element is bound.
     */
    protected void hide() {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        itemView.setVisibility(View.INVISIBLE);
        params.height = 1;
        itemView.setLayoutParams(params);

        if (cardContainer != null) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cardContainer.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = -CommonUtils.dp2px(4);
            cardContainer.setCardElevation(0);
            cardContainer.setMaxCardElevation(0);
            cardContainer.setRadius(0);

            cardContainer.setContentPadding(0, 0, 0, 0);

            cardContainer.requestLayout();

            cardContainer.setVisibility(View.GONE);
        }

        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }

        if (mComponent != null) {
            EventBus.getDefault().post(new EventRemoveElement(mComponent.getElementId()));
        }
    }

    public void showProgress() {

    }

    public void hideProgress() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Returns 0 for null or unparsable input; for example "1.5" gives 1.5f and "abc" gives 0.
     */
    protected float getFloatValue(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns false when it opened the config's more-action URL itself, and true when the caller
     * should handle the tap, which includes the case where no element is bound.
     */
    protected boolean clickChildMore(Context context) {
        if (mComponent == null) {
            return true;
        }

        //二级页面
        if (mComponent.getConfigVo() != null && mComponent.getConfigVo().getMoreAction() != null && !TextUtils.isEmpty(mComponent.getConfigVo().getMoreAction().getUrl())) {
            CommonRedirectActivity.startActivity(context, mComponent.getConfigVo().getMoreAction().getUrl());
            return false;
        }

        return true;
    }

    /**
     * Replaces the literal placeholders portalName, portalId, elementName and elementId in the id;
     * an empty name leaves its placeholder as it is. The event is sent only when a bound element
     * has a non-empty id. For example, "home_portalId_elementId" with portal id 7 and element id
     * "a1" becomes "home_7_a1".
     */
    protected void sendAnalyticsEvent(String analyticsId) {
        if (portalInfo != null) {
            if (!TextUtils.isEmpty(portalInfo.getPortalName())) {
                analyticsId = analyticsId.replace("portalName", portalInfo.getPortalName());
            }

            analyticsId = analyticsId.replace("portalId", ""+portalInfo.getPortalId());
        }

        if (mComponent != null) {
            if (!TextUtils.isEmpty(mComponent.getElementName())) {
                analyticsId = analyticsId.replace("elementName", mComponent.getElementName());
            }
            if (!TextUtils.isEmpty(mComponent.getElementId())) {
                analyticsId = analyticsId.replace("elementId", mComponent.getElementId());
                AnalyticsManager.getInstance().sendAnalyticsDot(analyticsId);
            }
        }
    }

    /**
     * In this class portalInfo is read only by sendAnalyticsEvent.
     */
    public void setPortalInfo(AppPortalVo portalInfo) {
        this.portalInfo = portalInfo;
    }
}

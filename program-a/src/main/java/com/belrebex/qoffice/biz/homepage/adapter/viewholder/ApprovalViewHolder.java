/*
 * Shows approval notices as a swipeable pager with one page per content item. A dot strip and left
 * and right arrows track the current page. setPortalComponent builds the pages, the adapter and
 * the dot view, then hooks page changes to setSelectView. setSelectView updates the dots and arrow
 * visibility from the page position and the pageSize field. The click handler moves the pager one
 * page or opens the config URL. pageSize is shared state across these three methods and is set
 * anew on each bind that has items.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.BackgroundDrawableUtils;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.adapter.ApprovalPagerAdapter;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ApprovalViewHolder extends BasePortalViewHolder {

    @BindView(R.id.tv_approval_name)
    TextView tvApprovalName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.vp_approval)
    ViewPager vpApproval;
    @BindView(R.id.hint_view)
    FrameLayout hintLayout;
    @BindView(R.id.fi_left)
    FontIcon fiLeft;
    @BindView(R.id.fi_right)
    FontIcon fiRight;

    private Context mContext;
    /**
     * Number of pages from the last bind that had items, and 0 before that. setSelectView uses it
     * to decide when to hide the right arrow.
     */
    private int pageSize;

    public ApprovalViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        ButterKnife.bind(this, itemView);
        // Both arrow buttons get the same rounded background from 15dp values, c_gray1, a 1dp
        // value and c_gray3, built once here rather than on each bind.
        fiLeft.setBackground(BackgroundDrawableUtils.getDrawable(CommonUtils.dp2px(15), CommonUtils.dp2px(15), CommonUtils.dp2px(15), CommonUtils.dp2px(15),
                context.getResources().getColor(R.color.c_gray1), CommonUtils.dp2px(1), context.getResources().getColor(R.color.c_gray3)));

        fiRight.setBackground(BackgroundDrawableUtils.getDrawable(CommonUtils.dp2px(15), CommonUtils.dp2px(15), CommonUtils.dp2px(15), CommonUtils.dp2px(15),
                context.getResources().getColor(R.color.c_gray1), CommonUtils.dp2px(1), context.getResources().getColor(R.color.c_gray3)));
    }

    @Override
    public void setPortalComponent(boolean showCardStyle) {
        // A card with no content is hidden at once.
        if (!hasContent()) {
            hide();
            return;
        }
        // The subtitle is written only when it is non-empty. Otherwise the label keeps its current
        // text.
        if (mComponent.getConfigVo() != null && !TextUtils.isEmpty(mComponent.getConfigVo().getSubTitle())) {
            tvApprovalName.setText(mComponent.getConfigVo().getSubTitle());
        }

        if (mComponent.getContentVo() != null) {
            List<ItemDTOVo> itemList = mComponent.getContentVo().getItems();
            if (CollectionsUtil.isNotEmpty(itemList)) {
                //显示最新审批通知的时间
                tvTime.setText(TimeUtils.formatSimpleDate4(itemList.get(0).getTime()));
                // Pages are built fresh on every bind, so any pages from earlier binds are
                // replaced when the new adapter is set.
                List<View> itemViewList = new ArrayList<>();
                pageSize = itemList.size();
                for (int i = 0; i < pageSize; i++) {
                    ItemDTOVo itemDTO = itemList.get(i);
                    // Inflated with no parent because the pager adapter adds the page to its
                    // container.
                    View viewItem = View.inflate(mContext, R.layout.layout_portal_approval_item, null);
                    SimpleDraweeView sdvAvatar = viewItem.findViewById(R.id.sdv_avatar);
                    sdvAvatar.setImageURI(itemDTO.getUrl());
                    TextView tvDetail = viewItem.findViewById(R.id.tv_title);
                    TextView tvCheck = viewItem.findViewById(R.id.tv_action);

                    // Only status codes 0 to 5 set the detail text. Any other code leaves tv_title
                    // with the text from the page layout.
                    switch (itemDTO.getStatus()) {
                        case 0:
                            //待审批
                            tvDetail.setText("待 " + itemDTO.getUser() + " 审批");
                            break;
                        case 1:
                            //已同意
                            tvDetail.setText(itemDTO.getUser() + " 已同意");
                            break;
                        case 2:
                            //已拒绝
                            tvDetail.setText(itemDTO.getUser() + " 已拒绝");
                            break;
                        case 3:
                            //已撤销
                            tvDetail.setText(itemDTO.getUser() + " 已撤销");
                            break;
                        case 4:
                            //已回退
                            tvDetail.setText(itemDTO.getUser() + " 已回退");
                            break;
                        case 5:
                            //已删除
                            tvDetail.setText(itemDTO.getUser() + " 已删除");
                            break;
                        default:
                            break;
                    }
                    // The action button shows only when the item has a non-empty action. It then
                    // gets a rounded white background with a c_gray3 border.
                    if (TextUtils.isEmpty(itemDTO.getAction())) {
                        tvCheck.setVisibility(View.GONE);
                    } else {
                        tvCheck.setVisibility(View.VISIBLE);
                        tvCheck.setBackground(BackgroundDrawableUtils.getDrawable(CommonUtils.dp2px(16), CommonUtils.dp2px(16), CommonUtils.dp2px(16), CommonUtils.dp2px(16),
                                mContext.getResources().getColor(R.color.c_white), CommonUtils.dp2px(1), mContext.getResources().getColor(R.color.c_gray3)));
                    }

                    itemViewList.add(viewItem);
                }
                ApprovalPagerAdapter adapter = new ApprovalPagerAdapter(mContext, itemViewList);
                vpApproval.setAdapter(adapter);
                // Setting the offscreen limit to the page count keeps every page alive, so swiping
                // never re-creates a page.
                vpApproval.setOffscreenPageLimit(pageSize);

                //hint自定义属性
                final ShapeHintView hintView = new ShapeHintView(mContext, CommonUtils.dp2px(7)) {

                    @Override
                    public Drawable makeFocusDrawable() {
                        // The dots use the approval-specific focus and normal drawables instead of
                        // the hint view's defaults.
                        return getResources().getDrawable(R.drawable.hint_approval_focus);
                    }

                    @Override
                    public Drawable makeNormalDrawable() {
                        return getResources().getDrawable(R.drawable.hint_approval_normal);
                    }
                };
                // One dot per page, centred both ways in the hint container.
                hintView.initView(pageSize, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                // The container is cleared first so that binding again does not stack a second dot
                // strip beside the old one.
                hintLayout.removeAllViews();
                hintLayout.addView(hintView);
                // Syncs the dots and arrows with the pager's current page right away, before any
                // swipe happens.
                setSelectView(vpApproval.getCurrentItem(), hintView);

                vpApproval.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Each selected page, whether reached by a swipe or by an arrow click,
                        // runs through setSelectView.
                        setSelectView(position, hintView);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                hide();
            }
        } else {
            hide();
        }
    }

    /**
     * The left arrow shows except on the first page, and the right arrow shows except on the last.
     * For example, with pageSize 3: position 0 shows only right, position 1 shows both, and
     * position 2 shows only left. With a single page both are hidden.
     */
    private void setSelectView(int position, ShapeHintView hintView) {
        hintView.setCurrent(position);
        fiLeft.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        fiRight.setVisibility(position < pageSize - 1 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tv_more, R.id.fi_right, R.id.fi_left})
    public void onViewClicked(View view) {
        // One handler serves three views, so it branches on the clicked view's ID.
        switch (view.getId()) {
            case R.id.tv_more:
                // With no config object, the more link does nothing.
                if (mComponent.getConfigVo() != null) {
                    CommonRedirectActivity.startActivity(mContext, mComponent.getConfigVo().getUrl());
                }
                break;
            case R.id.fi_right:
                if (vpApproval.getCurrentItem() < pageSize) {
                    // A page change here fires onPageSelected, which updates the dots and arrows.
                    vpApproval.setCurrentItem(vpApproval.getCurrentItem() + 1);
                }
                break;
            case R.id.fi_left:
                // The guard stops the pager from being asked for a page before the first.
                if (vpApproval.getCurrentItem() > 0) {
                    vpApproval.setCurrentItem(vpApproval.getCurrentItem() - 1);
                }
                break;
            default:
                break;
        }
    }
}

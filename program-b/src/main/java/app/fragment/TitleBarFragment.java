/*
 * Provides shared header behaviour for the main-tab fragments. It lays out the pull-down icon and
 * bold title, loads the user's avatar, wires the avatar and name to the drawer host, and fills the
 * quick-entry icons, moving any overflow into a popup menu. All methods work on the views from
 * getHeaderViews and the header binding from fileOrderAdapter. refreshUserHead clears the avatar
 * and name click listeners, so bindDrawerToggle must run after it for the drawer toggle to stay
 * attached. Entry clicks share one login gate: an item flagged as needing login opens only when
 * loginIfNotLogged returns false.
 */
package app.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.R;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.valvirio.service.provider.IWplPageJumpServiceProvider;
import com.makeramen.roundedimageview.RoundedImageView;

import app.callback.ActivityView;
import app.common.AppContext;
import app.common.util.DensityUtil;
import app.image.util.BitmapUtils;
import app.image.util.ImageLoader;
import app.service2.ServiceLocator;
import app.theme.MainHeaderBinding;
import app.theme.MainHeaderBinding.MainHeaderViews;
import app.theme.PageFrame;
import app.util.ContextHelper;
import app.util.ImPluginManager;
import app.util.LayoutKt;
import d.j.g.event.EventMessage;
import app.ui.fragment.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import popupkit.menu.BasePopupHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public abstract class TitleBarFragment extends BaseFragment {

    /**
     * Both providers are looked up once, when the fragment object is built. The click handlers use
     * pageJumpProvider, and the avatar code reads login state and user info from commonInfo.
     */
    public final ICommonInfoProvider commonInfo = ServiceLocator.getService(ICommonInfoProvider.class);
    public final IWplPageJumpServiceProvider pageJumpProvider = ServiceLocator.getService(IWplPageJumpServiceProvider.class);

    /** The page frame under the name the main tabs use (MainMineFragment); cleared in their onDestroyView. */
    public PageFrame pageControl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView, so pageFrame is already set when its value is copied into
        // pageControl.
        pageControl = pageFrame;
        return view;
    }

    /** The pull-down icon beside the bar's title. */
    public void setupPulldownNav() {
        // Passes the title layout's own id, so the icon sits to the right of the whole title
        // layout. findViewById on that layout then returns the layout itself, and the height
        // change applies only if that layout is a TextView.
        setupPulldownNav(getHeaderViews().titleLayout.getId());
    }

    /**
     * Places the pull-down icon to the right of the view with avoidId. It makes both the icon and
     * that title view fill the bar's height, so the icon and the title text centre on the same
     * line.
     */
    public void setupPulldownNav(int avoidId) {
        MainHeaderViews headerViews = getHeaderViews();
        NbImageView navIcon = headerViews.navIcon;
        navIcon.setImageResource(R.mipmap.img_nav_pulldown);
        navIcon.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams iconLayoutParams = navIcon.getLayoutParams();
        // Only RelativeLayout params can carry the RIGHT_OF rule; under any other parent the icon
        // is shown but stays where it is.
        if (iconLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconLayoutParams;
            layoutParams.height = -1; //MATCH_PARENT
            layoutParams.width = -2; //WRAP_CONTENT
            navIcon.setPadding(DensityUtil.dpToPx(6), 0, DensityUtil.dpToPx(6), 0);
            layoutParams.leftMargin = 0;
            // Both the left margin and the start margin are zeroed, so neither LTR nor RTL layout
            // keeps an old offset; the 6dp padding gives the spacing instead.
            layoutParams.setMarginStart(0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, avoidId);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Removes any tint left on the shared icon so the pull-down image shows in its own
            // colours.
            navIcon.clearColorFilter();
            navIcon.setLayoutParams(layoutParams);
        }

        View titleLayout = headerViews.titleLayout;
        if (titleLayout != null) {
            View titleView = titleLayout.findViewById(avoidId);
            if (titleView instanceof TextView) {
                TextView titleTv = (TextView) titleView;
                ViewGroup.LayoutParams titleLayoutParams = titleTv.getLayoutParams();
                titleLayoutParams.height = -1; //MATCH_PARENT
                titleTv.setLayoutParams(titleLayoutParams);
            }
        }
    }

    /**
     * Returns the hosting activity only when it implements ActivityView. It returns null when the
     * fragment is detached or hosted by another activity type, so callers must check.
     */
    public ActivityView getDrawerHost() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ActivityView) {
            return (ActivityView) activity;
        }

        return null;
    }

    /**
     * Builds, but does not show, a popup with one row per bean in showMoreList, in list order.
     * Returns null when the fragment has no activity; an empty list gives an empty popup.
     */
    public BasePopupHelper buildQuickEnterDialog(List<QuickBean> showMoreList) {

        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }

        final BasePopupHelper popup = new BasePopupHelper(fileOrderAdapter.getContext(), 1);
        LinearLayout menuItems = new LinearLayout(getContext());
        menuItems.setOrientation(LinearLayout.VERTICAL);
        for (final QuickBean quickBean : showMoreList) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.wpl_quick_enter_item, null);
            ImageView ivIcon = contentView.findViewById(R.id.iv_icon);
            TextView tvText = contentView.findViewById(R.id.tv_text);

            Glide.with(activity).load(quickBean.getImgurl())
                    .apply(RequestOptions.placeholderOf(quickBean.getIconRes())).into(ivIcon);
            tvText.setText(quickBean.getName());

            // The bean is stored as the row's tag and read back in onClick, so the handler ignores
            // any row whose tag is not a QuickBean.
            contentView.setTag(quickBean);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag();
                    if (tag instanceof QuickBean) {
                        QuickBean quickBean = (QuickBean) tag;

                        // A value of 1 marks an entry that needs login. If loginIfNotLogged
                        // returns false the user counts as logged in and the entry opens;
                        // otherwise only the login flow runs.
                        if (quickBean.getIsclickneedlogin() == 1) {

                            if (!pageJumpProvider.loginIfNotLogged(activity)) {
                                ContextHelper.getInstance().openEntrance(TitleBarFragment.this, activity, quickBean);
                            }
                        } else {
                            ContextHelper.getInstance().openEntrance(TitleBarFragment.this, activity, quickBean);
                        }
                        // The popup closes after any row tap, including a tap that only started
                        // the login flow.
                        popup.dismiss();
                    }
                }
            });

            menuItems.addView(contentView);
        }

        // Shifts the popup 10dp to the left of its anchor.
        popup.setXOffset(DensityUtil.dpToPx(AppContext.getApplication(),-10));
        popup.setContentView(menuItems);

        return popup;
    }

    /**
     * Styles the title. When its params are RelativeLayout params, it also caps the title's width
     * so the text does not run under the quick icons.
     */
    public void setTitleText(TextView titleTV, String titleText) {
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText(titleText);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.base_title_font_size));
        titleTV.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.text_black));
        titleTV.setTypeface(Typeface.DEFAULT_BOLD);

        NbImageView[] quickIcons = getHeaderViews().quickIcons;
        ViewGroup.LayoutParams titleLayoutParams = titleTV.getLayoutParams();
        if (titleLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayoutParams;

            //title宽度不超过最后一个可见快捷按钮左边界减去90dp
            for (int i = quickIcons.length - 1; i >= 0; i--) {
                ImageView icon = quickIcons[i];
                if (icon.getVisibility() == View.VISIBLE) {
                    // getLeft gives the icon's position from the last layout pass, so the cap
                    // reflects where the icons were last laid out.
                    int visibleIconWidth = icon.getLeft();
                    int maxWidth = visibleIconWidth - DensityUtil.dpToPx(90);

                    Paint paint = new Paint();
                    // The paint is used only to measure titleText at the title's font size.
                    paint.setTextSize(DensityUtil.spToPx(getResources().getInteger(R.integer.base_title_font_size)));
                    paint.setColor(ContextCompat.getColor(AppContext.getApplication(), R.color.white));
                    Rect rect = new Rect();
                    paint.getTextBounds(titleText, 0, titleText.length(), rect);
                    layoutParams.width = Math.min(rect.width() + DensityUtil.dpToPx(20), maxWidth);
                    titleTV.setLayoutParams(layoutParams);

                    break;
                }
            }
        }
    }

    /**
     * Resets the avatar and name to their base size and font, removes their click listeners, and
     * loads the avatar. Call bindDrawerToggle afterwards to attach the drawer listener again.
     */
    public void refreshUserHead() {
        final MainHeaderViews headerViews = getHeaderViews();
        final NbImageView headImage = headerViews.headImage;
        DrawableText headName = headerViews.headName;
        headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LayoutKt.setLayoutSizeDp(headImage, getResources().getInteger(R.integer.base_head_icon_width),
                getResources().getInteger(R.integer.base_head_icon_height));

        headImage.setVisibility(View.VISIBLE);
        headImage.setRound(true);
        headImage.clearColorFilter();
        headImage.setOnClickListener(null);

        headName.setOnClickListener(null);
        headName.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.base_head_font_size));
        // The name gets the same size as the image, and bringToFront keeps it drawn above the
        // image.
        headName.bringToFront();

        LayoutKt.setLayoutSizeDp(headName, getResources().getInteger(R.integer.base_head_icon_width),
                getResources().getInteger(R.integer.base_head_icon_height));

        //设置用户头像
        if (commonInfo.isLogin()) {
            String myHeadUrl = commonInfo.getMyHeadUrl();
            JSONObject userInfo = commonInfo.getUserInfo();
            ImageLoader.loadImageAuto(headImage, headName, userInfo.optString("displayname"), userInfo.optString("src")
                    , userInfo.optString("backgroundcolor"), myHeadUrl, BitmapUtils.parseBoolean(userInfo.optString("photoexist")));
        } else {
            headImage.setImageResource(R.mipmap.ic_launcher);
        }

        // Applies 22 as a 22dp start margin; see setHeadIconsGravity.
        setHeadIconsGravity(22);
    }

    /**
     * Uses the argument as a start margin in dp on both the avatar image and the name, keeping the
     * two aligned.
     */
    public void setHeadIconsGravity(int headerHeight) {
        final MainHeaderBinding.MainHeaderViews headerViews = getHeaderViews();
        final View[] views = {headerViews.headImage, headerViews.headName};

        for (View view : views) {
            LayoutKt.setMarginDp(view, headerHeight, Gravity.START);
        }
    }

    /**
     * Shows the header and the drawer view. Only when the host is an ActivityView does it make
     * taps on the avatar or name switch the drawer state.
     */
    public void bindDrawerToggle() {
        MainHeaderBinding headerBinding = fileOrderAdapter.getHeaderBinding();
        headerBinding.show();
        fileOrderAdapter.getDrawerView().setVisibility(View.VISIBLE);

        final ActivityView activity = getDrawerHost();
        if (activity != null) {
            MainHeaderViews headerViews = getHeaderViews();

            View.OnClickListener listener = v -> {
                // When the user is not logged in, a tap only starts the login flow. Otherwise an
                // open host gets onCreate2 and a closed host gets onClose.
                if (!pageJumpProvider.loginIfNotLogged(this)) {
                    if (activity.isOpen()) {
                        activity.onCreate2();
                    } else {
                        activity.onClose();
                    }
                }
            };
            headerViews.headImage.setOnClickListener(listener);
            headerViews.headName.setOnClickListener(listener);
        }
    }

    /**
     * Fills the header icons from the end: beans are reversed, so the first bean lands on the last
     * icon index. The list passed in is changed in place (an entry removed, the more entry
     * inserted, the first items reversed), so it must be mutable.
     */
    public void setQuickIcons(List<QuickBean> quickBeans) {
        QuickBean groupNotifyBean = null;
        for (QuickBean quickBean : quickBeans) {
            if (quickBean.isCreateGroup()) {
                groupNotifyBean = quickBean;
                break;
            }
        }

        // Only the first create-group bean is removed, and only while IM notifications are off.
        if (groupNotifyBean != null && !ImPluginManager.getInstance().isNotifyEnabled()) {
            //未开启会话通知不显示该快捷方式
            quickBeans.remove(groupNotifyBean);
        }

        int quickSize = quickBeans.size();
        NbImageView[] quickIcons = getHeaderViews().quickIcons;

        List<QuickBean> showMoreList = new ArrayList<>();
        // Example with beans A,B,C,D,E: the more entry M goes in at index 2, giving A,B,M,C,D,E.
        // The shown part is A,B,M and showMoreList gets C,D,E. With three or fewer beans there is
        // no more entry and all of them are shown.
        if (quickSize > 3) {
            //添加显示更多
            quickBeans.add(2, QuickBean.getSHOW_MORE_BEAN());

            quickSize = 3;
            for (int i = 3; i < quickBeans.size(); i++) {
                showMoreList.add(quickBeans.get(i));
            }
        }

        List<QuickBean> quickList = quickBeans.subList(0, quickSize);
        // subList is a view of quickBeans, so reversing it reorders quickBeans too. The shown
        // order becomes M,B,A, which puts M on quickIcons[0].
        Collections.reverse(quickList);

        // Icons past the shown count are not hidden here, and beans past the icon count are not
        // shown.
        for (int i = 0; i < quickList.size() && i < quickIcons.length; i++) {
            NbImageView icon = quickIcons[i];
            icon.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams iconLayoutParams = ((RelativeLayout.LayoutParams) icon.getLayoutParams());
            iconLayoutParams.height = DensityUtil.dpToPx(getResources().getInteger(R.integer.base_quick_icon_height));
            iconLayoutParams.width = DensityUtil.dpToPx(getResources().getInteger(R.integer.base_quick_icon_height));
            // Margins are set only when there is an overflow entry: index 0, which holds the more
            // entry, gets a 17dp end margin and the others get 10dp. Without overflow, existing
            // margins stay.
            if (showMoreList.isEmpty()) {
                //不需要间距
            } else {
                if (i == 0) {
                    iconLayoutParams.setMarginEnd(DensityUtil.dpToPx(17));
                } else {
                    iconLayoutParams.setMarginEnd(DensityUtil.dpToPx(10));
                }
            }

            QuickBean quickBean = quickList.get(i);
            Glide.with(this).load(quickBean.getImgurl()).apply(RequestOptions.placeholderOf(quickBean.getIconRes())).into(icon);
            icon.clearColorFilter();

            icon.setOnClickListener(v -> {
                // The more entry is recognised by its rowguid "show_more". The popup is rebuilt
                // from showMoreList on every tap.
                if (TextUtils.equals(quickBean.getRowguid(), "show_more")) {
                    if (!showMoreList.isEmpty()) {
                        BasePopupHelper popupHelper = buildQuickEnterDialog(showMoreList);
                        if (popupHelper != null) {
                            popupHelper.setPosition(3);
                            popupHelper.setAnimationStyle(1);
                            popupHelper.showAsDropDown(icon);
                            popupHelper.setBackgroundAlpha(0.3f);
                        }
                    }
                } else {
                    Context context = getContext();
                    if (context != null) {
                        // Uses the same login gate as buildQuickEnterDialog, but with this
                        // fragment, and skips the tap when the fragment is detached.
                        if (quickBean.getIsclickneedlogin() == 1) {
                            if (!pageJumpProvider.loginIfNotLogged(this)) {
                                ContextHelper.getInstance().openEntrance(this, context, quickBean);
                            }
                        } else {
                            ContextHelper.getInstance().openEntrance(this, context, quickBean);
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing when there is no header binding. Otherwise it colours the header background,
     * then initialises the layout before the listeners.
     */
    public void initView() {
        MainHeaderBinding binding = fileOrderAdapter.getHeaderBinding();

        if (binding != null) {
            binding.setBackgroundColor(ContextCompat.getColor(AppContext.getApplication(), R.color.main_fragment_grey_background));
            binding.initLayout();
            binding.initListeners();
        }
    }

    public void onReceiveMsg(EventMessage eventMessage) {
        // The grouped codes all reload the avatar; every other code is ignored.
        switch (eventMessage.code) {
            //这些事件需要刷新头像
            case 4098:
            case 28673:
            case 36880:
            case 36881:
            case 36866: {
                MainHeaderViews headerViews = getHeaderViews();
                // Unlike refreshUserHead, this path checks for missing views, leaves sizes and
                // listeners untouched, and hides the name when logged out.
                if (headerViews != null) {
                    RoundedImageView headImage = headerViews.headImage;
                    TextView headName = headerViews.headName;

                    if (headImage != null && headName != null) {
                        //设置用户头像
                        if (commonInfo.isLogin()) {
                            JSONObject userInfo = commonInfo.getUserInfo();
                            ImageLoader.loadImageAuto(headImage, headName, userInfo.optString("displayname"), userInfo.optString("src")
                                    , userInfo.optString("backgroundcolor"), commonInfo.getMyHeadUrl(), BitmapUtils.parseBoolean(userInfo.optString("photoexist")));
                        } else {
                            headImage.setImageResource(R.mipmap.ic_launcher);
                            headName.setVisibility(View.GONE);
                        }
                    }
                }
            }
            break;

            default:
                break;
        }
    }
}

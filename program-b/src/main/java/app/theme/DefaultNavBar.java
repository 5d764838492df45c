/*
 * Inflates the navigation bar layout, gathers its child views into a MainHeaderViews holder,
 * styles them from the current theme and stretches the bar to cover the status bar area. The
 * constructor order matters: initViews fills rootView and views, applyTheme reads those views, and
 * adjustForStatusBar changes navRoot's size and padding last. Most setters check the view they
 * touch for null and do nothing if it is missing. Clicks from every view given a listener in
 * initViews come back through onClick, which matches the view by identity and calls the matching
 * NavBarListener method. The color and background setters accept either an Integer or a String.
 */
package app.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.core.structure.R;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.NbTextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import app.common.util.DeviceInfo;
import app.logging.Logger;

/**
 * The standard navigation bar inflated from frm_nb_style1. Every click is forwarded to a
 * NavBarListener, with right-side items identified by their index.
 */
public class DefaultNavBar implements View.OnClickListener, MainHeaderBinding {
    // Views
    public MainHeaderViews views;

    // Listener
    public NavBarListener listener;
    /**
     * The inflated layout root handed out by getRootView; navRoot and the other views are looked
     * up within it by id.
     */
    public View rootView;
    /**
     * Used for inflation, dimension lookups and turning color resource ids into color ints.
     */
    public Context context;


    /**
     * The listener may be null, in which case onClick ignores every click.
     */
    public DefaultNavBar(Context context, NavBarListener listener) {
        this.context = context;
        this.listener = listener;
        initViews();
        // Must run after initViews, because applying the theme dereferences views.navRoot without
        // a null check.
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
        // Runs once here; calling it again would add the status bar height to the top padding a
        // second time.
        adjustForStatusBar();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    // Add a hook to hide/show nav bar
    @Override
    public void showNavBar() {
        if (views.navRoot != null) {
            views.navRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNavBar() {
        if (views.navRoot != null) {
            views.navRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleText(String title) {
        if (views.title != null) {
            views.title.setText(title);
        }
    }

    @Override
    public void setTitles(String left, String right) {
        // TextUtils.isEmpty treats null and "" alike, so either value hides the subtitle rather
        // than showing blank text.
        setTitleText(left);
        if (views.subtitle != null) {
            if (TextUtils.isEmpty(right)) {
                views.subtitle.setVisibility(View.GONE);
            } else {
                views.subtitle.setText(right);
                views.subtitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setCustomTitle(View customTitleView) {
        // Swaps the normal title for the given view; any earlier custom view is removed first, and
        // nothing changes unless both layouts exist.
        if (views.titleLayout != null && views.customTitleLayout != null) {
            views.titleLayout.setVisibility(View.GONE);
            views.customTitleLayout.setVisibility(View.VISIBLE);
            views.customTitleLayout.removeAllViews();
            views.customTitleLayout.addView(customTitleView);
        }
    }

    @Override
    public void setLeftImage(Object image) {
        // An Integer is used as a drawable id, a String as a drawable resource name resolved
        // through ResManager, and any other type is ignored.
        if (views.backIcon != null && image != null) {
            if (image instanceof Integer) {
                views.backIcon.setImageResource((int) image);
            } else if (image instanceof String) {
                views.backIcon.setImageResource(ResManager.getDrawableInt((String) image));
            }
        }
    }

    @Override
    public void hideLeftIcon() {
        if (views.backIcon != null) {
            views.backIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLeftIcon() {
        if (views.backIcon != null) {
            views.backIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRightIcon(boolean visible, @DrawableRes int imageId) {
        // The title's clickability follows the arrow's visibility, so both change together in a
        // single call.
        if (views.titleLayout != null && views.titleArrow != null) {
            views.titleLayout.setClickable(visible);
            if (visible) {
                views.titleArrow.setImageResource(imageId);
                views.titleArrow.setVisibility(View.VISIBLE);
            } else {
                views.titleArrow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideDivider() {
        if (views.divider != null) {
            views.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public MainHeaderBinding.MainHeaderViews getViews() {
        return views;
    }

    /**
     * Apply the given theme to the nav bar.
     */
    @Override
    public void applyTheme(ThemeBean theme) {
        // The theme must not be null, since its fields are read without a check; the back icon's
        // tint comes from applyTextColor, which sets a filter on the view, so it also covers the
        // image set on the next line.
        applyTextColor(theme.topbarButtonTextColor);
        setLeftImage(theme.topbarBackImage);
        setBackgroundStyle(theme.topbarBackground);
        setTitleColor(theme.topbarTitleTextColor);

        // Apply horizontal padding if present
        if (views.navRoot.findViewById(R.id.rlnb) != null) {
            // A negative value means unset, but once either side is set both are applied. For
            // example, left 16 and right -1 give setPadding(16, top, -1, bottom). The top and
            // bottom values are taken from navRoot rather than from rlnb.
            if (theme.nbMarginBean != null
                    && (theme.nbMarginBean.navPaddingLeft >= 0 || theme.nbMarginBean.navPaddingRight >= 0)) {
                views.navRoot.findViewById(R.id.rlnb).setPadding(theme.nbMarginBean.navPaddingLeft,
                        views.navRoot.getPaddingTop(), theme.nbMarginBean.navPaddingRight,
                        views.navRoot.getPaddingBottom());
            }
        }
    }

    @Override
    public void setBackgroundStyle(Object o) {
        // A navigationbar_bgimg mipmap, if one exists, always overrides the theme background, and
        // it is applied before the navRoot null check.
        if (ResManager.getMipmapInt("navigationbar_bgimg") > 0) {
            // The mipmap id is looked up a second time here rather than reused from the check
            // above.
            views.navRoot.setBackgroundResource(ResManager.getMipmapInt("navigationbar_bgimg"));
            return;
        }
        if (views.navRoot == null || o == null) {
            return;
        }
        if (o instanceof Integer) {
            int id = (Integer) o;
            // Zero and negative values are treated as ARGB colors, positive values as drawable
            // ids.
            if (id <= 0) {
                // For example, Color.BLACK is -16777216 and gives a black background, and 0 gives
                // a transparent one.
                views.navRoot.setBackgroundColor(id);
            } else {
                views.navRoot.setBackgroundResource(id);
            }
        } else if (o instanceof String) {
            String color = (String) o;
            if (color.startsWith("#")) {
                try {
                    // A malformed hex string is caught and printed, leaving the previous
                    // background in place.
                    views.navRoot.setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Non-hex strings only log a debug message; the background is left unchanged.
                Logger.logDebug(() -> "导航栏背景只能设置颜色不能设置图片");
            }
        }
    }

    /**
     * Resolves one color and applies it to every left and right item, as text color on text views
     * and as a color filter on icons. Null leaves every item unchanged.
     */
    public void applyTextColor(Object o) {
        if (o == null) {
            return;
        }
        // Kept as black when o is neither an Integer nor a String.
        int c = Color.BLACK;
        if (o instanceof Integer) {
            int color = (Integer) o;
            // Positive values are color resource ids. Other values are ARGB ints, so 0 gives
            // transparent.
            if (color > 0) {
                // ContextCompat.getColor throws Resources.NotFoundException if the id is not a
                // color resource.
                c = ContextCompat.getColor(context, color);
            } else {
                c = color;
            }
        } else if (o instanceof String) {
            String cor = (String) o;
            if (cor.startsWith("#")) {
                // Throws IllegalArgumentException for an invalid hex string, because there is no
                // catch here.
                c = Color.parseColor(cor);
            } else {
                // Any string without a leading # is looked up as a color resource name.
                c = ContextCompat.getColor(context, ResManager.getColorInt(cor));
            }
        }
        // Null entries in either array are skipped, so a layout missing one of the right-side
        // views still works.
        if (views.rightTexts != null) {
            for (TextView item : views.rightTexts) {
                if (item != null) {
                    item.setTextColor(c);
                }
            }
        }
        if (views.rightIcons != null) {
            for (ImageView item : views.rightIcons) {
                if (item != null) {
                    item.setColorFilter(c);
                }
            }
        }
        if (views.backIcon != null) {
            views.backIcon.setColorFilter(c);
        }
        if (views.leftText != null) {
            views.leftText.setTextColor(c);
        }
        if (views.leftIcon != null) {
            views.leftIcon.setColorFilter(c);
        }
        if (views.leftText2 != null) {
            views.leftText2.setTextColor(c);
        }
    }

    @Override
    public void setTitleColor(Object color) {
        if (color == null) {
            return;
        }
        int c = Color.BLACK;
        if (color instanceof Integer) {
            int temp = (Integer) color;
            if (temp > 0) {
                c = ContextCompat.getColor(context, temp);
            } else {
                c = temp;
            }
        } else if (color instanceof String) {
            String cor = (String) color;
            if (cor.startsWith("#")) {
                c = Color.parseColor(cor);
            } else {
                c = ContextCompat.getColor(context, ResManager.getColorInt(cor));
            }
        }
        if (views.title != null) {
            views.title.setTextColor(c);
        }
        if (views.subtitle != null) {
            views.subtitle.setTextColor(c);
        }
        if (views.titleArrow != null) {
            views.titleArrow.setColorFilter(c);
        }
    }

    /**
     * Each view that gets a click listener is used right after lookup, so the layout must contain
     * those ids or this throws a NullPointerException. Calling it again replaces rootView and
     * views with a fresh inflation.
     */
    public void initViews() {
        // Inflated without a parent, so navRoot's layout params come from frm_nb_style1 itself.
        // adjustForStatusBar assumes these are LinearLayout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.frm_nb_style1, null);

        views = new MainHeaderViews();
        views.navRoot = rootView.findViewById(R.id.nbRoot);
        views.divider = rootView.findViewById(R.id.line);
        views.backIcon = rootView.findViewById(R.id.nbLeftIv1);
        views.backIcon.setOnClickListener(this);
        views.leftText = rootView.findViewById(R.id.nbLeftTv1);
        views.leftText.setClickAnimation(true);
        views.leftText.setOnClickListener(this);
        views.leftText2 = rootView.findViewById(R.id.nbLeftTv2);
        views.leftText2.setOnClickListener(this);
        views.leftIcon = rootView.findViewById(R.id.nbLeftIv2);
        views.leftIcon.setOnClickListener(this);

        // The index of each view in these arrays is the position reported to onNbRight.
        views.rightIcons = new NbImageView[4];
        views.rightIcons[0] = rootView.findViewById(R.id.nbRightIv1);
        views.rightIcons[0].setOnClickListener(this);
        views.rightIcons[1] = rootView.findViewById(R.id.nbRightIv2);
        views.rightIcons[1].setOnClickListener(this);
        views.rightIcons[2] = rootView.findViewById(R.id.nbRightIv3);
        views.rightIcons[2].setOnClickListener(this);
        views.rightIcons[3] = rootView.findViewById(R.id.nbRightIv4);
        views.rightIcons[3].setOnClickListener(this);

        views.rightTexts = new NbTextView[2];
        views.rightTexts[0] = rootView.findViewById(R.id.nbRightTv1);
        views.rightTexts[0].setOnClickListener(this);
        views.rightTexts[1] = rootView.findViewById(R.id.nbRightTv2);
        views.rightTexts[1].setOnClickListener(this);

        views.titleLayout = rootView.findViewById(R.id.rl_title);
        // The title only becomes clickable through setRightIcon(true, id).
        views.titleLayout.setClickable(false);
        views.titleLayout.setOnClickListener(this);

        views.customTitleLayout = rootView.findViewById(R.id.nbCustomTitleLayout);

        views.title = rootView.findViewById(R.id.nbTitle);
        views.subtitle = rootView.findViewById(R.id.nbTitle2);

        views.titleArrow = rootView.findViewById(R.id.iv_arrow);
        views.customRightLayout = rootView.findViewById(R.id.nbCustomRightLayout);

        views.customLeftLayout = rootView.findViewById(R.id.nbCustomLeftLayout);

        views.headImage = rootView.findViewById(R.id.nbHeadIv);
        views.headName = rootView.findViewById(R.id.nbHeadTv);
        views.navIcon = rootView.findViewById(R.id.nbNavIv);
        // No click listener is set on the quick icons, the head views or the nav icon, so their
        // clicks never reach onClick.
        views.quickIcons = new NbImageView[3];
        views.quickIcons[0] = rootView.findViewById(R.id.nbQuickIv1);
        views.quickIcons[1] = rootView.findViewById(R.id.nbQuickIv2);
        views.quickIcons[2] = rootView.findViewById(R.id.nbQuickIv3);
    }

    /**
     * If the API level is below LOLLIPOP and the device reports neither kind of status bar
     * support, the bar keeps its layout height and padding.
     */
    public void adjustForStatusBar() {
        // Apply padding for status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || DeviceInfo.supportsTranslucentStatusBar()
                || DeviceInfo.supportsImmersiveStatusBar()) {
            int statusHeight = getStatusBarHeight();
            // The cast throws ClassCastException if navRoot's params are not LinearLayout params.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) views.navRoot.getLayoutParams();
            // The bar height is the base height plus the status bar height. For example, with a 48
            // px base and a 24 px status bar, the bar is 72 px tall with 24 px of extra top
            // padding.
            params.height = context.getResources().getDimensionPixelSize(R.dimen.frm_nb_bg_height) + statusHeight;
            views.navRoot.setLayoutParams(params);
            // Adds to the existing top padding instead of replacing it, which pushes the bar
            // content below the status bar.
            views.navRoot.setPadding(views.navRoot.getPaddingLeft(), views.navRoot.getPaddingTop() + statusHeight,
                    views.navRoot.getPaddingRight(), views.navRoot.getPaddingBottom());
        }
    }

    /**
     * Reads the platform's own status_bar_height dimension by name rather than measuring any
     * window.
     */
    public int getStatusBarHeight() {
        int result = 0;
        Resources res = context.getResources();
        // Returns 0 when the system provides no such dimension, and then no extra space is added.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // With no listener, every click is dropped.
        if (listener != null) {
            // Handle right texts
            if (views.rightTexts != null) {
                // Text views are checked before icons, and each match returns at once, so a view
                // is reported only once.
                for (int i = 0; i < views.rightTexts.length; i++) {
                    if (v == views.rightTexts[i]) {
                        // Text and icon indices overlap, so onNbRight position 0 can mean either
                        // rightTexts[0] or rightIcons[0]; the listener must check v to tell them
                        // apart.
                        listener.onNbRight(v, i);
                        return;
                    }
                }
            }

            if (views.rightIcons != null) {
                for (int i = 0; i < views.rightIcons.length; i++) {
                    if (v == views.rightIcons[i]) {
                        listener.onNbRight(v, i);
                        return;
                    }
                }
            }

            // Only fires for clicks that reach titleLayout; setRightIcon controls whether it
            // accepts them.
            if (v == views.titleLayout) {
                listener.onNbTitle(v);
                return;
            }

            // onNbBack takes no view, unlike the other callbacks.
            if (v == views.backIcon) {
                listener.onNbBack();
                return;
            }

            // All three left views share onNbLeft, so the listener must compare v to tell them
            // apart.
            if (v == views.leftText || v == views.leftIcon || v == views.leftText2) {
                listener.onNbLeft(v);
                return;
            }
        }
    }
}

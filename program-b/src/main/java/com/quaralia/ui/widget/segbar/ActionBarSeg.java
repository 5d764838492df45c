/*
 * Builds a horizontal segmented tab bar from an array of titles: a row of transparent buttons is
 * stacked over a same-sized row of placeholder views, and the first placeholder carries a filled
 * rounded background that slides as the selection indicator. Callers create it with the
 * three-argument constructor, may call setTabWidth, then call build(), which runs
 * applyLayoutParams to turn dp sizes into pixels and creates both rows. A button click runs
 * onClick, which calls selectTab to animate the indicator and notify the listener, then recolors
 * the button texts. Colors come from the current theme through resolveColor.
 */
package com.quaralia.ui.widget.segbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.control.ThemeBean;

import app.common.util.DensityUtil;
import app.theme.ThemeManager;

public class ActionBarSeg extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public OnTabSelectListener listener;
    public LinearLayout tabContainer;
    public String[] titles;
    public View indicatorView;

    /**
     * Zero-based index of the selected tab, used by selectTab to work out how far the indicator
     * moves.
     */
    public int selectedIndex;

    /*
     * 单个tab宽度，像素dp
     */
    public int tabWidth = 90;
    /*
     * 单个tab高度，像素dp
     */
    public int tabHeight = 28;

    public ThemeBean theme;

    /**
     * Pixel offset of the indicator from its laid-out position; it starts at 0 because the
     * indicator is laid out under the first tab.
     */
    public float indicatorX;

    public float textSize = 17;

    /*
     * 样式：
     * -1:tab少于3个时绘制边框背景；
     * 1:始终绘制边框背景；
     * 其他:不绘制边框背景；
     */
    public int style = -1;

    public ActionBarSeg(Context context) {
        super(context);
    }

    public ActionBarSeg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarSeg(Context context, final String[] titles, final OnTabSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.titles = titles;
        this.selectedIndex = 0;
        theme = ThemeManager.getInstance().getCurrentTheme();
        // getDimension returns pixels, so dividing by density gives dp, e.g. 270px at density 3
        // gives 90; applyLayoutParams converts it back to pixels.
        tabWidth = Math.round(context.getResources().getDimension(R.dimen.frm_nb_tab_width) / context.getResources().getDisplayMetrics().density);
        tabHeight = Math.round(context.getResources().getDimension(R.dimen.frm_nb_tab_height) / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Pixel sizes set by applyLayoutParams; itemStep is the distance the indicator moves per tab.
     */
    public int itemWidth;
    public int itemHeight;
    public int itemStep;

    public void selectTab(final int index) {
        float startX = indicatorX;
        // Moving from index 0 to 2 with itemStep 270 gives endX = 0 + 270 * 2 = 540.
        float endX = startX + itemStep * (index - selectedIndex);
        animateIndicator(200, startX, endX);
        indicatorX = endX;
        selectedIndex = index;
        listener.onTabSelected(index);
    }

    /**
     * Returns null when there are no titles; call setTabWidth before this, because
     * applyLayoutParams reads tabWidth here.
     */
    public ActionBarSeg build() {
        if (titles.length < 1) {
            return null;
        }

        applyLayoutParams();

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER);

        GradientDrawable gd = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.frm_nav_tab_btn_bg);
        // The indicator is filled with the unselected text color, so the selected text uses
        // topbarBackground to stand out against it.
        gd.setColor(resolveColor(theme.topbarButtonTextColor));

        //indicator view
        LinearLayout llIndicator = new LinearLayout(context);
        llIndicator.setOrientation(LinearLayout.HORIZONTAL);
        llIndicator.setGravity(Gravity.CENTER);
        for (int index = 0; index < titles.length; index++) {
            LinearLayout.LayoutParams lpIndicatorView = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            View v = new View(context);
            v.setPadding(0, 0, 0, 0);

            // Only the first placeholder shows the indicator; the others stay transparent so that
            // this row has the same width as the button row and lines up under it.
            if (index != 0) {
                v.setBackgroundColor(0x00000000);
            } else {
                indicatorView = v;
                v.setBackgroundDrawable(gd);
            }

            v.setLayoutParams(lpIndicatorView);
            llIndicator.addView(v);
        }
        RelativeLayout.LayoutParams lpIndicator = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, centering the row in this view.
        lpIndicator.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addView(llIndicator, lpIndicator);

        for (int index = 0; index < titles.length; index++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            Button btn = new Button(context);
            btn.setPadding(0, 0, 0, 0);
            btn.setBackgroundColor(0x00000000);
            btn.setOnClickListener(this);
            btn.setLayoutParams(lp);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            btn.setGravity(Gravity.CENTER);
            btn.setText(titles[index]);
            if (index == 0) {
                // Tab 0 starts selected, so its text gets the color used for selected tabs.
                btn.setTextColor(resolveColor(theme.topbarBackground));
            } else {
                btn.setTextColor(resolveColor(theme.topbarButtonTextColor));
            }
            tabContainer.addView(btn);
        }

        // Same centered params as the indicator row; being added later, the buttons draw on top of
        // the indicator.
        addView(tabContainer, lpIndicator);

        return this;
    }

    /**
     * Null or an unsupported type gives black; a positive Integer is read as a color resource id
     * and any other Integer as the color value; a String starting with "#" is parsed, and any
     * other String is looked up as a color resource name.
     */
    public int resolveColor(Object colorO) {
        int color = Color.BLACK;
        if (colorO == null) {
            return color;
        } else if (colorO instanceof Integer) {
            int colorRes = (int) colorO;
            if (colorRes > 0) {
                color = ContextCompat.getColor(getContext(), colorRes);
            } else {
                color = colorRes;
            }
        } else if (colorO instanceof String) {
            String colorStr = (String) colorO;
            if (colorStr.startsWith("#")) {
                color = Color.parseColor(colorStr);
            } else {
                color = ContextCompat.getColor(getContext(), ResManager.getColorInt(colorStr));
            }
        }
        return color;
    }

    public final void applyLayoutParams() {
        itemWidth = DensityUtil.dpToPx(context, tabWidth);
        itemHeight = DensityUtil.dpToPx(context, tabHeight);
        // Tabs have no spacing between them, so one step equals one tab width.
        itemStep = itemWidth;
        FrameLayout.LayoutParams lpRoot = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
        lpRoot.gravity = Gravity.CENTER;
        setLayoutParams(lpRoot);

        // With the default style of -1, two tabs get a border and three do not.
        if (style == 1 || (style == -1 && titles.length < 3)) {
            GradientDrawable gd = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.frm_nav_tab_bg);
            gd.setStroke(DensityUtil.dpToPx(context, 1.0f), resolveColor(theme.topbarButtonTextColor));
            setBackgroundDrawable(gd);
        }
    }

    /**
     * Takes a width in dp and replaces the value the constructor read from resources.
     */
    public ActionBarSeg setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
        return this;
    }

    public final void animateIndicator(long duration, float from, float to) {
        TranslateAnimation ta = new TranslateAnimation(from, to, 0, 0);
        ta.setInterpolator(new LinearInterpolator());
        ta.setDuration(duration);
        // A TranslateAnimation moves only the drawing, so fill-after keeps the indicator at its
        // end offset, and the next animation starts from the stored indicatorX.
        ta.setFillAfter(true);
        indicatorView.startAnimation(ta);
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked button's index and recolors every button; clicking the already
        // selected tab still notifies the listener.
        for (int index = 0; index < tabContainer.getChildCount(); index++) {
            View tab = tabContainer.getChildAt(index);
            if (v == tab) {
                selectTab(index);
                ((Button) tab).setTextColor(resolveColor(theme.topbarBackground));
            } else {
                ((Button) tab).setTextColor(resolveColor(theme.topbarButtonTextColor));
            }
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(int pos);
    }
}

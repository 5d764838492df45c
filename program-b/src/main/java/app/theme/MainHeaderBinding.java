package app.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.NbTextView;

/**
 * A page's navigation bar (DefaultNavBar, SearchBarPage): its views, title and theme, with clicks
 * reported to a NavBarListener.
 */
public interface MainHeaderBinding {

    View getRootView();

    /** The view the page puts at the top of its root layout. */
    default View getNavBarView() {
        return getRootView();
    }

    /** Moves the bar by the given number of pixels (0 puts it back in place). */
    default void setTopOffset(int offset) {
        getNavBarView().setTranslationY(offset);
    }

    void showNavBar();

    void hideNavBar();

    default void show() {
        showNavBar();
    }

    default void hide() {
        hideNavBar();
    }

    void setTitleText(String title);

    void setTitles(String left, String right);

    void setCustomTitle(View customTitleView);

    void setLeftImage(Object image);

    void hideLeftIcon();

    void showLeftIcon();

    void setRightIcon(boolean visible, int imageId);

    void hideDivider();

    default void hideLine() {
        hideDivider();
    }

    MainHeaderViews getViews();

    void applyTheme(ThemeBean theme);

    void setBackgroundStyle(Object o);

    void setTitleColor(Object color);

    default MainHeaderViews getViewHolder() {
        MainHeaderViews views = getViews();
        views.fillAliases();
        return views;
    }

    default MainHeaderViews getHolder() {
        return getViewHolder();
    }

    default View getBarView() {
        return getNavBarView();
    }

    default View getView() {
        return getRootView();
    }

    default void hideBackButton() {
        hideLeftIcon();
    }

    default void hideNbBack() {
        hideLeftIcon();
    }

    default void showNbRight() {
        if (getViews().customRightLayout != null) {
            getViews().customRightLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bar's back action (the file chooser shows it inside a folder, where back goes up one
     * level).
     */
    default void showAction() {
        showLeftIcon();
    }

    default void hideAction() {
        hideLeftIcon();
    }

    /** Hides the right-hand buttons (texts and icons). */
    default void hideRightButton() {
        if (getViews().customRightLayout != null) {
            getViews().customRightLayout.setVisibility(View.GONE);
        }
    }

    /** The back icon's image: a drawable id or a drawable's name. */
    default void setLeftIcon(Object image) {
        setLeftImage(image);
    }

    default void hideLeftText() {
        if (getViews().leftText != null) {
            getViews().leftText.setVisibility(View.GONE);
        }
    }

    default void hideTitle() {
        if (getViews().title != null) {
            getViews().title.setVisibility(View.GONE);
        }
    }

    default void setBackgroundColorRes(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getRootView().getContext(), colorRes));
    }

    default void setTitleView(View titleView) {
        setCustomTitle(titleView);
    }

    default void setTitleArrow(boolean visible, int imageId) {
        setRightIcon(visible, imageId);
    }

    default void hideShadow() {
        hideDivider();
    }

    default void hideBottomLine() {
        hideDivider();
    }

    default TextView getTitleView() {
        return getViews().title;
    }

    default void hideBar() {
        hideNavBar();
    }

    /** Applies the current theme again, e.g. to icons a page has shown since. */
    default void refresh() {
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }

    /** Shows the bar in the current theme before a page sets its title and buttons. */
    default void init() {
        initLayout();
        refresh();
    }

    default void initLayout() {
        showNavBar();
    }

    /** The bar's own views report their clicks from inflation on; nothing more to attach. */
    default void initListeners() {
    }

    default void setBackgroundColor(int color) {
        setBackgroundStyle(color);
    }

    /** Clicks on the bar; right-side items are reported by their index. */
    interface NavBarListener {
        void onNbBack();

        void onNbLeft(View v);

        void onNbRight(View v, int index);

        void onNbTitle(View v);

        void onNbSearch(String keyword);

        void onNbSearchClear();
    }

    class MainHeaderViews {
        public View navRoot;
        public View divider;
        public ImageView backIcon;
        public NbTextView leftText;
        public TextView leftText2;
        public ImageView leftIcon;
        public NbImageView[] rightIcons;
        public NbTextView[] rightTexts;
        public View titleLayout;
        public ViewGroup customTitleLayout;
        public TextView title;
        public TextView subtitle;
        public ImageView titleArrow;
        public ViewGroup customRightLayout;
        public ViewGroup customLeftLayout;
        // Main tab pages (TitleBarFragment): avatar and name that open the drawer, pull-down icon
        // beside the title, quick-entry icons (index 0 the rightmost).
        public NbImageView headImage;
        public DrawableText headName;
        public NbImageView navIcon;
        public NbImageView[] quickIcons;
        public NbImageView arrowView;

        // The same views under the names callers use.
        public View root;
        public View rootLayout;
        public ImageView nbBack;
        public ImageView backButton;
        public ImageView navButton;
        public DrawableText leftButton;
        public NbTextView nbLeftText;
        public TextView titleText;
        public TextView tvTitle;
        public TextView titleView;
        public NbImageView[] imageButtons;
        public NbImageView[] nbImageViews;
        public NbImageView[] buttons;
        public NbImageView[] e;
        public View[] actionViews;
        public NbTextView[] textButtons;
        public DrawableText[] nbRight;
        public NbTextView[] nbRightTexts;
        public NbImageView[] rightButtons;

        public void fillAliases() {
            root = navRoot;
            rootLayout = navRoot;
            nbBack = backIcon;
            backButton = backIcon;
            navButton = backIcon;
            leftButton = leftText instanceof DrawableText ? (DrawableText) leftText : null;
            nbLeftText = leftText;
            titleText = title;
            tvTitle = title;
            titleView = title;
            imageButtons = rightIcons;
            nbImageViews = rightIcons;
            buttons = rightIcons;
            e = rightIcons;
            actionViews = rightIcons;
            textButtons = rightTexts;
            if (rightTexts != null) {
                nbRight = new DrawableText[rightTexts.length];
                for (int i = 0; i < rightTexts.length; i++) {
                    nbRight[i] = rightTexts[i] instanceof DrawableText ? (DrawableText) rightTexts[i] : null;
                }
            }
            nbRightTexts = rightTexts;
            rightButtons = rightIcons;
            arrowView = navIcon;
        }
    }
}

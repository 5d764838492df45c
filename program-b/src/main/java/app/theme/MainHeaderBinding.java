package app.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.ui.baseactivity.control.ThemeBean;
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
    }
}

package app.theme;

import android.view.View;

/**
 * The search bar operations that a page exposes through PageFrame.
 */
public interface SearchBarController {
    void setIconResource(int res);
    void setOnSearchClick(View.OnClickListener l);
    void hide();
    void setButtonText(int pos, String value);
    View getRootView();

    default void showStatus(int status) {
        setIconResource(status);
    }

    default void showStatus(int iconResId, String text) {
        setButtonText(iconResId, text);
    }

    default void showEmpty(int iconResId, String text) {
        setButtonText(iconResId, text);
    }

    default void hideStatus() {
        hide();
    }

    /** Hides the empty state once the page has content again. */
    default void hideEmpty() {
        hide();
    }

    /** Back from the status view to the page's content (e.g. after a list gained a row). */
    default void refresh() {
        hide();
    }
}

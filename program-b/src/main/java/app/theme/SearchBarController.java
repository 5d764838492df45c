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
}

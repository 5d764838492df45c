/*
 * Swaps a caller-supplied content view with an optional placeholder: the content shows with an
 * icon and title, or hides while the placeholder shows.
 */
package app.theme;

import android.view.View;
import android.view.ViewGroup;

public class ContentStatusHolder extends StatusViewHolder {

    public View contentView;
    public View placeholderView;

    public ContentStatusHolder(PageFrame host, ViewGroup contentView, View placeholderView) {
        super(host, contentView);
        this.contentView = contentView;
        this.placeholderView = placeholderView;
        // Runs after both fields are assigned because the overridden hide reads them, so the
        // placeholder shows until setButtonText is called.
        hide();
    }

    @Override
    public void setButtonText(int resId, String buttonText) {
        setIcon(resId);
        setTitleText(buttonText);
        contentView.setVisibility(View.VISIBLE);
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hide() {
        contentView.setVisibility(View.GONE);
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

}

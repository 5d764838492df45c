/*
 * Lazily inflated status page that takes the place of the host's root view with an icon, a title
 * and retry controls. The constructor only adds a ViewStub to the parent; the first call needing
 * the views inflates the status layout into it. Every showing path hides host.getRootView() and
 * shows this page, while hide restores the host. setIconResource maps status codes to preset
 * images and texts, and showStatusInternal appends a reload hint to the title when a click
 * listener is set.
 */
package app.theme;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaralia.core.structure.R;
import com.quaralia.ui.widget.DrawableText;

public class StatusViewHolder implements SearchBarController {

    public PageFrame host;
    public View rootView;
    public ViewStub viewStub;
    public ScrollView errorScroll;
    public ImageView iconView;
    public TextView titleView;
    public DrawableText refreshButton;
    public TextView errorDetailView;
    public TextView errorButton;
    /**
     * Set through setOnSearchClick and attached to the whole status root whenever the title is
     * non-empty.
     */
    public View.OnClickListener statusClickListener;
    /**
     * A ViewStub can be inflated only once, so each access to the views checks this flag before
     * calling inflateStatus.
     */
    public volatile boolean inflated = false;
    /**
     * Runs after the refresh button has hidden the status page.
     */
    public View.OnClickListener refreshListener;

    public StatusViewHolder(PageFrame host, ViewGroup parent) {
        this.host = host;
        inflateStub(parent);
    }

    @Override
    public View getRootView() {
        if (!inflated) {
            inflateStatus();
        }
        return rootView;
    }

    @Override
    public void setIconResource(int status) {
        if (!inflated) {
            inflateStatus();
        }
        // Unknown codes keep these defaults: network-none icon, page-error title and no hint, so
        // only the default reload hint can follow.
        int iconResId = R.mipmap.img_net_none_bg;
        String titleText = host.getContext().getString(R.string.status_page_error);
        String buttonText = "";
        // 0 network error, 1 server error, 2 timeout, 3 page error, each with its own reload hint.
        switch (status) {
            case 0:
                iconResId = R.mipmap.img_net_none_bg;
                titleText = host.getContext().getString(R.string.status_network_error);
                buttonText = host.getContext().getString(R.string.status_network_error_reload_tip);
                break;
            case 3:
                iconResId = R.mipmap.img_net_none_bg;
                titleText = host.getContext().getString(R.string.status_page_error);
                buttonText = host.getContext().getString(R.string.status_page_error_reload_tip);
                break;
            case 1:
                iconResId = R.mipmap.img_server_wrong_bg;
                titleText = host.getContext().getString(R.string.status_server_error);
                buttonText = host.getContext().getString(R.string.status_server_error_reload_tip);
                break;
            case 2:
                iconResId = R.mipmap.img_net_wrong_bg;
                titleText = host.getContext().getString(R.string.status_server_timeout);
                buttonText = host.getContext().getString(R.string.status_server_timeout_reload_tip);
                break;
            default:
                break;
        }
        showStatusInternal(iconResId, titleText, buttonText);
    }

    @Override
    public void setButtonText(int resId, String buttonText) {
        // buttonText becomes the title and resId the icon; the empty hint means only the default
        // reload hint can be appended.
        showStatusInternal(resId, buttonText, "");
    }

    @Override
    public void hide() {
        // Before inflation there is nothing to hide, and the host's root keeps its current
        // visibility.
        if (!inflated) {
            return;
        }
        rootView.setVisibility(View.GONE);
        host.getRootView().setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnSearchClick(View.OnClickListener listener) {
        statusClickListener = listener;
    }

    /**
     * Callers check inflated first; inflating this stub a second time would fail because the stub
     * is no longer in its parent.
     */
    public final void inflateStatus() {
        viewStub.setLayoutResource(R.layout.frm_status);
        rootView = viewStub.inflate();
        errorScroll = (ScrollView) rootView.findViewById(R.id.sv);
        LinearLayout loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_bg);
        iconView = (ImageView) rootView.findViewById(R.id.ivStatus);
        titleView = (TextView) rootView.findViewById(R.id.tvStatus);
        errorDetailView = (TextView) rootView.findViewById(R.id.tv_error);
        refreshButton = (DrawableText) rootView.findViewById(R.id.btnRefresh);
        refreshButton.setClickAnimation(true);
        refreshButton.setOnClickListener(v -> {
            // Hides the page before the listener runs, so a status the listener shows is not
            // undone.
            hide();
            if (refreshListener != null) {
                refreshListener.onClick(v);
            }
        });
        errorButton = (TextView) rootView.findViewById(R.id.btn_error);
        errorButton.setOnClickListener(v -> {
            // Does nothing while the detail text is empty; otherwise compares the button's text
            // with the show-error string to switch between the detail scroll and the icon and
            // title.
            if (!errorDetailView.getText().toString().isEmpty()) {
                if (errorButton.getText().toString().equals(host.getContext().getString(R.string.status_show_error))) {
                    errorScroll.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                    errorButton.setText(host.getContext().getString(R.string.status_hide_error));
                } else {
                    errorScroll.setVisibility(View.GONE);
                    iconView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                    errorButton.setText(host.getContext().getString(R.string.status_show_error));
                }
            }
        });
        inflated = true;
    }

    public void inflateStub(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(host.getContext());
        // With attachToRoot true the returned view is the parent itself, not the stub layout.
        View inflatedView = inflater.inflate(R.layout.frm_status_viewstub, parent, true);
        // The stub just added is the parent's last child: a second holder on the same parent gets its
        // own stub, not the first holder's (which that holder may already have inflated).
        View added = ((ViewGroup) inflatedView).getChildAt(((ViewGroup) inflatedView).getChildCount() - 1);
        viewStub = (ViewStub) added.findViewById(R.id.viewstub_status);
    }

    public void setIcon(int iconResId) {
        if (!inflated) {
            inflateStatus();
        }
        iconView.setImageResource(iconResId);
    }

    public void setTitleText(CharSequence text) {
        if (!inflated) {
            inflateStatus();
        }
        titleView.setText(text);
    }

    public final void showStatusInternal(int iconResId, String titleText, String buttonText) {
        if (!inflated) {
            inflateStatus();
        }
        // With no title the root gets no click listener; otherwise, when a listener is set, the
        // split sign and hint are appended, e.g. title T with an empty hint becomes T, the split
        // sign, then the page-reload text.
        if (TextUtils.isEmpty(titleText)) {
            rootView.setOnClickListener(null);
        } else {
            rootView.setOnClickListener(statusClickListener);
            if (statusClickListener != null) {
                if (TextUtils.isEmpty(buttonText)) {
                    buttonText = host.getContext().getString(R.string.status_page_reload);
                }
                if (!TextUtils.isEmpty(buttonText)) {
                    titleText += host.getContext().getString(R.string.status_split_sign);
                    titleText += buttonText;
                }
            }
        }
        setIcon(iconResId);
        setTitleText(titleText);
        // Takes the host root's place on screen.
        host.getRootView().setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
    }

}

/*
 * Builds typed references to the views of the about-applet fragment layout. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up each child id in a fixed order and
 * returns a binding only when every lookup succeeds; otherwise it throws a NullPointerException
 * naming the missing id. Callers then reach the views through the public fields or through
 * getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.ec.R;
import com.quaralia.ec.ui.widget.view.ECStatusItemView;
import com.quaralia.ec.ui.widget.view.ECTextView;

/**
 * Binding for ec_fragment_about_applet. Eleven child views are required. teamProductItem and the
 * three divider views are checked but not stored.
 */
public final class AboutAppletBinding implements androidx.viewbinding.ViewBinding {
    public final TextView contentText;
    public final ImageView iconView;
    public final ECStatusItemView moreItem;
    public final ECStatusItemView teamItem;
    public final ECTextView intoText;
    public final ECTextView shareText;
    public final TextView titleText;
    /**
     * This field holds the same object that was passed as rootView, and getRoot returns it
     * unchanged.
     */
    public final ConstraintLayout root;

    /**
     * The constructor does no null checks, so a caller that skips bind and passes null gets a null
     * field.
     */
    public AboutAppletBinding(ConstraintLayout rootView, TextView contentText, ImageView iconView, ECStatusItemView moreItem, ECStatusItemView teamItem,
            ECStatusItemView teamProductItem, ECTextView intoText, ECTextView shareText, TextView titleText, View v_divider, View v_line, View v_line_1) {
        this.root = rootView;
        this.contentText = contentText;
        this.iconView = iconView;
        this.moreItem = moreItem;
        this.teamItem = teamItem;
        this.intoText = intoText;
        this.shareText = shareText;
        this.titleText = titleText;
    }

    /**
     * findViewById searches rootView and its descendants. Because each lookup sits inside the
     * previous null check, a layout missing both ll_more and tv_share fails on ll_more alone.
     */
    public static AboutAppletBinding bind(View rootView) {
        // This looks up R.id.content in the app's own R class, not the platform's
        // android.R.id.content.
        int id = R.id.content;
        // A view that exists under this id but has a different class makes the cast throw
        // ClassCastException, not the missing-view error.
        TextView contentText = (TextView) rootView.findViewById(id);
        if (contentText != null) {
            id = R.id.iv_icon;
            ImageView iconView = (ImageView) rootView.findViewById(id);
            if (iconView != null) {
                id = R.id.ll_more;
                ECStatusItemView moreItem = (ECStatusItemView) rootView.findViewById(id);
                if (moreItem != null) {
                    id = R.id.ll_team;
                    ECStatusItemView teamItem = (ECStatusItemView) rootView.findViewById(id);
                    if (teamItem != null) {
                        // The team product item must exist for bind to succeed, even though no
                        // field keeps it.
                        id = R.id.ll_team_product;
                        ECStatusItemView teamProductItem = (ECStatusItemView) rootView.findViewById(id);
                        if (teamProductItem != null) {
                            id = R.id.tv_into;
                            ECTextView intoText = (ECTextView) rootView.findViewById(id);
                            if (intoText != null) {
                                id = R.id.tv_share;
                                ECTextView shareText = (ECTextView) rootView.findViewById(id);
                                if (shareText != null) {
                                    id = R.id.tv_title;
                                    TextView titleText = (TextView) rootView.findViewById(id);
                                    if (titleText != null) {
                                        // The three plain divider views are required by this check
                                        // only. A layout without any one of them fails to bind.
                                        id = R.id.v_divider;
                                        View v_divider = rootView.findViewById(id);
                                        if (v_divider != null) {
                                            id = R.id.v_line;
                                            View v_line = rootView.findViewById(id);
                                            if (v_line != null) {
                                                id = R.id.v_line_1;
                                                View v_line_1 = rootView.findViewById(id);
                                                if (v_line_1 != null) {
                                                    // The cast to ConstraintLayout is the only check on
                                                    // the root's type, and it runs only after all eleven
                                                    // lookups have succeeded.
                                                    return new AboutAppletBinding((ConstraintLayout) rootView, contentText, iconView, moreItem, teamItem,
                                                            teamProductItem, intoText, shareText, titleText, v_divider, v_line, v_line_1);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the first of the eleven views that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static AboutAppletBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and left unattached, so the caller must add
        // getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. If it is null and attachToParent is
     * true, addView throws a NullPointerException.
     */
    public static AboutAppletBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflation, so bind() always receives the freshly
        // inflated root.
        View root = inflater.inflate(R.layout.ec_fragment_about_applet, parent, false);
        if (attachToParent) {
            // The root is added to parent before bind runs. If bind then throws, the inflated view
            // stays attached to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Every call returns the same instance that was stored at construction.
        return root;
    }
}

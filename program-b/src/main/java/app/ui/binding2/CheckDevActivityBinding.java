/*
 * Wraps the device-check screen so callers get its hint text, scan text and verification-code
 * widget as typed fields over a LinearLayout root. The inflate overloads build the layout without
 * attaching it, add it to the parent only when asked, and then hand it to bind. bind looks up each
 * required child by id and builds the binding only when all three are found. A missing child ends
 * in a NullPointerException naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.widget.verifycode.VerifyCodeView;

/**
 *校验设备的总页面
 */
public final class CheckDevActivityBinding implements ViewBinding {

    /**
     * All four fields are final and set once by the constructor, so a binding always points at the
     * views it was built from.
     */
    public final LinearLayout root;
    public final TextView hint;
    public final TextView scan;
    public final VerifyCodeView verifycode;

    public CheckDevActivityBinding(LinearLayout rootView, TextView hint, TextView scan, VerifyCodeView verifycode) {
        this.root = rootView;
        this.hint = hint;
        this.scan = scan;
        this.verifycode = verifycode;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;

    }

    /**
     * Passes a null parent and false, so the view is never attached and no parent layout params
     * are generated for its root.
     */
    public static CheckDevActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public static CheckDevActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater only as a source of layout params. Attaching is done by
        // addView below, so the returned root is always the inflated view. A null parent with
        // attachToParent true fails at addView.
        View view = inflater.inflate(R.layout.wpl_checkdev_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * The lookup order is hint, scan, verifycode, and the first missing view is the one reported.
     */
    public static CheckDevActivityBinding bind(View rootView) {
        int id = R.id.btn_hint;
        TextView hint = (TextView)rootView.findViewById(id);
        if (hint != null) {
            id = R.id.btn_scan;
            TextView scan = (TextView)rootView.findViewById(id);
            if (scan != null) {
                id = R.id.verifycode;
                VerifyCodeView verifycode = (VerifyCodeView)rootView.findViewById(id);
                if (verifycode != null) {
                    // A root that is not a LinearLayout throws ClassCastException here, after all
                    // three lookups succeed.
                    return new CheckDevActivityBinding((LinearLayout)rootView, hint, scan, verifycode);
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    }
}

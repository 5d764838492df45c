/*
 * Wraps the ec_fragment_weex layout, whose root view is itself the only view exposed. bind needs
 * no child lookups: it rejects a null root, casts it, and stores the same object as both root and
 * weexView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.ec.R;
import com.quaralia.ec.weex.ECWeexCardView;

public final class WeexFragmentBinding implements androidx.viewbinding.ViewBinding {
    public final ECWeexCardView root;
    public final ECWeexCardView weexView;

    public WeexFragmentBinding(ECWeexCardView rootView, ECWeexCardView weexView) {
        this.root = rootView;
        this.weexView = weexView;
    }

    public static WeexFragmentBinding bind(View rootView) {
        // Unlike the lookups in the other bindings, null input gets its own message naming the
        // parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        ECWeexCardView weexView = (ECWeexCardView) rootView;
        return new WeexFragmentBinding((ECWeexCardView) rootView, weexView);
    }

    public static WeexFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WeexFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ec_fragment_weex, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ECWeexCardView getRoot() {
        return root;
    }
}

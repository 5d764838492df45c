/*
 * Holds the views of a popup layout whose root is a single RecyclerView, so the root and the list
 * field are the same object. inflate inflates without attaching, adds the root itself when asked,
 * then lets bind cast the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

/**
 * Binding for ec_multi_select_pop (its root is the list itself).
 */
public final class EcMultiSelectPopBinding implements ViewBinding {
    private final RecyclerView rootView;
    public final RecyclerView recyclerView;

    private EcMultiSelectPopBinding(RecyclerView rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static EcMultiSelectPopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached and adding afterwards means the inflated view is returned rather than
        // the parent.
        View root = inflater.inflate(R.layout.ec_multi_select_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EcMultiSelectPopBinding bind(View rootView) {
        RecyclerView recyclerView = (RecyclerView) rootView;
        return new EcMultiSelectPopBinding(recyclerView, recyclerView);
    }
}

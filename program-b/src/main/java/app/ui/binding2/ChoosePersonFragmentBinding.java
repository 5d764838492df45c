/*
 * Binds a LinearLayout-rooted person-picker layout to typed fields. inflate builds the view tree
 * from the layout resource and hands it to bind. bind looks up each required child by id and
 * constructs the binding. It fails fast with a NullPointerException naming the first absent id, so
 * callers either get every field filled or no object at all. getRoot returns the same LinearLayout
 * that bind received.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class ChoosePersonFragmentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CheckBox chooseAllCheckBox;

    @NonNull
    public final FrameLayout statusLayout;

    @NonNull
    public final RelativeLayout checkboxLayout;

    @NonNull
    public final RecyclerView listRecycler;

    @NonNull
    public final RecyclerView parentRecycler;

    @NonNull
    public final LinearLayout seqLine;

    public ChoosePersonFragmentBinding(@NonNull LinearLayout root,
            @NonNull CheckBox chooseAllCheckBox,
            @NonNull TextView textView,
            @NonNull FrameLayout statusLayout,
            @NonNull View lineView,
            @NonNull RelativeLayout checkboxLayout,
            @NonNull RecyclerView listRecycler,
            @NonNull RecyclerView parentRecycler,
            @NonNull LinearLayout seqLine) {
        this.root = root;
        this.chooseAllCheckBox = chooseAllCheckBox;
        this.statusLayout = statusLayout;
        this.checkboxLayout = checkboxLayout;
        this.listRecycler = listRecycler;
        this.parentRecycler = parentRecycler;
        this.seqLine = seqLine;
    }

    @NonNull
    public static ChoosePersonFragmentBinding bind(@NonNull View rootView) {
        // id is set before every lookup, so when a break leaves the block it still holds the id of
        // the view that was not found. The error message below depends on this ordering.
        int id;
        // Labeled block: any break skips the return and falls through to the exception, giving one
        // shared failure path for all eight lookups.
        missingId:
        {
            id = R.id.choose_person_all_cb;
            CheckBox chooseAllCheckBox = rootView.findViewById(id);
            if (chooseAllCheckBox == null) {
                break missingId;
            }

            // The label text view and the top line are required as well: if either is absent, bind
            // throws just as it does for a view that has a field.
            id = R.id.choose_person_all_cb_tv;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.fl_status;
            FrameLayout statusLayout = rootView.findViewById(id);
            if (statusLayout == null) {
                break missingId;
            }

            id = R.id.line_top;
            View lineView = rootView.findViewById(id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.rl_checkbox;
            RelativeLayout checkboxLayout = rootView.findViewById(id);
            if (checkboxLayout == null) {
                break missingId;
            }

            id = R.id.rv_list;
            RecyclerView listRecycler = rootView.findViewById(id);
            if (listRecycler == null) {
                break missingId;
            }

            id = R.id.rv_parentou;
            RecyclerView parentRecycler = rootView.findViewById(id);
            if (parentRecycler == null) {
                break missingId;
            }

            id = R.id.seq_line;
            LinearLayout seqLine = rootView.findViewById(id);
            if (seqLine == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is a LinearLayout. Any other root type
            // fails with ClassCastException rather than with the missing-id error.
            return new ChoosePersonFragmentBinding((LinearLayout) rootView, chooseAllCheckBox,
                    textView, statusLayout, lineView, checkboxLayout, listRecycler, parentRecycler,
                    seqLine);
        }
        // Turns the numeric id into its full resource name for the message, a name of the form
        // package:id/rv_list when the list is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ChoosePersonFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload: there is no parent, so the inflated root gets no parent-derived
        // layout params and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChoosePersonFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and adds the view afterwards, so bind receives the
        // layout's own root rather than the parent. Passing parent still lets the root take layout
        // params from it. attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.wpl_choose_person_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}

/*
 * Wraps the views of the wpl_filemanage_activity layout under a ConstraintLayout root. These
 * include a delete button, a list frame and RecyclerView, four NbTextView labels, a selection row
 * and count, a sliding LinearLayout, an EpointViewPager, and a search bar held as its own nested
 * binding. The inflate methods inflate the layout and pass its root to bind. bind checks seventeen
 * IDs in a fixed order, builds the nested search-bar binding as it goes, and throws on the first
 * missing ID. Only when all are present does it build the binding, whose public final fields give
 * callers direct typed access.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbTextView;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

public final class FileManageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btnDel;

    @NonNull
    public final FrameLayout flOrderList;

    @NonNull
    public final RelativeLayout rlAction;

    /**
     * Holds a binding object rather than a View. Its views are reached through it, and it is built
     * in bind from the view found under rl_search.
     */
    @NonNull
    public final KeywordSearchBarBinding rlSearch;

    @NonNull
    public final RecyclerView rvOrder;

    @NonNull
    public final NbTextView tvMedia;

    @NonNull
    public final NbTextView tvOther;

    @NonNull
    public final TextView tvPrompt;

    @NonNull
    public final DrawableText tvSelect;

    @NonNull
    public final TextView tvSelectedcount;

    @NonNull
    public final NbTextView tvWord;

    @NonNull
    public final NbTextView tvZip;

    @NonNull
    public final LinearLayout viewSlide;

    @NonNull
    public final EpointViewPager vp;

    /**
     * Stores the arguments as given with no checks, so the non-null promise on the fields holds
     * only for instances made by bind or for callers that pass non-null views.
     */
    public FileManageBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDel,
            @NonNull FrameLayout flOrderList, @NonNull View lineSep, @NonNull LinearLayout llLine,
            @NonNull LinearLayout llType, @NonNull RelativeLayout rlAction,
            @NonNull KeywordSearchBarBinding rlSearch, @NonNull RecyclerView rvOrder, @NonNull NbTextView tvMedia,
            @NonNull NbTextView tvOther, @NonNull TextView tvPrompt, @NonNull DrawableText tvSelect,
            @NonNull TextView tvSelectedcount, @NonNull NbTextView tvWord, @NonNull NbTextView tvZip,
            @NonNull LinearLayout viewSlide, @NonNull EpointViewPager vp) {
        this.rootView = rootView;
        this.btnDel = btnDel;
        this.flOrderList = flOrderList;
        this.rlAction = rlAction;
        this.rlSearch = rlSearch;
        this.rvOrder = rvOrder;
        this.tvMedia = tvMedia;
        this.tvOther = tvOther;
        this.tvPrompt = tvPrompt;
        this.tvSelect = tvSelect;
        this.tvSelectedcount = tvSelectedcount;
        this.tvWord = tvWord;
        this.tvZip = tvZip;
        this.viewSlide = viewSlide;
        this.vp = vp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FileManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so that the layout's own root comes back for bind, while a
        // non-null parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.wpl_filemanage_activity, parent, false);
        // With attachToParent true the root is added to parent here, after inflation, using the
        // params created above.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileManageBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a failed lookup reports the missing view's resource name.
        int id;
        // The lookups run in constructor-argument order, so with several IDs absent only the
        // earliest is reported. For example, if tv_media and vp are both missing, the exception
        // names tv_media.
        missingId: {
            id = R.id.btn_del;
            Button btnDel = rootView.findViewById(id);
            if (btnDel == null) {
                break missingId;
            }

            id = R.id.fl_order_list;
            FrameLayout flOrderList = rootView.findViewById(id);
            if (flOrderList == null) {
                break missingId;
            }

            id = R.id.line_sep;
            // Found as a plain View, so a view of any class under line_sep passes this check.
            View lineSep = rootView.findViewById(id);
            if (lineSep == null) {
                break missingId;
            }

            id = R.id.ll_line;
            LinearLayout llLine = rootView.findViewById(id);
            if (llLine == null) {
                break missingId;
            }

            id = R.id.ll_type;
            LinearLayout llType = rootView.findViewById(id);
            if (llType == null) {
                break missingId;
            }

            id = R.id.rl_action;
            RelativeLayout rlAction = rootView.findViewById(id);
            if (rlAction == null) {
                break missingId;
            }

            id = R.id.rl_search;
            // Found as a plain View because it is handed whole to KeywordSearchBarBinding.bind
            // rather than used through a specific widget type.
            View rlSearch = rootView.findViewById(id);
            if (rlSearch == null) {
                break missingId;
            }
            // Runs before the remaining lookups. If this call throws, that exception leaves this
            // method directly, and rv_order and the later IDs are never checked.
            KeywordSearchBarBinding binding_rlSearch = KeywordSearchBarBinding.bind(rlSearch);

            id = R.id.rv_order;
            RecyclerView rvOrder = rootView.findViewById(id);
            if (rvOrder == null) {
                break missingId;
            }

            id = R.id.tv_media;
            NbTextView tvMedia = rootView.findViewById(id);
            if (tvMedia == null) {
                break missingId;
            }

            id = R.id.tv_other;
            NbTextView tvOther = rootView.findViewById(id);
            if (tvOther == null) {
                break missingId;
            }

            id = R.id.tv_prompt;
            TextView tvPrompt = rootView.findViewById(id);
            if (tvPrompt == null) {
                break missingId;
            }

            id = R.id.tv_select;
            DrawableText tvSelect = rootView.findViewById(id);
            if (tvSelect == null) {
                break missingId;
            }

            id = R.id.tv_selectedcount;
            TextView tvSelectedcount = rootView.findViewById(id);
            if (tvSelectedcount == null) {
                break missingId;
            }

            id = R.id.tv_word;
            NbTextView tvWord = rootView.findViewById(id);
            if (tvWord == null) {
                break missingId;
            }

            id = R.id.tv_zip;
            NbTextView tvZip = rootView.findViewById(id);
            if (tvZip == null) {
                break missingId;
            }

            id = R.id.view_slide;
            LinearLayout viewSlide = rootView.findViewById(id);
            if (viewSlide == null) {
                break missingId;
            }

            id = R.id.vp;
            // Assigning findViewById's generic result to EpointViewPager casts it. A view of
            // another class under vp fails with ClassCastException rather than the missing-ID
            // message.
            EpointViewPager vp = rootView.findViewById(id);
            if (vp == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout. A layout with any other root class fails here
            // even after every child lookup succeeded.
            return new FileManageBinding((ConstraintLayout) rootView, btnDel, flOrderList, lineSep, llLine, llType,
                    rlAction, binding_rlSearch, rvOrder, tvMedia, tvOther, tvPrompt, tvSelect, tvSelectedcount, tvWord,
                    tvZip, viewSlide, vp);
        }
        // Reached only through a break. id still holds the resource ID of the lookup that returned
        // null, and getResourceName turns it into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

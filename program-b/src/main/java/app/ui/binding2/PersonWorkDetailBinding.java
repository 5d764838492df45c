/*
 * Binds a layout whose root is a FrameLayout to five typed child views: a second FrameLayout, an
 * image, a RecyclerView and two text views. inflate builds the tree from the layout resource and
 * hands its root to bind. bind checks the five ids in order and throws naming the first absent
 * one. Every looked-up view is kept as a field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class PersonWorkDetailBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout flWatermark;

    @NonNull
    public final ImageView ivTurnOverIcon;

    @NonNull
    public final RecyclerView rvWorkDetail;

    @NonNull
    public final TextView tvWorkDuty;

    @NonNull
    public final TextView tvWorkDutyContent;

    public PersonWorkDetailBinding(@NonNull FrameLayout rootView,
                                    @NonNull FrameLayout flWatermark,
                                    @NonNull ImageView ivTurnOverIcon,
                                    @NonNull RecyclerView rvWorkDetail,
                                    @NonNull TextView tvWorkDuty,
                                    @NonNull TextView tvWorkDutyContent) {
        this.rootView = rootView;
        this.flWatermark = flWatermark;
        this.ivTurnOverIcon = ivTurnOverIcon;
        this.rvWorkDetail = rvWorkDetail;
        this.tvWorkDuty = tvWorkDuty;
        this.tvWorkDutyContent = tvWorkDutyContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument overload is declared; pass null and false when there is no parent.
     * With attachToParent true, parent must be non-null because addView runs on it directly.
     */
    @NonNull
    public static PersonWorkDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wpl_person_work_detail_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonWorkDetailBinding bind(@NonNull View rootView) {
        // id records the lookup in progress so the error path after the block can name the missing
        // view.
        int id;
        missingId:
        {
            // Order matters for the report. If fl_watermark is present but rv_work_detail is
            // absent, the third check breaks and only the last two lookups are skipped.
            id = R.id.fl_watermark;
            FrameLayout flWatermark = rootView.findViewById(id);
            if (flWatermark == null) {
                break missingId;
            }

            id = R.id.iv_turn_over_icon;
            ImageView ivTurnOverIcon = rootView.findViewById(id);
            if (ivTurnOverIcon == null) {
                break missingId;
            }

            id = R.id.rv_work_detail;
            RecyclerView rvWorkDetail = rootView.findViewById(id);
            if (rvWorkDetail == null) {
                break missingId;
            }

            id = R.id.tv_work_duty;
            TextView tvWorkDuty = rootView.findViewById(id);
            if (tvWorkDuty == null) {
                break missingId;
            }

            id = R.id.tv_work_duty_content;
            TextView tvWorkDutyContent = rootView.findViewById(id);
            if (tvWorkDutyContent == null) {
                break missingId;
            }

            // The root must be a FrameLayout; the cast happens after all five lookups succeed.
            return new PersonWorkDetailBinding((FrameLayout) rootView, flWatermark, ivTurnOverIcon, rvWorkDetail,
                    tvWorkDuty, tvWorkDutyContent);
        }
        // The thrown message holds the package:type/entry name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

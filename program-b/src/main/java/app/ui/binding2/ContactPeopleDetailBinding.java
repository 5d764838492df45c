/*
 * Binds a layout whose root is a FrameLayout to typed fields: several image views, a
 * HeadImageView, two text views, a LinearLayout, a CustomTabLayout and an EpointViewPager. inflate
 * creates the tree from its layout resource and passes the root to bind. bind checks fourteen
 * child ids in order and throws with the name of the first one missing. flContent is not searched
 * for by id; it is the root itself, so rootView and flContent name one object. Instances keep only
 * final references.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.tablist.CustomTabLayout;
import com.quaralia.app.v820.widget.tablist.StickyScrollView;
import com.quaralia.app.v820.widget.view.head.HeadImageView;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

public final class ContactPeopleDetailBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout flContent;

    @NonNull
    public final ImageView ivCall;

    @NonNull
    public final ImageView ivEmail;

    @NonNull
    public final ImageView ivMessage;

    @NonNull
    public final ImageView ivOuArrow;

    @NonNull
    public final ImageView ivSex;

    @NonNull
    public final ImageView ivVideo;

    @NonNull
    public final LinearLayout linMask;

    @NonNull
    public final HeadImageView rlPic;

    @NonNull
    public final CustomTabLayout tabCustom;

    @NonNull
    public final TextView tvCurOu;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final EpointViewPager vpFragment;

    /**
     * Receives sixteen arguments but assigns the root and thirteen of them. clHeard and nstScroll
     * must exist for bind to succeed, yet they cannot be reached from the binding.
     */
    public ContactPeopleDetailBinding(@NonNull FrameLayout rootView,
                                       @NonNull ConstraintLayout clHeard,
                                       @NonNull FrameLayout flContent,
                                       @NonNull ImageView ivCall,
                                       @NonNull ImageView ivEmail,
                                       @NonNull ImageView ivMessage,
                                       @NonNull ImageView ivOuArrow,
                                       @NonNull ImageView ivSex,
                                       @NonNull ImageView ivVideo,
                                       @NonNull LinearLayout linMask,
                                       @NonNull StickyScrollView nstScroll,
                                       @NonNull HeadImageView rlPic,
                                       @NonNull CustomTabLayout tabCustom,
                                       @NonNull TextView tvCurOu,
                                       @NonNull TextView tvName,
                                       @NonNull EpointViewPager vpFragment) {
        this.rootView = rootView;
        this.flContent = flContent;
        this.ivCall = ivCall;
        this.ivEmail = ivEmail;
        this.ivMessage = ivMessage;
        this.ivOuArrow = ivOuArrow;
        this.ivSex = ivSex;
        this.ivVideo = ivVideo;
        this.linMask = linMask;
        this.rlPic = rlPic;
        this.tabCustom = tabCustom;
        this.tvCurOu = tvCurOu;
        this.tvName = tvName;
        this.vpFragment = vpFragment;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument overload is declared here, so callers pass a parent or null
     * explicitly. The inflater never attaches; when attachToParent is true the root is added to
     * parent below, which requires parent to be non-null.
     */
    @NonNull
    public static ContactPeopleDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wpl_contact_people_detail_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactPeopleDetailBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; a break leaves it naming the view that was not
        // found.
        int id;
        missingId:
        {
            // cl_heard is checked first, so a layout lacking it reports that id even when later
            // views such as iv_call are also absent.
            id = R.id.cl_heard;
            ConstraintLayout clHeard = rootView.findViewById(id);
            if (clHeard == null) {
                break missingId;
            }

            // The root is reused as flContent with a direct cast and no lookup. id is not updated
            // here, and a root that is not a FrameLayout throws ClassCastException instead of the
            // missing-view exception.
            FrameLayout flContent = (FrameLayout) rootView;

            id = R.id.iv_call;
            ImageView ivCall = rootView.findViewById(id);
            if (ivCall == null) {
                break missingId;
            }

            id = R.id.iv_email;
            ImageView ivEmail = rootView.findViewById(id);
            if (ivEmail == null) {
                break missingId;
            }

            id = R.id.iv_message;
            ImageView ivMessage = rootView.findViewById(id);
            if (ivMessage == null) {
                break missingId;
            }

            id = R.id.iv_ou_arrow;
            ImageView ivOuArrow = rootView.findViewById(id);
            if (ivOuArrow == null) {
                break missingId;
            }

            id = R.id.iv_sex;
            ImageView ivSex = rootView.findViewById(id);
            if (ivSex == null) {
                break missingId;
            }

            id = R.id.iv_video;
            ImageView ivVideo = rootView.findViewById(id);
            if (ivVideo == null) {
                break missingId;
            }

            id = R.id.lin_mask;
            LinearLayout linMask = rootView.findViewById(id);
            if (linMask == null) {
                break missingId;
            }

            // nst_scroll must resolve to a StickyScrollView. A missing view breaks to the error
            // path, while a view of another type fails the implicit cast with ClassCastException.
            id = R.id.nst_scroll;
            StickyScrollView nstScroll = rootView.findViewById(id);
            if (nstScroll == null) {
                break missingId;
            }

            id = R.id.rl_pic;
            HeadImageView rlPic = rootView.findViewById(id);
            if (rlPic == null) {
                break missingId;
            }

            id = R.id.tab_custom;
            CustomTabLayout tabCustom = rootView.findViewById(id);
            if (tabCustom == null) {
                break missingId;
            }

            id = R.id.tv_cur_ou;
            TextView tvCurOu = rootView.findViewById(id);
            if (tvCurOu == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            // This is the last required id; getting past this check means all fourteen lookups
            // returned views.
            id = R.id.vpFragment;
            EpointViewPager vpFragment = rootView.findViewById(id);
            if (vpFragment == null) {
                break missingId;
            }

            // rootView is passed twice, once as the root and once as flContent, so both fields
            // refer to the same FrameLayout.
            return new ContactPeopleDetailBinding((FrameLayout) rootView, clHeard, flContent, ivCall, ivEmail,
                    ivMessage, ivOuArrow, ivSex, ivVideo, linMask, nstScroll, rlPic, tabCustom, tvCurOu,
                    tvName, vpFragment);
        }
        // Converts the numeric id left in id into its package:type/entry resource name for the
        // message. The exception thrown is a NullPointerException, not a resource error.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

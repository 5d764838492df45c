/*
 * Binds the main tab layout: a LinearLayout root holding two header images, a title row, a custom
 * tab strip and a view pager. inflate creates the view tree and delegates to bind. bind looks up
 * six ids in order and returns a binding only if all of them are present. Otherwise it throws a
 * NullPointerException that names the first absent id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.MyViewPager;
import com.quaralia.app.v820.widget.tablist.CustomTabLayout;

public final class MainTabBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView headerImage1;

    @NonNull
    public final ImageView headerImage2;

    @NonNull
    public final LinearLayout titleLayout;

    /**
     * The cast in bind requires the view at tab_custom to be a CustomTabLayout or one of its
     * subclasses.
     */
    @NonNull
    public final CustomTabLayout tabLayout;

    /**
     * The view at vpFragment must likewise be a MyViewPager or one of its subclasses.
     */
    @NonNull
    public final MyViewPager viewPager;

    public MainTabBinding(@NonNull LinearLayout rootView, @NonNull ImageView headerImage1,
                          @NonNull ImageView headerImage2,
                          @NonNull LinearLayout linImgHeader, @NonNull LinearLayout titleLayout,
                          @NonNull CustomTabLayout tabLayout, @NonNull MyViewPager viewPager) {
        this.root = rootView;
        this.headerImage1 = headerImage1;
        this.headerImage2 = headerImage2;
        this.titleLayout = titleLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static MainTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent: the root is neither attached nor given
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the view manually if asked, so bind receives the layout
        // root. A null parent with attachToParent true throws at addView.
        View view = inflater.inflate(R.layout.main_tab_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MainTabBinding bind(@NonNull View rootView) {
        // Set before each lookup so the exception can name the id that failed.
        int id;
        // Labeled block: a break from any check skips the return and lands on the exception below.
        missingId:
        {
            id = R.id.img_header_1;
            // The explicit cast makes a type mismatch at this id fail here with
            // ClassCastException, before the null check runs.
            ImageView headerImage1 = (ImageView)rootView.findViewById(id);
            if (headerImage1 == null) {
                break missingId;
            }

            id = R.id.img_header_2;
            ImageView headerImage2 = (ImageView)rootView.findViewById(id);
            if (headerImage2 == null) {
                break missingId;
            }

            // The header-image container must exist for bind to succeed, as must every other id in
            // this block.
            id = R.id.lin_img_header;
            LinearLayout linImgHeader = (LinearLayout)rootView.findViewById(id);
            if (linImgHeader == null) {
                break missingId;
            }

            id = R.id.ll_title;
            LinearLayout titleLayout = (LinearLayout)rootView.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.tab_custom;
            CustomTabLayout tabLayout = (CustomTabLayout)rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.vpFragment;
            MyViewPager viewPager = (MyViewPager)rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }
            // The root cast assumes a LinearLayout root element.
            return new MainTabBinding((LinearLayout)rootView, headerImage1, headerImage2, linImgHeader, titleLayout, tabLayout, viewPager);
        }
        // Converts the failed id to its package:id/name resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Abstract base for dialog fragments whose subclasses supply size and layout in configure and wire
 * their views in bindView. The constructor calls configure and onCreateView inflates layoutRes.
 * onViewCreated makes the window background transparent, calls bindView and then the optional
 * ViewCreatedListener. onStart applies width and height to the dialog window.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * @desc 基础弹窗
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {


    public ViewCreatedListener viewCreatedListener;
    /**
     * These floats hold either pixel sizes or layout constants. MATCH_PARENT is -1, stored as
     * -1.0f and cast back to -1 in applyWindowSize, so the constant survives the round trip.
     */
    public float width = ViewGroup.LayoutParams.MATCH_PARENT;
    public float height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int layoutRes = -1;

    public BaseDialogFragment() {
        // Subclass field initializers run after this call, so a subclass field assigned in
        // configure would be reset by its own initializer. The base fields above are already set
        // at this point.
        configure();
    }


    public void configure() {
    }

    public void bindView(View view) {
    }

    public void closeDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The call is ignored when this fragment is already added or another fragment already
        // holds the same tag, so repeated calls with one tag show at most one copy.
        if (!this.isAdded() && manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }

    public void applyWindowSize() {
        Context context = getContext();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null && context != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = (int) width;
                layoutParams.height = (int) height;
                window.setAttributes(layoutParams);
            }
        }
    }

    public void setViewCreatedListener(ViewCreatedListener viewCreatedListener) {
        this.viewCreatedListener = viewCreatedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tearing down the view also dismisses the dialog, without requiring the state to be saved
        // first.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowSize();
    }

    public interface ViewCreatedListener<T extends BaseDialogFragment> {
        /**
         * View created
         *
         * @param dialog BaseDialog
         * @param view   root view for current dialog
         */
        void onCreated(T dialog, View view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        bindView(view);
        // bindView has already run, so the listener sees views that are filled in.
        if (viewCreatedListener != null) {
            viewCreatedListener.onCreated(this, view);
        }
    }
}

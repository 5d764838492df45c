/*
 * Builds a Snackbar over a given RelativeLayout. A new CoordinatorLayout is added to that layout
 * at a spot chosen by gravity, and the Snackbar is anchored to it. The Snackbar's own view is made
 * transparent and filled with inflated custom content that holds the message and an optional
 * image. Settings live in public fields with defaults and chainable setters, and show reads them
 * once, so they must be set first. The Snackbar is returned without being shown, so the caller
 * still calls its show method.
 */
package app.ui.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.quaralia.ui.R;
import com.google.android.material.snackbar.Snackbar;

import app.common.AppContext;
import app.common.util.DensityUtil;
import app.theme.PageFrame;
import app.ui.databinding.SnackbarBinding;

/**
 * 轻提示的视窗类
 *
 */

public class SnackbarBuilder {
    public int gravity = Gravity.BOTTOM;
    public int duration = 2000;
    public int backgroundColor = ContextCompat.getColor(AppContext.getApplication(), R.color.black_60transparent);
    public int textColor = Color.WHITE;
    public String message;
    public String imageUrl;
    public int imageResId;


    /**
     * 以视窗为基准显示轻提示
     */
    public Snackbar show(@NonNull RelativeLayout layout) {
        Context context = layout.getContext();

        CoordinatorLayout coordinatorLayout = new CoordinatorLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 119.5dp is converted to pixels for the current display density. It is the bottom margin
        // for bottom gravity and the container height for top gravity.
        int bottomMargin = DensityUtil.dp2px(context, 119.5f);
        // Any gravity other than TOP, CENTER or CENTER_VERTICAL, such as LEFT, falls into the
        // bottom placement.
        switch (gravity) {
            case Gravity.TOP:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.height = bottomMargin;
                break;
            case Gravity.CENTER:
            case Gravity.CENTER_VERTICAL:
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case Gravity.BOTTOM:
            default:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = bottomMargin;
                break;
        }
        layout.addView(coordinatorLayout, layoutParams);
        // The text passed here is empty because the custom content shows the message instead.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "", duration);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        // Custom content is only added when the Snackbar view is a FrameLayout. Otherwise the
        // Snackbar carries just the empty text on a transparent background.
        if (snackbarView instanceof FrameLayout) {
            SnackbarBinding binding = SnackbarBinding.inflate(LayoutInflater.from(context));
            binding.getRoot().setBackgroundColor(backgroundColor);
            binding.message.setText(message);
            binding.message.setTextColor(textColor);

            binding.image.setVisibility(View.VISIBLE);
            // A non-empty URL wins over a resource id, and an id of 0 means no image.
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(context).load(imageUrl).into(binding.image);
            } else if (imageResId != 0) {
                Glide.with(context).asBitmap().load(imageResId).into(binding.image);
            }
            ((FrameLayout) snackbarView).addView(binding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return snackbar;
    }

    /**
     * 在页面上显示
     */
    public Snackbar showOn(@NonNull PageFrame pageFrame) {
        // The page's root view must be a RelativeLayout, or the cast throws ClassCastException.
        return show((RelativeLayout) pageFrame.getRootView());
    }


    public SnackbarBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public SnackbarBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SnackbarBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public SnackbarBuilder setImageResId(int resId) {
        this.imageResId = resId;
        return this;
    }
}

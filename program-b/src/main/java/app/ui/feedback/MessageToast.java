/*
 * Configures and shows a custom-styled Snackbar inside a page's RelativeLayout. Callers set the
 * public fields directly or through the chained setters, then call show or showOn. show adds a new
 * CoordinatorLayout host to the layout and anchors the Snackbar to it. It then replaces the
 * Snackbar's content with an inflated SnackbarToastBinding filled from the fields.
 */
package app.ui.feedback;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.content.ContextCompat;

import com.quaralia.ui.R;
import com.google.android.material.snackbar.Snackbar;

import com.bumptech.glide.Glide;
import app.common.AppContext;
import app.common.util.DensityUtil;
import app.theme.PageFrame;
import app.core.ui.databinding.SnackbarToastBinding;

public class MessageToast {

    public String message;
    /**
     * Duration in milliseconds, handed straight to Snackbar.make.
     */
    public int duration = 2000;
    public int gravity = Gravity.BOTTOM;
    /**
     * Evaluated when the object is built, so the application from AppContext must already be
     * available; the same holds for actionText.
     */
    public int backgroundColor = ContextCompat.getColor(AppContext.getApplication(), R.color.black_60transparent);
    public int textColor = Color.WHITE;
    public String actionText = AppContext.getApplication().getString(R.string.cancel);
    public int imageRes;
    public String imageUrl;
    public boolean showImage = false;
    public boolean showAction = true;
    public android.view.View.OnClickListener actionListener;

    /**
     * The page's root view must be a RelativeLayout, or the cast throws ClassCastException.
     */
    public Snackbar showOn(PageFrame pageFrame) {
        View rootView = pageFrame.getRootView();
        return show((RelativeLayout) rootView);
    }

    public Snackbar show(RelativeLayout contentView) {
        Context context = contentView.getContext();
        CoordinatorLayout layout = new CoordinatorLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only an exact TOP, CENTER or CENTER_VERTICAL value changes placement; any other gravity,
        // including combined flags such as TOP|START, sits 119.5dp above the bottom. At the top,
        // the host is 119.5dp tall.
        int cheat = DensityUtil.dp2px(context, 119.5f);
        if (gravity == Gravity.TOP) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.height = cheat;
        } else if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = cheat;
        }
        contentView.addView(layout, layoutParams);
        // Text is left empty because the message goes into the binding. The Snackbar view is made
        // transparent so that backgroundColor on the binding root is the colour seen.
        Snackbar snackbar = Snackbar.make(layout, "", duration);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        // If the Snackbar view is not a FrameLayout, none of the fields are applied and a plain
        // Snackbar with empty text is shown.
        if (snackbarView instanceof FrameLayout) {
            SnackbarToastBinding binding = SnackbarToastBinding.inflate(LayoutInflater.from(context));
            binding.getRoot().setBackgroundColor(backgroundColor);

            binding.messageText.setText(message);
            binding.messageText.setTextColor(textColor);

            binding.actionButton.setVisibility(showAction ? View.VISIBLE : View.GONE);
            binding.actionButton.setText(actionText);
            // A click runs the caller's listener and then dismisses the Snackbar. With no
            // listener, the button still shows when showAction is true, but nothing here handles
            // its clicks.
            if (actionListener != null) {
                binding.actionButton.setOnClickListener(_view -> {
                    actionListener.onClick(_view);
                    snackbar.dismiss();
                });
            }

            // A URL wins over a resource id; showImage with neither set still hides the image.
            if (showImage) {
                binding.imageView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(context).load(imageUrl).into(binding.imageView);
                } else if (imageRes != 0) {
                    Glide.with(context).asBitmap().load(imageRes).into(binding.imageView);
                } else {
                    binding.imageView.setVisibility(View.GONE);
                }
            } else {
                binding.imageView.setVisibility(View.GONE);
            }
            ((FrameLayout) snackbarView).addView(binding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        snackbar.show();
        return snackbar;
    }

    public MessageToast setActionText(String actionText) {
        this.actionText = actionText;
        return this;
    }

    public MessageToast setActionListener(android.view.View.OnClickListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public MessageToast setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageToast setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public MessageToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public MessageToast setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public MessageToast setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public MessageToast setActionVisible(boolean visible) {
        this.showAction = visible;
        return this;
    }

    /**
     * Sets the binding root's colour, not the Snackbar view's own background.
     */
    public MessageToast setBackgroundColor2(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public MessageToast setImageVisible(boolean visible) {
        this.showImage = visible;
        return this;
    }
}

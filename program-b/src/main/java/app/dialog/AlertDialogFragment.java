/*
 * A two-button alert dialog built on BaseDialogFragment. Callers fill the public fields or call
 * the setters, and bindView copies those values into the inflated layout when the view is created.
 * Each setter stores its value and, once binding exists, also pushes it straight to the view, so
 * calls made before or after showing both take effect. Either button runs its optional listener
 * and then dismisses the dialog.
 */
package app.dialog;

import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.quaralia.platform.widget.R;

import app.common.AppContext;
import app.common.util.DensityUtil;
import app.common.util.ScreenUtils;
import app.ui.binding3.DialogBinding;

/**
 * description ：基础弹框
 */

public class AlertDialogFragment extends BaseDialogFragment {
    public String title = "";//标题
    public String message = "";//内容
    public String leftButtonText = "";//左侧按钮
    public String rightButtonText = "";//右侧按钮
    public DialogBinding binding;
    public View.OnClickListener rightButtonListener = null;
    public View.OnClickListener leftButtonListener = null;
    public boolean leftButtonVisible = true;
    /**
     * Null keeps the layout's own message size. The two-argument setMessage stores it here so that
     * a later bindView reapplies it.
     */
    public Float textSize;


    @Override
    public void configure() {
        // This runs from the base constructor, before this class's own field initializers. It only
        // assigns base-class fields, which are already initialized by then, so these values stick.
        // The width is a fixed 300 dp converted to pixels.
        width = DensityUtil.dp2px(300.0F);
        layoutRes = R.layout.frm_alert_dialog;
    }

    @Override
    public void bindView(View view) {
        binding = DialogBinding.bind(view);
        // Caps the root at 60% of the screen height, for example 1200 px on a 2000 px screen. A
        // longer message scrolls inside that space through the movement method set next.
        binding.getRoot().setMaxHeight((int) (ScreenUtils.getScreenHeight(AppContext.getApplication()) * 0.6));
        binding.contentText.setMovementMethod(new ScrollingMovementMethod());
        binding.titleText.setText(title);
        binding.contentText.setText(message);
        if (textSize != null) {
            binding.contentText.setTextSize(textSize);
        }
        binding.negativeButton.setText(leftButtonText);
        binding.positiveButton.setText(rightButtonText);
        // The listener field is read at click time, so a listener set after binding still fires.
        // Dismissal happens even when no listener is set.
        binding.positiveButton.setOnClickListener(v -> {
            if (rightButtonListener != null) {
                rightButtonListener.onClick(v);
            }
            dismiss();
        });
        binding.negativeButton.setOnClickListener(v -> {
            if (leftButtonListener != null) {
                leftButtonListener.onClick(v);
            }
            dismiss();
        });
        if (leftButtonVisible) {
            binding.negativeButton.setVisibility(View.VISIBLE);
        } else {
            binding.negativeButton.setVisibility(View.GONE);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (binding != null) {
            binding.contentText.setText(message);
        }
    }

    public void setMessage(String message, float size) {
        this.textSize = size;
        this.message = message;
        if (binding != null) {
            binding.contentText.setText(message);
            binding.contentText.setTextSize(size);
        }
    }

    public void setLeftButtonListener(View.OnClickListener leftButtonListener) {
        this.leftButtonListener = leftButtonListener;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        if (binding != null) {
            binding.negativeButton.setText(leftButtonText);
        }
    }

    public void setRightButtonListener(View.OnClickListener rightButtonListener) {
        this.rightButtonListener = rightButtonListener;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        if (binding != null) {
            binding.positiveButton.setText(rightButtonText);
        }
    }

    public void setLeftButtonVisible(boolean leftButtonVisible) {
        this.leftButtonVisible = leftButtonVisible;
        if (binding != null) {
            if (leftButtonVisible) {
                binding.negativeButton.setVisibility(View.VISIBLE);
            } else {
                binding.negativeButton.setVisibility(View.GONE);
            }

        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (binding != null) {
            binding.titleText.setText(title);
        }
    }
}

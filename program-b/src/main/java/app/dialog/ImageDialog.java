/*
 * Collects settings in a mutable Builder whose setters store a value and return the builder for
 * chaining, then applies them all at once in create(). create() inflates frm_image_dialog, fills
 * or hides each view, attaches click handlers that dismiss the dialog, sets the window width and
 * registers a one-time layout check that may cap the ScrollView height. Texts, icons, visibility
 * and cancelable are read only once, inside create(), while the click handlers read the builder's
 * listener fields at click time, so a listener changed after create() still takes effect.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaralia.platform.widget.R;

import app.common.util.ScreenUtils;

/**
 * Dialog with an icon, an optional corner close icon, a title, a message and up to two buttons,
 * built through Builder.create().
 */
public class ImageDialog extends Dialog {
    /**
     * create() passes a fixed dialog style here; a dialog built directly through this constructor
     * gets none of the Builder's content or wiring.
     */
    public ImageDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        public Context context;
        /**
         * Each of these may stay null: create() treats null like an empty string and hides the
         * matching view.
         */
        public String title, message, positiveText, negativeText;
        /**
         * Zero means use the image already set in the layout for that ImageView.
         */
        public int iconRes = 0, cancelIconRes = 0;
        // 0 表示隐藏关闭图标，其他值表示显示
        public int cancelVisibility = 1;
        public boolean cancelable = true;
        /**
         * Any of these listeners may be null; the matching click still dismisses the dialog.
         */
        public DialogInterface.OnClickListener positiveListener, negativeListener, cancelListener;
        public DialogInterface.OnDismissListener dismissListener;

        /**
         * The context is only stored here and is not checked; it is first used in create().
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Text and listener are set as a pair, so a second call replaces both.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /**
         * A zero iconRes keeps the layout's close image, but the listener is still stored and
         * used.
         */
        public Builder setCancelIcon(int iconRes, DialogInterface.OnClickListener listener) {
            this.cancelIconRes = iconRes;
            this.cancelListener = listener;
            return this;
        }

        /**
         * Any int is accepted and stored unchanged; create() only tests it against 0.
         */
        public Builder setCancelVisibility(int visibility) {
            this.cancelVisibility = visibility;
            return this;
        }

        /**
         * Passed to Dialog.setCancelable in create(), so false stops the back key and outside
         * touches from closing the dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Unlike MessageDialog, there is no null-context guard here; LayoutInflater.from needs a
         * non-null context.
         */
        public ImageDialog create() {
            final ImageDialog dialog = new ImageDialog(this.context, R.style.epoint_dialog);
            // Inflated with a null parent, so the root's sizing comes from the LayoutParams given
            // to addContentView below.
            View frm = LayoutInflater.from(context).inflate(R.layout.frm_image_dialog, null);
            final LinearLayout llRoot = (LinearLayout) frm.findViewById(R.id.ll_root);
            final ScrollView sv = (ScrollView) frm.findViewById(R.id.sv);
            TextView tvTitle = (TextView) frm.findViewById(R.id.tv_title);
            TextView tvMessage = (TextView) frm.findViewById(R.id.tv_message);
            ImageView imgIcon = (ImageView) frm.findViewById(R.id.iv_right);
            ImageView imgCancel = (ImageView) frm.findViewById(R.id.iv_cancel);
            Button btnPositive = (Button) frm.findViewById(R.id.btn);
            Button btnNegative = (Button) frm.findViewById(R.id.btn2);
            dialog.addContentView(frm, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(cancelable);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            if (iconRes != 0) {
                imgIcon.setImageResource(iconRes);
            }
            if (cancelIconRes != 0) {
                imgCancel.setImageResource(cancelIconRes);
            }
            // Any value other than 0 shows the close icon, including View.GONE (8) or
            // View.INVISIBLE (4). This is not a View visibility constant.
            if (cancelVisibility == 0) {

                imgCancel.setVisibility(View.GONE);
            } else {
                imgCancel.setVisibility(View.VISIBLE);
            }
            // This reads the visibility set just above, so the close listener is attached exactly
            // when cancelVisibility is not 0.
            if (imgCancel.getVisibility() == View.VISIBLE) {
                // The cancel listener receives BUTTON_NEUTRAL and runs before dismiss, the reverse
                // of the button handlers below.
                imgCancel.setOnClickListener(v -> {
                    if (null != cancelListener) {
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                    dialog.dismiss();
                });
            }
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setText(message);
                tvMessage.setVisibility(View.VISIBLE);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            // Each empty button text hides that button; there is no background swap here, so the
            // remaining button keeps its layout styling.
            if (!TextUtils.isEmpty(positiveText)) {
                btnPositive.setText(positiveText);
                // Dismiss runs before the listener, which then gets this dialog and
                // BUTTON_POSITIVE.
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (null != positiveListener) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            } else {
                btnPositive.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                btnNegative.setText(negativeText);
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (null != negativeListener) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            } else {
                btnNegative.setVisibility(View.GONE);
            }
            // frm is already attached by addContentView; setContentView clears the content area
            // before adding it again, so frm is attached only once.
            dialog.setContentView(frm);
            // With no window, create() still returns the dialog, but the 80% width and the height
            // check are both skipped.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Width is 80% of screen width, the same as MessageDialog.
                lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
                dialogWindow.setAttributes(lp);
                // A one-shot layout check on llRoot. If root height plus status bar reaches 90% of
                // the screen, the ScrollView is capped at 40% of screen height, e.g. 800 px on a
                // 2000 px screen.
                llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener on its first call keeps later layouts from
                        // reapplying the cap.
                        llRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (llRoot.getHeight() + ScreenUtils.getStatusBarHeight(context) >= ScreenUtils.getScreenHeight(context) * 0.9) {
                            // The cast requires sv's parent in the layout to be a LinearLayout;
                            // any other parent type makes this line throw.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sv.getLayoutParams();
                            params.height = (int) (ScreenUtils.getScreenHeight(context) * 0.4);
                            sv.setLayoutParams(params);
                        }
                    }
                });
            }
            // The dialog is returned without being shown, so the caller must call show().
            return dialog;
        }

        public Builder setTitle(String titleText) {
            this.title = titleText;
            return this;
        }
    }
}

/*
 * Builds a bottom-anchored message dialog from an error-dialog layout. Callers set title, message,
 * up to two buttons and an underlined link through Builder, then call create to get a configured
 * MessageDialog. create shows or hides each part according to whether its text is empty. Each
 * visible control dismisses the dialog and then calls its DialogInterface listener. The window is
 * sized relative to the screen. Builder only stores values, and nothing takes effect until create
 * runs.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaralia.ui.R;
import com.quaralia.ui.widget.NbTextView;

import app.common.util.ScreenUtils;

/**
 * A Dialog with a caller-chosen theme; all content setup is done in Builder.create.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(@NonNull Context context, int styleResId) {
        super(context, styleResId);

    }

    /**
     * Holds the dialog settings in public fields. cancelable and dismissListener have no setters
     * and are assigned directly. The other setters return this for chaining.
     */
    public static class Builder {
        public final Context context;
        public String title;
        public String message;
        public String positiveText;
        public OnClickListener positiveListener;
        public String negativeText;
        public String linkText;
        public OnClickListener linkListener;
        public OnClickListener negativeListener;
        /**
         * Defaults to true, so the back key cancels the dialog unless the caller sets this to
         * false before create.
         */
        public boolean cancelable = true;
        public DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public MessageDialog create() {
            // Each call to create builds a new dialog and inflates a new view tree from the
            // current field values.
            MessageDialog dialog = new MessageDialog(context, R.style.epoint_dialog);

            View dtcView = LayoutInflater.from(context).inflate(com.quaralia.app.R.layout.wpl_error_simple_dialog, null);

            TextView tvTitle = dtcView.findViewById(com.quaralia.app.R.id.tv_title);
            TextView tvMessage = dtcView.findViewById(com.quaralia.app.R.id.tv_message);
            NbTextView ntvLook = dtcView.findViewById(com.quaralia.app.R.id.ntv_look);
            Button btnNegative = dtcView.findViewById(com.quaralia.app.R.id.btn_negative);
            Button btnPositive = dtcView.findViewById(com.quaralia.app.R.id.btn_positive);

            // Lets a long message scroll inside its own TextView once it reaches the height cap
            // set below.
            tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());

            dialog.addContentView(dtcView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setCancelable(cancelable);

            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            // An empty or null title hides the title row entirely instead of leaving a blank line.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.VISIBLE);
                // The height cap applies only when there is no link. On a 2000 px tall screen the
                // message is capped at 1400 px. With a link, no cap is set here.
                if (TextUtils.isEmpty(linkText)) {
                    tvMessage.setMaxHeight((int) ((ScreenUtils.getScreenHeight(context) * 0.7)));
                }
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(linkText)) {
                // The text is inserted unescaped, so any HTML it contains is interpreted along
                // with the added underline tags.
                String tips = linkText;
                // API 24 and later use the flags overload of fromHtml; older releases use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ntvLook.setText(Html.fromHtml("<u>" + tips + "</u>", Html.FROM_HTML_MODE_COMPACT));
                } else {
                    ntvLook.setText(Html.fromHtml("<u>" + tips + "</u>"));
                }

                ntvLook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses first and then reports BUTTON_NEUTRAL to the link listener. A
                        // null listener just closes the dialog.
                        dialog.dismiss();

                        if (linkListener != null) {
                            linkListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                    }
                });
            } else {
                ntvLook.setVisibility(View.GONE);
            }

            // An empty positiveText hides the button. When the button is shown it always dismisses
            // the dialog, even if positiveListener is null.
            if (!TextUtils.isEmpty(positiveText)) {
                btnPositive.setText(positiveText);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            } else {
                btnPositive.setVisibility(View.GONE);
            }

            // The negative button follows the same pattern and reports BUTTON_NEGATIVE.
            if (!TextUtils.isEmpty(negativeText)) {
                btnNegative.setText(negativeText);
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            } else {
                btnNegative.setVisibility(View.GONE);
            }

            dialog.setContentView(dtcView);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                // Bottom gravity makes lp.y an offset from the bottom edge, so the dialog sits 50
                // px above it.
                dialogWindow.setGravity(Gravity.BOTTOM);

                WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                // Width is 95 percent of the screen: a 1080 px wide screen gives 1026 px.
                lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.95);
                lp.y = 50;
                dialogWindow.setAttributes(lp);
            }

            return dialog;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * A non-empty text shows the underlined link below the message. The listener may be null.
         */
        public Builder setLinkButton(String text, OnClickListener listener) {
            this.linkText = text;
            this.linkListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

    }
}

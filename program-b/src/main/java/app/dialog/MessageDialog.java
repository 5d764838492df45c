/*
 * Builds a message dialog with an optional title, message or custom content view and up to two
 * buttons. Callers chain Builder setters and call create. create inflates the layout, shows or
 * hides each part depending on which texts are empty, and picks button backgrounds from the
 * buttons left visible. It sizes the window to 80% of the screen width and, after the first layout
 * pass, caps the content height on tall dialogs. The positive button defaults to the confirm
 * string, and a button click dismisses the dialog before calling its listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.platform.widget.R;

import app.common.util.ScreenUtils;
import app.common2.AppUtils;
import app.common2.ToastUtils2;

public class MessageDialog extends Dialog {

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * Most fields are read once in create. The button listeners and message are read from the
         * builder again at click or long-press time, so changing them afterwards still takes
         * effect.
         */
        public Context context;
        public String title, message, positiveText, negativeText;
        public View contentView;
        public boolean cancelable = true;
        public DialogInterface.OnClickListener positiveListener, negativeListener;
        public DialogInterface.OnDismissListener dismissListener;
        public boolean highlightTitle = false;
        public int titleGravity = Gravity.CENTER;
        public int messageGravity = Gravity.CENTER;

        public Builder(Context context) {
            this.context = context;
            // The positive button is therefore shown unless its text is later set to null or
            // empty.
            positiveText = context.getString(R.string.confirm);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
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

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setHighlightTitle(boolean highlightTitle) {
            this.highlightTitle = highlightTitle;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MessageDialog create() {
            // Returns null when the public context field has been cleared after construction.
            if (context == null) {
                return null;
            }
            final MessageDialog dialog = new MessageDialog(context, R.style.epoint_dialog);
            // The layout is inflated with no parent, so its root's size comes from the params
            // given to addContentView below.
            View frm = LayoutInflater.from(context).inflate(R.layout.frm_dialog, null);
            final LinearLayout llContent = (LinearLayout) frm.findViewById(R.id.ll_content);
            View llTitle = frm.findViewById(R.id.ll_title);
            View line = frm.findViewById(R.id.line);
            TextView tvTitle = (TextView) frm.findViewById(R.id.tv_title);
            TextView tvMessage = (TextView) frm.findViewById(R.id.tv_message);
            tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
            LinearLayout llBottomBtnContainer = (LinearLayout) frm.findViewById(R.id.ll_bottom_btn_container);
            Button btnPositive = (Button) frm.findViewById(R.id.btn_positive);
            Button btnNegative = (Button) frm.findViewById(R.id.btn_negative);
            View llNegative = frm.findViewById(R.id.ll_negative);
            dialog.addContentView(frm, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A long press copies the builder's message string, not the view's text, to the
            // clipboard and shows a toast. Returning false leaves the long click unconsumed.
            tvMessage.setOnLongClickListener(v -> {
                AppUtils.copyToClipboard(context, message);
                ToastUtils2.showShortToast(context.getString(R.string.copy_success));
                return false;
            });
            // Cancelable defaults to true, and the dismiss listener is attached only when one was
            // given.
            dialog.setCancelable(cancelable);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            // Title gravity and the highlight background only apply when a title is present.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setGravity(titleGravity);
                tvTitle.setVisibility(View.VISIBLE);
                if (highlightTitle) {
                    llTitle.setBackgroundResource(R.drawable.frm_dialog_title_bg);
                }
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setText(message);
                tvMessage.setGravity(messageGravity);
                tvMessage.setVisibility(View.VISIBLE);
            } else {
                tvMessage.setVisibility(View.GONE);
                // With neither title nor message, the whole title area is hidden, leaving only the
                // content view and buttons.
                if (TextUtils.isEmpty(title)) {
                    llTitle.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(positiveText)) {
                btnPositive.setText(positiveText);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The dialog is dismissed first, so the listener runs after dismissal and
                        // receives the dialog with BUTTON_POSITIVE.
                        dialog.dismiss();
                        if (null != positiveListener) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            } else {
                btnPositive.setVisibility(View.GONE);
                // With the positive button gone, the negative one takes the right-button
                // background.
                btnNegative.setBackgroundResource(R.drawable.frm_click_dialog_right_btn_bg);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                btnNegative.setText(negativeText);
                llNegative.setVisibility(View.VISIBLE);
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (null != negativeListener) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            } else {
                llNegative.setVisibility(View.GONE);
                // With no negative text there are two outcomes: if the positive button is also
                // gone, the button row and divider line are hidden; otherwise the positive button
                // gets the single-button background.
                if (btnPositive.getVisibility() == View.GONE) {
                    llBottomBtnContainer.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                } else {
                    btnPositive.setBackgroundResource(R.drawable.frm_click_dialog_single_btn_bg);
                }
            }
            if (contentView != null) {
                // A custom view is added to the content area and hides the message text, even when
                // a message was set.
                llContent.addView(contentView);
                tvMessage.setVisibility(View.GONE);
            }
            dialog.setContentView(frm);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The width is 80% of the screen width, for example 864 px on a 1080 px wide
                // screen.
                lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
                dialogWindow.setAttributes(lp);
                frm.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the check runs only on the first
                        // layout pass.
                        frm.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Example: a 2000 px screen, a 60 px status bar and an 1800 px dialog give
                        // 1860 >= 1800, so the content area is fixed at 1500 px (75%). A 1600 px
                        // dialog gives 1660 and is left alone.
                        if (frm.getHeight() + ScreenUtils.getStatusBarHeight(context) >= ScreenUtils.getScreenHeight(context) * 0.9) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                            params.height = (int) (ScreenUtils.getScreenHeight(context) * 0.75);
                            llContent.setLayoutParams(params);
                        }
                    }
                });
            }
            return dialog;
        }

        /**
         * 同时设置标题和内容的对齐方式
         */
        public Builder setGravity(int gravity) {
            this.titleGravity = gravity;
            this.messageGravity = gravity;
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setTitle(String titleText) {
            this.title = titleText;
            return this;
        }

        /**
         * Unlike the resource-id overload, this one takes the text as given. Passing null or an
         * empty string hides the positive button in create.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }
    }
}

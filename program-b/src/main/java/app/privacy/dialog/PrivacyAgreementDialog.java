/*
 * Shows a privacy agreement in a WebView inside a dialog fragment and records whether the user
 * agreed. The first close switches to a refusal page and relabels the buttons, a second close
 * refuses, and the agree button accepts. On dismissal the choice is saved to ConfigStore and
 * passed to the DismissListener, so setDismissListener must come before showDialog for it to be
 * saved. checkPrivacyState reads the stored choice and the configured URLs to decide between
 * onAgreed and showing this dialog.
 */
package app.privacy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quaralia.app.R;

import app.util.ContextHelper;
import app.dialog.BaseDialogFragment;
import app.common.AppContext;
import app.common.ConfigStore;
import app.common.util.DensityUtil;

/**
 * 隐私协议弹窗
 */
public class PrivacyAgreementDialog extends BaseDialogFragment implements View.OnClickListener {
    public Button    bt_close;
    public TextView  tv_title;
    public WebView   wv_content;
    public Button    bt_agree;
    //标识是否显示在第一个阶段
    public boolean   isFirstStage  = true;
    /**
     * Starts false, so any dismissal that does not come through the agree button is saved as a
     * refusal.
     */
    public boolean   isAgree       = false;
    public String    content_url   = "";
    /**
     * Default refusal page; only a non-empty second constructor argument replaces it.
     */
    public String    refuse_url    = "file:///android_asset/service_privacy_refuse.html";
    public String    content_txt   = "";
    public DismissListener dismissListener;

    @Override
    public void configure() {
        // For example, a 2000 by 1000 pixel screen gives a dialog 1400 px high and 800 px wide.
        layoutRes = R.layout.wpl_layout_agreement2;
        height = AppContext.getApplication().getResources().getDisplayMetrics().heightPixels * 0.7f;
        width = AppContext.getApplication().getResources().getDisplayMetrics().widthPixels * 0.8f;
    }

    /**
     * The framework recreates the fragment through this constructor; the values then come back
     * from the arguments in bindView.
     */
    public PrivacyAgreementDialog() {
    }

    public PrivacyAgreementDialog(String contentUrl, String contentUrl2, String tip) {
        this.content_url = contentUrl;
        if (!TextUtils.isEmpty(contentUrl2)) {
            this.refuse_url = contentUrl2;
        }
        this.content_txt = tip;
        // Kept as arguments too, so a dialog rebuilt after a rotation or process recreation shows
        // the same pages and title.
        Bundle arguments = new Bundle();
        arguments.putString("content_url", content_url);
        arguments.putString("refuse_url", refuse_url);
        arguments.putString("content_txt", content_txt);
        setArguments(arguments);
    }

    /**
     * 保存是否同意隐私协议
     *
     * @param isAgree 是否同意
     */
    public static void savePrivacyChoice(boolean isAgree) {
        if (isAgree) {
            // The stored path joins the current remote content and refusal URLs; checkPrivacyState
            // compares it to decide whether those pages were already accepted.
            ConfigStore.instance.putString("PrivacyisAgree", "1");
            ConfigStore.instance.putString("key_privacy_agree_path", ConfigStore.instance.getString("service_privacy_url") + ConfigStore.instance.getString("service_privacy_refuse_url"));
        } else {
            ConfigStore.instance.putString("PrivacyisAgree", "0");
            ConfigStore.instance.putString("key_privacy_agree_path", "");
        }
    }

    public static void openPrivacyClause(Context cxt) {
        String url = "";
        // A configured privacy_url wins; otherwise the bundled asset page opens.
        if (!TextUtils.isEmpty(ConfigStore.instance.getString("privacy_url"))) {
            url = ConfigStore.instance.getString("privacy_url");
        } else {
            url = "file:///android_asset/privacy_clause.html";
        }
        ContextHelper.getInstance().openUrlWithFlag(cxt, url, false);
    }

    public static void openServiceAgreement(Context cxt) {
        String url = "";
        // Same rule, with service_url and the bundled service agreement page.
        if (!TextUtils.isEmpty(ConfigStore.instance.getString("service_url"))) {
            url = ConfigStore.instance.getString("service_url");
        } else {
            url = "file:///android_asset/service_agreement.html";
        }
        ContextHelper.getInstance().openUrlWithFlag(cxt, url, false);
    }

    /**
     * Calls exactly one listener method per call, and none when the listener is null.
     */
    public static void checkPrivacyState(final PrivacyActions listener) {
        String contentUrl = ConfigStore.instance.getString("service_privacy_url");
        String refuseUrl = ConfigStore.instance.getString("service_privacy_refuse_url");
        String privacyisAgree = ConfigStore.instance.getString("PrivacyisAgree");
        String agreePath = ConfigStore.instance.getString("key_privacy_agree_path");
        //隐私有更新
        if (!TextUtils.isEmpty(contentUrl) && !TextUtils.isEmpty(refuseUrl)) {
            //之前已经同意的更新版了则直接同意
            if (TextUtils.equals(privacyisAgree, contentUrl + refuseUrl)) {
                if (listener != null) {
                    listener.onAgreed();
                }
                return;
            }
            //未同意之前,弹隐私更新弹窗
            if (!TextUtils.equals(agreePath, contentUrl + refuseUrl)) {
                // Reached when both remote URLs are set and the saved path differs from their
                // concatenation, e.g. saved "A"+"B" against current "A2"+"B"; a matching path
                // falls through to the flag check below.
                if (listener != null) {
                    listener.showAgreement(contentUrl, refuseUrl);
                }
                return;
            }
        }
        //同意过直接放行,没同意过弹协议
        if (!TextUtils.isEmpty(privacyisAgree) && !TextUtils.equals(privacyisAgree, "0")) {
            // With no remote update pending, any stored flag other than empty or "0" counts as
            // agreed; otherwise the bundled pages are requested.
            if (listener != null) {
                listener.onAgreed();
            }
        } else {
            if (listener != null) {
                listener.showAgreement("file:///android_asset/service_privacy.html", "file:///android_asset/service_privacy_refuse.html");
            }
        }
    }

    @Override
    public void bindView(View contentView) {
        //弹窗上移并设置动画
        Dialog dialog = getDialog();
        // Moves the window up by 50 dp and applies the standard dialog animation; this is skipped
        // when there is no dialog or window.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.y = DensityUtil.dpToPx(-50.0f);
                lp.windowAnimations = R.style.Animation_AppCompat_Dialog;
                window.setAttributes(lp);
            }
        }
        // The arguments overwrite the fields, so a recreated dialog gets back its URLs and title;
        // a key missing from them yields null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            content_url = arguments.getString("content_url");
            refuse_url = arguments.getString("refuse_url");
            content_txt = arguments.getString("content_txt");
        }
        ConstraintLayout cl_agreement = contentView.findViewById(R.id.cl_privacy_agreement);
        bt_close = contentView.findViewById(R.id.tv_close_privacy_agreement);
        tv_title = contentView.findViewById(R.id.tv_privacy_agreement);
        wv_content = contentView.findViewById(R.id.wv_privacy_agreement_content);
        bt_agree = contentView.findViewById(R.id.bt_agree_privacy_agreement);
        bt_close.setOnClickListener(this);
        bt_agree.setOnClickListener(this);
        // The client is installed before the first loadUrl, so link taps on that page already go
        // through it.
        setupWebView();
        wv_content.loadUrl(content_url);
        tv_title.setText(content_txt);
    }

    /**
     * Called from setupWebView, so the button is clickable and labelled from the start.
     */
    public void enableAgreeButton() {
        bt_agree.setClickable(true);
        bt_agree.setBackgroundResource(R.drawable.wpl_bt_agree_grey_blue);
        bt_agree.setText(R.string.wpl_privacy_agree);
    }

    public void setupWebView() {
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page starts is handed to ContextHelper, and returning true
                // keeps the WebView on the agreement page.
                ContextHelper.getInstance().openUrlWithFlag(view.getContext(), url, false);
                return true;
            }
        });
        //禁掉水平和垂直滚动条
        wv_content.setHorizontalScrollBarEnabled(false);
        wv_content.setVerticalScrollBarEnabled(false);
        enableAgreeButton();
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        // A dialog restored with a recreated screen is the one shown; it takes the listener of the
        // one its caller shows again.
        Fragment restored = fragmentManager.findFragmentByTag("privacy_dialog");
        if (restored instanceof PrivacyAgreementDialog) {
            ((PrivacyAgreementDialog) restored).dismissListener = dismissListener;
        }
        super.show(fragmentManager, "privacy_dialog");
    }

    @Override
    public void onClick(View v) {
        if (v == bt_close) {
            // The first close shows the refusal page and relabels both buttons instead of
            // dismissing; only a second close dismisses as a refusal.
            if (isFirstStage) {
                //切换到第2阶段
                isFirstStage = false;
                wv_content.loadUrl(refuse_url);
                bt_close.setText(AppContext.getApplication().getString(R.string.open_bt_privacy_no_agreement_exit));
                bt_agree.setText(AppContext.getApplication().getString(R.string.open_bt_privacy_no_agreement_1));
            } else {
                //第二阶段
                isAgree = false;
                dismiss();
            }
        } else if (v == bt_agree) {
            // Agreeing dismisses at once, from either stage.
            isAgree = true;
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The choice is saved only when a listener is set, and not when the dialog goes with its
        // screen after the state is saved (a rotation), which is no choice.
        if (dismissListener != null && !isStateSaved()) {
            savePrivacyChoice(isAgree);
            dismissListener.onDismissed(isAgree);
        }
    }

    /**
     * Callbacks of checkPrivacyState: showAgreement receives the content and refusal pages to
     * show, and onAgreed means no dialog is needed.
     */
    public static interface PrivacyActions {
        public void showAgreement(String contentUrl, String refuseUrl);

        public void onAgreed();
    }

    /**
     * Receives the final choice after it has been saved.
     */
    public static interface DismissListener {
        public void onDismissed(boolean isAgree);
    }
}

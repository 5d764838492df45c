/*
 * An edit text that checks its own content for URLs and, while safe input is on, removes links
 * whose host is not in the configured authorized list. On each text change, onTextChanged tests
 * whether the whole text is a URL and then consults allowedHosts, which records hosts the user
 * already accepted in this view. An authorized host brings up a confirm dialog when the context is
 * a FragmentActivity. Any other host is cleared with a toast. safeInputEnabled is static and is
 * set once when the class loads.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.platform.widget.R;

import app.common.AppContext;
import app.common.ConfigStore;
import app.common2.ToastUtils2;
import app.dialog.AlertDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class NbEditText extends AppCompatEditText {
    public static boolean safeInputEnabled = true;

    static {
        // When the lookup yields 0, safe input stays on. Otherwise it is on only if the resource
        // text equals exactly "1".
        int resId = ResManager.getStringInt("safe_input_enable");
        safeInputEnabled = resId != 0 ? TextUtils.equals("1", AppContext.getApplication().getString(resId)) : true;
    }

    public NbEditText(Context context) {
        this(context, null);
    }

    public NbEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public NbEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Map<String, Boolean> allowedHosts = new HashMap<>();
    /**
     * Filled lazily by isAuthorizedDomain from the semicolon-separated config value. It stays null
     * while that value is empty, so the config is read again on every check until it is set.
     */
    public String[] authorizedDomains = null;

    /**
     * 判断域名在安全域名里面是否是授权域名
     *
     * @param host 域名
     */
    public boolean isAuthorizedDomain(String host) {
        if (this.authorizedDomains == null) {
            String authorizedDomainsStr = ConfigStore.INSTANCE.getString("ejs-authorize-domains");
            if (TextUtils.isEmpty(authorizedDomainsStr)) return false;

            // For example, "a.com;b.com" gives ["a.com", "b.com"]. The loop below matches exactly
            // and case-sensitively, so x.a.com is not authorized and a null host never matches.
            this.authorizedDomains = authorizedDomainsStr.split(";");
        }

        boolean allow = false;
        for (String domain : this.authorizedDomains) {
            if (TextUtils.equals(domain, host)) {
                allow = true;
                break;
            }
        }

        return allow;
    }

    /**
     * 清空粘贴的不安全的输入框内容，Toast提示
     */
    public void clearUnsafeInput() {
        // setText("") triggers onTextChanged again with empty text, which fails the URL test, so
        // that pass ends without further action.
        ToastUtils2.showShortToast(getResources().getString(R.string.unsafe_input_tip));
        setText("");
    }

    /**
     * 安全输入的弹框
     *
     * @param context   上下文
     * @param host      链接host
     * @param pasteText 要粘贴的对象
     */
    public void showPasteConfirmDialog(Context context, final String host, String pasteText) {
        // The only caller checks instanceof FragmentActivity first, so this cast holds for calls
        // made from onTextChanged.
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle(pasteText);
        String msg = "你即将粘贴来自'" + host + "'的链接，请注意你的信息安全，建议谨慎操作。";
        dialog.setMessage(msg, 14.0f);
        dialog.setCancelable(false);
        dialog.setLeftButtonVisible(true);
        dialog.setLeftButtonText("取消");
        dialog.setRightButtonText("继续粘贴");
        // Cancel wipes the whole field, not only the pasted link.
        dialog.setLeftButtonListener(view -> {
            //取消粘贴
            clearUnsafeInput();
        });
        // Continue records the host for the lifetime of this view, so later URLs from the same
        // host pass without another dialog.
        dialog.setRightButtonListener(view -> {
            //同意这个域名的粘贴操作
            allowedHosts.put(host, true);
        });
        dialog.show(fm, "safe_input_dialog");
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (safeInputEnabled) {//检测开启安全输入
            String inputText = text.toString();
            if (URLUtil.isValidUrl(inputText)
                    || URLUtil.isCookielessProxyUrl(inputText)) {//可能是url
                String host = Uri.parse(inputText).getHost();
                // get returns null for a host that was never accepted, and the null check keeps
                // the unboxing in the next test from failing.
                Boolean flag = allowedHosts != null ? allowedHosts.get(host) : null;
                if (flag != null && flag) {
                    //本次在这个editText可以继续粘贴来自相同域名的链接
                } else {
                    if (isAuthorizedDomain(host)) {
                        //如果是上下文是activity的话，弹一个提示框
                        Context context = getContext();
                        // The dialog needs a FragmentActivity's fragment manager. Any other
                        // context falls back to clearing the field.
                        if (context instanceof FragmentActivity) {
                            showPasteConfirmDialog(context, host, inputText);
                        } else {
                            //干掉粘贴进来的非安全域名链接,换成toast提示
                            clearUnsafeInput();
                        }
                    } else {
                        //干掉粘贴进来的非安全域名链接,换成toast提示
                        clearUnsafeInput();
                    }

                }
            }

        }
    }
}

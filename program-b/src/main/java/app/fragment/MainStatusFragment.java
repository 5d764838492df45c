/*
 * Shows a full-page status screen, an image plus a message, chosen by the "status" argument.
 * Status 2 gives a transparent no-data page, and 3 gives plain text followed by a blue link that
 * calls the listener from setClickListener. Any other value gives a no-data page whose
 * back-to-login text logs the user out. initView inflates the binding, hides the nav bar, reads
 * the arguments and then applies one of the three layouts through layoutImage and the text
 * setters.
 */
package app.fragment;

import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;

import app.ui.binding2.StatusFragmentBinding;
import app.common.AppContext;
import app.common.util.DensityUtil;
import app.ui.fragment.BaseFragment;
import app.valvirio.login.LogoutManager;

@Route(path = "/fragment/mainstatus")
public class MainStatusFragment extends BaseFragment {

    /**
     * Is 1 when there are no arguments. With arguments, a missing "status" reads as 0, and both
     * values fall into the back-to-login layout.
     */
    public int statusType = 1;
    /**
     * An empty or missing "str1" or "str2" argument is replaced by a string resource.
     */
    public String plainText = "", linkText = "";
    public Application app = AppContext.getApplication();
    public StatusFragmentBinding binding;

    /**
     * Run by the link span's click. While it is null the link does nothing.
     */
    public View.OnClickListener clickListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 布局调整
     */
    public void layoutImage(int imgHeightDp, int imgWidthDp, int imgTopMarginDp, int resId, boolean isShowLoginBack) {
        // Height, width and top margin are given in dp and converted with the application context.
        // The back-to-login text shows only when isShowLoginBack is true.
        ConstraintLayout.LayoutParams imgParams = (ConstraintLayout.LayoutParams) binding.ivNoCard.getLayoutParams();
        imgParams.height = DensityUtil.dip2px(app, imgHeightDp);
        imgParams.width = DensityUtil.dip2px(app, imgWidthDp);
        imgParams.topMargin = DensityUtil.dip2px(app, imgTopMarginDp);

        binding.ivNoCard.setLayoutParams(imgParams);
        binding.ivNoCard.setImageResource(resId);

        if (isShowLoginBack) {
            binding.tvNoTabBackLogin.setVisibility(View.VISIBLE);
        } else {
            binding.tvNoTabBackLogin.setVisibility(View.GONE);
        }
    }

    /**
     * 设置文本信息
     */
    public void setSpannableText(SpannableStringBuilder str, int textColor, int textSize, int topMarginDp) {
        binding.tvNoCard.setText(str);
        setTextStyle(textColor, textSize, topMarginDp);
    }

    public void setPlainText(String str, int textColor, int textSize, int topMarginDp) {
        binding.tvNoCard.setText(str);
        setTextStyle(textColor, textSize, topMarginDp);
    }

    /**
     * 点击事件
     */
    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * 默认设置文本颜色大小以及间距
     */
    public void setTextStyle(int textColor, int textSize, int topMarginDp) {
        binding.tvNoCard.setTextColor(textColor);
        // The size is in sp, and the top margin is converted from dp, so 36 gives 72 px at density
        // 2.
        binding.tvNoCard.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ConstraintLayout.LayoutParams noCardParams = (ConstraintLayout.LayoutParams) binding.tvNoCard.getLayoutParams();
        noCardParams.topMargin = DensityUtil.dp2px(topMarginDp);
        binding.tvNoCard.setLayoutParams(noCardParams);
    }

    /**
     * 文本带超链接的样式
     */
    public void showLinkText() {
        // The link spans cover only linkText. For example, with plainText "ab" and linkText "cd",
        // both spans run from 2 to 4.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(plainText);
        spannableStringBuilder.append(linkText);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(app, R.color.blue_408ff7));
        spannableStringBuilder.setSpan(span, plainText.length(), plainText.length() + linkText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (null != clickListener) {
                    clickListener.onClick(view);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //取消超链接默认的下划线
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(span1, plainText.length(), plainText.length() + linkText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        binding.tvNoCard.setText(spannableStringBuilder);
        // Sets the same text again and applies the dark colour, 24 sp and a 36 dp top margin.
        setSpannableText(spannableStringBuilder, getResources().getColor(R.color.status_font_101010), 24, 36);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        binding.tvNoCard.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 初始化界面
     */
    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        binding = StatusFragmentBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        // The status page takes the whole screen, so the nav bar is hidden.
        fileOrderAdapter.getNavBar().hide();
        Bundle args = getArguments();
        if (args != null) {
            statusType = args.getInt("status");
            plainText = TextUtils.isEmpty(args.getString("str1")) ? getResources().getString(R.string.status_no_data1) : args.getString("str1");
            linkText = TextUtils.isEmpty(args.getString("str2")) ? getResources().getString(R.string.status_click_refresh) : args.getString("str2");
        }
        // Only 2 and 3 have their own layouts. Every other value, including the default 1, takes
        // the last branch.
        if (statusType == 2) {
            binding.getRoot().setBackgroundColor(Color.TRANSPARENT);
            layoutImage(150, 122, 225, R.mipmap.img_no_card_status, false);
            setPlainText(getString(R.string.status_page_no_data), ContextCompat.getColor(app, R.color.status_font_8A8F98), 16, 0);
        } else if (statusType == 3) {
            layoutImage(235, 180, 200, R.mipmap.img_no_tab_status, false);
            showLinkText();
        } else {
            layoutImage(235, 180, 200, R.mipmap.img_no_tab_status, true);
            setPlainText(getString(R.string.status_no_data2), ContextCompat.getColor(app, R.color.status_font_8A8F98), 24, 36);
            binding.tvNoTabBackLogin.setOnClickListener((View v) -> {
                // Tapping the back-to-login text logs out through LogoutManager with the flags
                // true and false.
                LogoutManager.instance.logoutWithPush(true, false);
            });
        }
    }

}

/*
 * Drives a search box built from views already inflated in a parent layout. It turns typing into
 * debounced search callbacks on a NavBarListener and turns Enter into an immediate search. One
 * icon button does two jobs: a voice button when the box is empty and a clear button when it holds
 * text, with its tag recording the mode. Voice input asks for speech permission first, then calls
 * a component action and receives the recognized text back through onResponse. Theme margins and
 * background styling are applied on top of the layout's defaults.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.quaralia.core.structure.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.google.gson.JsonObject;

import app.common.util.PermissionUtils;
import app.common.util.ScreenUtils;
import app.common2.StringUtils;
import app.common2.ToastUtils2;
import app.component.manager.ComponentManager;
import app.logging.Logger;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;

import java.util.HashMap;

/**
 * SearchBarView wraps the UI logic associated with the app-level search bar.
 */
public class SearchBarView implements View.OnClickListener, View.OnKeyListener, ResponseCallback<JsonObject> {

    public Context context;
    public RelativeLayout rootLayout;
    public LinearLayout searchLayout;
    public EditText keywordInput;
    public ImageView clearButton;
    public View dividerLine;
    /**
     * Drawable shown on clearButton in voice mode (tag 0); setIconRes swaps it.
     */
    public int iconRes;
    public boolean voiceEnabled;
    public MainHeaderBinding.NavBarListener listener;

    /**
     * Click guard for setClickListener: false for 500 ms after a click so repeated taps fire once.
     */
    public boolean clickEnabled = true;

    public SearchBarView(PageFrame pageFrame) {
        this(pageFrame.getContext(), pageFrame.getView(), pageFrame.getNavBarListener());
    }

    /**
     * The parent must contain rl_search, llSearch, etKeyWord and ivClear, or the calls below
     * throw. The line view is looked up inside rl_search and may be absent.
     */
    public SearchBarView(Context ctx, View parent, MainHeaderBinding.NavBarListener listener) {
        this.context = ctx;
        this.listener = listener;
        this.iconRes = R.mipmap.img_voice_search_btn;
        rootLayout = parent.findViewById(R.id.rl_search);
        searchLayout = parent.findViewById(R.id.llSearch);
        keywordInput = parent.findViewById(R.id.etKeyWord);
        keywordInput.clearFocus();

        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires before afterTextChanged, so while onQueryChanged runs, the
                // input's tag still holds the previous trimmed text to compare against.
                onQueryChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remembers the trimmed text for the next change. Example: "ab" becoming "ab "
                // trims to "ab", equals the tag, and schedules no new search.
                keywordInput.setTag(keywordInput.getText().toString().trim());
            }
        });

        clearButton = parent.findViewById(R.id.ivClear);
        // Tag 0 is voice mode and tag 1 is clear mode; onClick and setIconRes branch on it.
        clearButton.setTag(0);
        clearButton.setOnClickListener(this);
        dividerLine = rootLayout.findViewById(R.id.line);
        keywordInput.setOnKeyListener(this);

        // Whether the speech plugin is available decides if the voice button is shown at all when
        // the box is empty.
        voiceEnabled = ServiceLocator.getService(ICommonInfoProvider.class).pluginEnable("speech");
        updateClearButton();
        // Applied once at construction from the theme current at that moment.
        applyMargins(ThemeManager.getInstance().getCurrentTheme());
    }

    public void clearText() {
        keywordInput.setText("");
    }

    public void hideDivider() {
        if (dividerLine != null) {
            dividerLine.setVisibility(View.GONE);
        }
    }

    public void hideSearchBar() {
        rootLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(JsonObject result) {
        if (result != null) {
            // Expects a "voiceString" member; the cursor is moved to the end of the inserted text.
            String voiceText = result.get("voiceString").getAsString();
            keywordInput.setText(voiceText);
            keywordInput.setSelection(voiceText.length());
        }
    }

    /**
     * Switches the button to voice mode when the text is empty and to clear mode otherwise, then
     * debounces the search on the trimmed text.
     */
    public void onQueryChanged(String content) {
        if (content.length() == 0) {
            clearButton.setVisibility(View.INVISIBLE);
            clearButton.setImageResource(iconRes);
            clearButton.setTag(0);
            // Overrides the INVISIBLE set above: with voice on, the voice icon stays visible;
            // without it, the button is removed from layout.
            updateClearButton();
        } else {
            clearButton.setImageResource(R.mipmap.img_empty_search_btn);
            clearButton.setTag(1);
            clearButton.setVisibility(View.VISIBLE);
        }
        String oldText = "";
        if (keywordInput.getTag() != null) {
            oldText = keywordInput.getTag().toString();
        }
        content = content.trim();
        if (TextUtils.isEmpty(content)) {
            // Whitespace-only text counts as empty: any pending search is dropped and the listener
            // is told the box was cleared.
            searchHandler.removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onNbSearchClear();
            }
        } else {
            // Debounce the search until the text has settled
            if (!TextUtils.equals(oldText, content)) {
                searchHandler.removeCallbacksAndMessages(null);
                Message msg = new Message();
                msg.obj = content;
                // A newer change cancels this message before its 500 ms pass, so only the text
                // that stays put for 500 ms is searched.
                searchHandler.sendMessageDelayed(msg, 500);
            }
        }
    }

    public final void updateClearButton() {
        if (voiceEnabled) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    public void setClickListener(View.OnClickListener l) {
        // The box stops taking focus, so taps act like a button handled by l instead of opening
        // the keyboard.
        keywordInput.setFocusable(false);
        keywordInput.setOnClickListener(v -> {
            if (clickEnabled) {
                clickEnabled = false;
                // Re-arms the guard after 500 ms; the runnable is posted on the input view.
                keywordInput.postDelayed(() -> clickEnabled = true, 500);
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
        // Long clicks and the button below go straight to l, without the 500 ms guard.
        keywordInput.setOnLongClickListener(v -> {
            l.onClick(v);
            return true;
        });

        // Replaces the voice/clear handling from onClick: after the permission check, every tap on
        // the button is passed to l.
        clearButton.setOnClickListener(v -> {
            if (!PermissionUtils.hasPermission(context, PermissionUtils.SPEECH_PERMISSIONS)) {
                PermissionUtils.requestPermission(context, PermissionUtils.SPEECH_PERMISSIONS,
                        PermissionUtils.SPEECH_REQUEST_CODE);
            } else {
                l.onClick(v);
            }
        });
    }

    public void setRounded(boolean rounded) {
        if (searchLayout.getBackground() instanceof GradientDrawable) {
            GradientDrawable background = (GradientDrawable) searchLayout.getBackground();
            if (rounded) {
                // Only the true case changes the radius (50 px); false leaves the current corners
                // as they are.
                background.setCornerRadius(50);
            }
            searchLayout.setBackground(background);
        }
    }

    public void setBackgroundStyle(Object bg) {
        if (bg instanceof Integer) {
            int value = (int) bg;
            // Values of zero or below are treated as colors, because opaque ARGB colors such as
            // 0xFF000000 are negative ints. Positive values are treated as drawable resource ids.
            if (value <= 0) {
                rootLayout.setBackgroundColor(value);
            } else {
                rootLayout.setBackgroundResource(value);
            }
        } else if (bg instanceof String) {
            String color = (String) bg;
            // Only "#..." strings are parsed as colors; a parse error is printed and leaves the
            // background unchanged.
            if (color.startsWith("#")) {
                try {
                    rootLayout.setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.logDebug(() -> "搜索栏背景只能设置颜色不能设置图片");
            }
        }
    }

    public void setLeftIcon(@DrawableRes int iconRes) {
        keywordInput.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    /**
     * Created during field initialization, before the constructor body registers the text watcher,
     * and bound to the constructing thread's looper. Each message carries the query string in obj.
     */
    public Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener != null) {
                listener.onNbSearch(msg.obj.toString());
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            // In clear mode the text is emptied, which runs onQueryChanged again and switches the
            // button back to voice mode.
            if ((Integer) v.getTag() == 1) {
                clearText();
            } else if ((Integer) v.getTag() == 0) {
                if (!PermissionUtils.hasPermission(context, PermissionUtils.SPEECH_PERMISSIONS)) {
                    PermissionUtils.requestPermission(context, PermissionUtils.SPEECH_PERMISSIONS,
                            PermissionUtils.SPEECH_REQUEST_CODE);
                } else {
                    HashMap<String, String> m = new HashMap<>();
                    // The recognized result arrives in onResponse; a failure arrives in onFailure,
                    // which shows msg as a toast.
                    ComponentManager.getInstance().callActionByName(context, "speech.provider.recognize", m, this);
                }
            }
        }
    }

    @Override
    public void onFailure(int code, String msg, JsonObject errorData) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter triggers a search, so one press gives one search.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            ScreenUtils.hideSoftKeyboard(keywordInput);
            String content = keywordInput.getText().toString().trim();
            if (!TextUtils.isEmpty(content) && listener != null) {
                // Drops any debounced search still pending so the same query is not sent twice.
                searchHandler.removeCallbacksAndMessages(null);
                listener.onNbSearch(content);
            }
        }
        // Returning false leaves the key event to the EditText's own handling.
        return false;
    }

    public void applyMargins(ThemeBean theme) {
        if (theme.nbMarginBean != null) {
            // Negative values mean "keep the layout's margin". The pair is applied together when
            // either side is zero or more, and the vertical margins are kept.
            if (theme.nbMarginBean.searchMarginLeft >= 0 || theme.nbMarginBean.searchMarginRight >= 0) {
                RelativeLayout.LayoutParams searchParams = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
                searchParams.setMargins(theme.nbMarginBean.searchMarginLeft, searchParams.topMargin,
                        theme.nbMarginBean.searchMarginRight, searchParams.bottomMargin);
            }
            if (theme.nbMarginBean.keywordMarginStart >= 0) {
                LinearLayout.LayoutParams etParams = (LinearLayout.LayoutParams) keywordInput.getLayoutParams();
                etParams.setMarginStart(theme.nbMarginBean.keywordMarginStart);
            }
            if (theme.nbMarginBean.searchIconPadding >= 0) {
                keywordInput.setCompoundDrawablePadding(theme.nbMarginBean.searchIconPadding);
            }
            if (theme.nbMarginBean.clearMarginLeft >= 0 || theme.nbMarginBean.clearMarginRight >= 0) {
                LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) clearButton.getLayoutParams();
                ivParams.setMargins(theme.nbMarginBean.clearMarginLeft, ivParams.topMargin,
                        theme.nbMarginBean.clearMarginRight, ivParams.bottomMargin);
            }
        }
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        // A missing or non-numeric tag reads as -1, so the image only changes while in voice mode.
        if (StringUtils.toIntOrDefault(clearButton.getTag(), -1) == 0) {
            clearButton.setImageResource(this.iconRes);
        }
    }

    public void showSearchBar() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    public void show() {
        showSearchBar();
    }

    public void hide() {
        hideSearchBar();
    }
}

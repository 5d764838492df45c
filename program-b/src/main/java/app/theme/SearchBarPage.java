/*
 * Navigation bar with a search field: initViews inflates its own layout and wires the clicks, the
 * Enter key and text changes. Text changes debounce searches by 500 ms through searchHandler,
 * unless markSearchPending asked for the next change to fire at once, and blank text cancels
 * queued searches and reports a clear. One button is either voice input or clear, chosen by a tag
 * that onSearchTextChanged flips. A voice result from onResponse is written into the field, so it
 * follows the same search path.
 */
package app.theme;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaralia.core.structure.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.NbTextView;
import com.google.gson.JsonObject;

import app.component.manager.ComponentManager;
import app.common.util.PermissionUtils;
import app.common.util.ScreenUtils;
import app.common2.ToastUtils2;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;

import java.util.HashMap;

public class SearchBarPage extends DefaultNavBar implements View.OnKeyListener, ResponseCallback<JsonObject> {
    public EditText searchInput;
    public RelativeLayout cancelLayout;
    public ImageView voiceButton;

    /**
     * Restored on the voice button whenever the field becomes empty.
     */
    public int voiceIconRes = R.mipmap.img_voice_search_btn;

    /**
     * From the speech plugin; when false the button hides while the field is empty but still shows
     * as the clear button once text exists.
     */
    public boolean voiceEnabled;
    /**
     * One-shot: the next non-blank change searches immediately and resets this to false.
     */
    public boolean searchPending = false;
    /**
     * Bound to the constructing thread's looper; each message carries the trimmed query in obj,
     * and removing all messages before every post keeps only the newest.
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

    public SearchBarPage(Context context, MainHeaderBinding.NavBarListener listener) {
        super(context, listener);
        // Read after the superclass constructor and then applied to the voice button.
        voiceEnabled = ServiceLocator.getService(ICommonInfoProvider.class).pluginEnable("speech");
        updateVoiceVisibility();
    }

    @Override
    public void applyTheme(ThemeBean themeBean) {
        super.applyTheme(themeBean);
        if (themeBean.nbMarginBean != null) {
            // Each value is applied only when >= 0, so negatives keep the layout's own values; for
            // paired checks one side >= 0 is enough and both sides are written as given, e.g. left
            // 8 and right -1 sets right padding to -1.
            if (themeBean.nbMarginBean.nbPaddingLeft >= 0 || themeBean.nbMarginBean.nbPaddingRight >= 0) {
                views.navRoot.setPadding(themeBean.nbMarginBean.nbPaddingLeft,
                        views.navRoot.getPaddingTop(),
                        themeBean.nbMarginBean.nbPaddingRight,
                        views.navRoot.getPaddingBottom());
            }
            if (themeBean.nbMarginBean.searchMarginStart >= 0) {
                LinearLayout.LayoutParams editTextlp = (LinearLayout.LayoutParams) searchInput.getLayoutParams();
                editTextlp.setMarginStart(themeBean.nbMarginBean.searchMarginStart);
            }
            if (themeBean.nbMarginBean.searchDrawablePadding >= 0) {
                searchInput.setCompoundDrawablePadding(themeBean.nbMarginBean.searchDrawablePadding);
            }
            if (themeBean.nbMarginBean.voiceMarginLeft >= 0 || themeBean.nbMarginBean.voiceMarginRight >= 0) {
                LinearLayout.LayoutParams iv_voicelp = (LinearLayout.LayoutParams) voiceButton
                        .getLayoutParams();
                iv_voicelp.setMargins(themeBean.nbMarginBean.voiceMarginLeft, iv_voicelp.topMargin, themeBean.nbMarginBean.voiceMarginRight, iv_voicelp.bottomMargin);

            }
            if (themeBean.nbMarginBean.cancelMarginStart >= 0) {
                LinearLayout.LayoutParams cancelLayoutLP = (LinearLayout.LayoutParams) cancelLayout
                        .getLayoutParams();
                cancelLayoutLP.setMarginStart(themeBean.nbMarginBean.cancelMarginStart);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == voiceButton) {
            // tag 1: clear the input, tag 0: start voice input
            if ((Integer) v.getTag() == 1) {
                searchInput.setText("");
                focusSearchInput();
            } else if ((Integer) v.getTag() == 0) {
                // With the mic permission it calls the speech component with empty params and this
                // as callback; otherwise it requests the permission with REQUEST_MICROPHONE, a
                // code that PageDelegate.onRequestPermissionsResult checks.
                if (PermissionUtils.hasPermissions(context, PermissionUtils.MIC_PERMS)) {
                    HashMap<String, String> params = new HashMap<>();
                    ComponentManager.getInstance().callActionByName(context, "speech.provider.recognize", params,
                            this);
                } else {
                    PermissionUtils.requestPermissions(context, PermissionUtils.MIC_PERMS,
                            PermissionUtils.REQUEST_MICROPHONE);
                }
            }
        } else if (v == views.rightTexts[0]) {
            // Hides the keyboard first, then reports back 200 ms later.
            ScreenUtils.hideSoftInput(searchInput);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onNbBack();
                    }
                }
            }, 200);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, JsonObject data) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Handles only the Enter key-down: it searches the trimmed text at once, outside the
        // debounce, and consumes Enter even when the text is blank.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_ENTER == keyCode) {
            ScreenUtils.hideSoftInput(searchInput);
            String result = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(result) && listener != null) {
                listener.onNbSearch(result);
            }
            return true;
        }
        return false;
    }

    @Override
    public void initViews() {
        // Builds this bar's own view set in place of the superclass layout; with one right icon
        // and one right text, rightTexts[0] is the only right text onClick can match.
        rootView = LayoutInflater.from(context).inflate(R.layout.frm_nb_style2, null);
        views = new MainHeaderBinding.MainHeaderViews();
        views.navRoot = rootView.findViewById(R.id.nbRoot);
        views.divider = rootView.findViewById(R.id.line);
        voiceButton = (ImageView) rootView.findViewById(R.id.iv_voice);
        // Tag 0 makes the first tap start voice input.
        voiceButton.setTag(0);
        voiceButton.setOnClickListener(this);
        searchInput = (EditText) rootView.findViewById(R.id.etKeyWord);
        LinearLayout searchInputContainer = (LinearLayout) rootView.findViewById(R.id.llSearch);
        DrawableText conditionText = (DrawableText) rootView.findViewById(R.id.tv_condition);
        rootView.findViewById(R.id.ll_condition);

        views.leftIcon = (NbImageView) rootView.findViewById(R.id.nbLeftIv1);
        views.leftIcon.setOnClickListener(this);
        views.leftText = (DrawableText) rootView.findViewById(R.id.nbLeftTv1);
        views.leftText.setOnClickListener(this);
        views.rightIcons = new NbImageView[1];
        views.rightIcons[0] = (NbImageView) rootView.findViewById(R.id.nbRightIv1);
        views.rightIcons[0].setOnClickListener(this);
        views.rightTexts = new NbTextView[1];
        views.rightTexts[0] = (NbTextView) rootView.findViewById(R.id.nbRightTv1);
        views.rightTexts[0].setOnClickListener(this);
        searchInput.setOnKeyListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onSearchTextChanged(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cancelLayout = (RelativeLayout) rootView.findViewById(R.id.rlCancle);
    }

    @Override
    public void onResponse(JsonObject response) {
        // Writes voiceString into the field and moves the cursor to the end; setText fires
        // onSearchTextChanged, so the spoken text is debounced like typing.
        if (response != null) {
            String result = response.get("voiceString").getAsString();
            searchInput.setText(result);
            searchInput.setSelection(result.length());
        }
    }

    public void onSearchTextChanged(String searchText) {
        // The button follows the raw length but searching uses the trimmed text: e.g. two spaces
        // show the clear button yet count as blank and call onNbSearchClear.
        if (searchText.length() == 0) {
            voiceButton.setImageResource(voiceIconRes);
            voiceButton.setScaleType(ImageView.ScaleType.CENTER);
            voiceButton.setTag(0);
            updateVoiceVisibility();
        } else {
            voiceButton.setImageResource(R.mipmap.screen_btn_delete);
            voiceButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            voiceButton.setTag(1);
            voiceButton.setVisibility(View.VISIBLE);
        }

        String key = searchText.trim();
        if (TextUtils.isEmpty(key)) {
            searchHandler.removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onNbSearchClear();
            }
        } else {
            // E.g. "a" then "ab" typed 200 ms apart sends only "ab", 500 ms after the second
            // change.
            searchHandler.removeCallbacksAndMessages(null);
            if (searchPending) {
                if (listener != null) {
                    listener.onNbSearch(key);
                }
                searchPending = false;
            } else {
                // 延迟500毫秒
                Message msg = new Message();
                msg.obj = key;
                searchHandler.sendMessageDelayed(msg, 500);
            }
        }
    }

    public final void updateVoiceVisibility() {
        // Applied only at construction and when the field empties; while text is present the
        // button stays visible as clear.
        if (voiceEnabled) {
            voiceButton.setVisibility(View.VISIBLE);
        } else {
            voiceButton.setVisibility(View.GONE);
        }
    }

    public void markSearchPending() {
        searchPending = true;
    }

    public final void focusSearchInput() {
        if (searchInput != null) {
            // Shows the keyboard 200 ms later, posted on the field's own queue.
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScreenUtils.showSoftInput(searchInput);
                }
            }, 200);
        }
    }

}

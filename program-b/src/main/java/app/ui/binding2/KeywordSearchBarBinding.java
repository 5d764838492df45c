/*
 * Wraps an already inflated keyword search bar and exposes its input field, its two icons and its
 * root as final fields. bind checks five children in a fixed order: input, right icon, voice icon,
 * divider line and search row. It builds the holder only when all five are present and otherwise
 * throws, naming the id of the first one missing. Callers must inflate the layout themselves,
 * since no inflate method is given.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

/**
 * 关键字搜索栏
 */
public final class KeywordSearchBarBinding implements ViewBinding {

    public final RelativeLayout root;

    //关键字输入框
    public final NbEditText keywordInput;
    /**
     * Image found under iv_right; bind requires it to be present.
     */
    public final ImageView rightIcon;
    //声音图标
    public final ImageView voiceIcon;

    /**
     * When built by bind, this is the same RelativeLayout object as root.
     */
    public final RelativeLayout container;

    public KeywordSearchBarBinding(RelativeLayout rootView, NbEditText keywordInput,
                                    ImageView rightIcon, ImageView voiceIcon, View line, LinearLayout llSearch, RelativeLayout container) {
        this.root = rootView;
        this.keywordInput = keywordInput;
        this.rightIcon = rightIcon;
        this.voiceIcon = voiceIcon;
        this.container = container;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }

    /**
     * Each lookup runs only after the previous one succeeded, so id always holds the id of the
     * view that failed. For example, with the input and the right icon present but iv_voice
     * absent, the message names iv_voice.
     */
    public static KeywordSearchBarBinding bind(View rootView) {
        int id = R.id.et_key_word;
        NbEditText keywordInput = (NbEditText)rootView.findViewById(id);
        if (keywordInput != null) {
            id = R.id.iv_right;
            ImageView rightIcon = (ImageView)rootView.findViewById(id);
            if (rightIcon   != null) {
                id = R.id.iv_voice;
                ImageView voiceIcon = (ImageView)rootView.findViewById(id);
                if (voiceIcon  != null) {
                    id = R.id.line;
                    // The divider is looked up as a plain View, so any view type carrying this id
                    // passes the check.
                    View line = rootView.findViewById(id);
                    if (line != null) {
                        id = R.id.ll_search;
                        LinearLayout llSearch = (LinearLayout)rootView.findViewById(id);
                        if (llSearch != null) {
                            // The root is cast only after every child check passes, and the same
                            // object fills both the root and the container arguments.
                            RelativeLayout container = (RelativeLayout) rootView;
                            return new KeywordSearchBarBinding(container, keywordInput, rightIcon, voiceIcon, line, llSearch, container);
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    }
}

/*
 * Blocks emoji as text is entered by adding a filter that drops matching chars from each edit,
 * while keeping any filters set before it. getPhoneNumber is separate and only strips separators
 * from the current text.
 */
package com.belrebex.component.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * Edit text that refuses emoji (characters outside the basic plane and the symbol blocks emoji use).
 * {@link #getPhoneNumber()} gives the text without spaces and dashes.
 */
public class NoneEmojiEditText extends AppCompatEditText {

    private static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // out stays null while every char is kept, so the filter returns null and the edit
            // goes through untouched. On the first emoji it copies the chars before it, then
            // appends only the later non-emoji chars: "a", a surrogate pair, "b" becomes "ab".
            StringBuilder out = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isEmojiChar(c)) {
                    if (out == null) {
                        out = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (out != null) {
                    out.append(c);
                }
            }
            return out == null ? null : out.toString();
        }
    };

    static boolean isEmojiChar(char c) {
        // Both halves of any surrogate pair match, so every char beyond the basic plane is
        // dropped. The three single values are the zero-width joiner, variation selector-16 and
        // the combining keycap.
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0x200D || c == 0xFE0F || c == 0x20E3;
    }

    public NoneEmojiEditText(Context context) {
        super(context);
        init();
    }

    public NoneEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoneEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        // The filter is appended last, so filters from the super constructor, such as an XML
        // maxLength, are kept and run first.
        filters[old.length] = EMOJI_FILTER;
        setFilters(filters);
    }

    /** The text as a phone number: spaces and dashes removed. */
    public String getPhoneNumber() {
        // For example, "138 1234-5678" gives "13812345678". An empty string comes back instead of
        // null.
        return getText() == null ? "" : getText().toString().replace(" ", "").replace("-", "");
    }
}

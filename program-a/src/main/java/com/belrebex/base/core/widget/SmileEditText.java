/*
 * Intercepts only the paste menu action. It reads the first item of the primary clip as text and
 * writes its plain string over the current selection, returning true so the default paste never
 * runs. Any other action, or a paste with no clip item, falls through to the platform handler.
 */
package com.belrebex.base.core.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The input box of texts that may hold smileys: pasted content goes in as plain text, so the
 * smiley spans of the box are the only styling it holds.
 */
public class SmileEditText extends AppCompatEditText {

    public SmileEditText(Context context) {
        super(context);
    }

    public SmileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmileEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                CharSequence text = item.coerceToText(getContext());
                if (text != null && getText() != null) {
                    // Orders the selection ends and clamps them to zero, so a reversed selection
                    // or a missing cursor (-1) still gives a valid range; e.g. selection 5..2
                    // replaces 2..5.
                    int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
                    int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
                    // toString drops any spans in the clip text before it goes into the editable.
                    getText().replace(start, end, text.toString());
                    return true;
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }
}

package com.belrebex.core.widget.inputbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The level drawing shown while a voice message of the chat is recorded.
 */
public class ChatVoiceView extends View {

    public ChatVoiceView(Context context) {
        super(context);
    }

    public ChatVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

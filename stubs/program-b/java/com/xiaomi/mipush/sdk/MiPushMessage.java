// Stand-in for the Xiaomi push SDK's message (not served by any registry).
package com.xiaomi.mipush.sdk;

import android.content.Intent;

public class MiPushMessage {
    private String content;
    private String title;
    private String description;
    private String intentUri;

    /** The message as the stand-in channel delivers it: the broadcast's extras (see PushMessageReceiver). */
    static MiPushMessage from(Intent intent) {
        MiPushMessage message = new MiPushMessage();
        message.content = intent.getStringExtra("content");
        message.title = intent.getStringExtra("title");
        message.description = intent.getStringExtra("description");
        message.intentUri = intent.getStringExtra("intent_uri");
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    String getIntentUri() {
        return intentUri;
    }
}

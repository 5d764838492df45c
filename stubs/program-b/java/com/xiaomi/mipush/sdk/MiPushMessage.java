// Stand-in for the Xiaomi push SDK's message (not served by any registry).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }
}

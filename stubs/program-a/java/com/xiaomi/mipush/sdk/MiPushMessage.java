// Stand-in for the Xiaomi push SDK (a vendor SDK that no registry serves). No vendor push service
// delivers anything here, so the receiver base class turns no broadcast into a message.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String mContent;

    public MiPushMessage(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}

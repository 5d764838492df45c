// Stand-in for the Huawei push (HMS) SDK's message (not served by any registry).
package com.huawei.hms.push;

public class RemoteMessage {
    private String data;

    public String getData() {
        return data;
    }
}

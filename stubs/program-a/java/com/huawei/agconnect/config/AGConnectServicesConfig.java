// Stand-in for the Huawei HMS push SDK (a vendor SDK that no registry serves). There is no HMS
// service here, so asking for a push token fails with an ApiException.
// The app carries no vendor configuration file, so every value is absent (null).
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {

    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return null;
    }
}

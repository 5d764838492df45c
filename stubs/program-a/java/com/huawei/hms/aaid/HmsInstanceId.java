// Stand-in for the Huawei HMS push SDK (a vendor SDK that no registry serves). There is no HMS
// service here, so asking for a push token fails with an ApiException.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException("HMS push not available (stand-in)");
    }
}

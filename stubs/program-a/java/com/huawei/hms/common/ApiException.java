// Stand-in for the Huawei HMS push SDK (a vendor SDK that no registry serves). There is no HMS
// service here, so asking for a push token fails with an ApiException.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}

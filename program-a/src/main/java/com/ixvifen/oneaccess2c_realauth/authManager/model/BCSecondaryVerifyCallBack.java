/*
 * Single-method callback that hands a BCSecondaryVerifyResults object to its implementer.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.model;

public interface BCSecondaryVerifyCallBack {
    void onProcessResult(BCSecondaryVerifyResults results);
}

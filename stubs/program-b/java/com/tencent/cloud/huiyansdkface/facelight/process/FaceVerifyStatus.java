/*
 * Stand-in for the Tencent Cloud face verification SDK (com.tencent.cloud.huiyansdkface, not served by
 * any registry here). No face check can run on this machine: initSdk reports a login failure with
 * the SDK's native-process error domain, so callers take their error path.
 */
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    public enum Mode {
        ACT, REFLECTION, NUM, GRADE
    }
}

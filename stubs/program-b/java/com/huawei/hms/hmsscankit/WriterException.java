// Stand-in for Huawei HMS Scan Kit (com.huawei.hms.hmsscankit; no registry here serves it): a code
// picture could not be built from the content and sizes given.
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(String message) {
        super(message);
    }
}

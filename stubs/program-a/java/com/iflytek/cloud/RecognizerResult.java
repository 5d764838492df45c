// Stand-in for the iFlytek speech SDK (a vendor SDK that no registry serves). Dictation needs the
// vendor's engine and service, so this recognizer reports that it is not available.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}

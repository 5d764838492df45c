// Stand-in for the iFlytek speech SDK (a vendor SDK that no registry serves). Dictation needs the
// vendor's engine and service, so this recognizer reports that it is not available.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    /** Code returned and reported when dictation is asked for: no speech engine in this build. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(ERROR_NOT_AVAILABLE);
        }
        return new SpeechRecognizer();
    }

    /** The stand-in has no engine to configure; parameters are accepted and not used. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** @return 0 when listening started; the stand-in never starts and returns ERROR_NOT_AVAILABLE */
    public int startListening(RecognizerListener listener) {
        return ERROR_NOT_AVAILABLE;
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}

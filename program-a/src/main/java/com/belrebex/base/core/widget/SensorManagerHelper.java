package com.belrebex.base.core.widget;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Owns the app's sensor listener registration: the listener is taken off the SensorManager when
 * the app goes to the background, and for good by {@link #stop()} (low memory).
 */
public class SensorManagerHelper {

    private static volatile SensorManagerHelper sInstance;

    private SensorManager mSensorManager;
    private SensorEventListener mListener;
    private boolean mBackground;

    private SensorManagerHelper() {
    }

    public static SensorManagerHelper getInstance() {
        if (sInstance == null) {
            synchronized (SensorManagerHelper.class) {
                if (sInstance == null) {
                    sInstance = new SensorManagerHelper();
                }
            }
        }
        return sInstance;
    }

    public void setBackground(boolean background) {
        mBackground = background;
        if (background) {
            unregister();
        }
    }

    public void stop() {
        unregister();
        mListener = null;
    }

    private void unregister() {
        if (mSensorManager != null && mListener != null) {
            mSensorManager.unregisterListener(mListener);
        }
    }
}

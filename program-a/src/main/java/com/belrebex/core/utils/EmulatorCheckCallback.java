package com.belrebex.core.utils;

/**
 * Told what shows the device to be an emulator.
 */
public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}

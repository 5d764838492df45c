package com.quaralia.epointhandwrite.adapter;

/**
 * Told when the user starts writing on a page (signature pad or white board).
 */
public interface SignListener {
    void onSignStart();
}

/*
 * Sets app-wide Glide options: only error-level logs are printed, and Glide does not read modules
 * from the manifest.
 */
package com.quaralia.workarea.global;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;

public class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder alueBuilder) {
        alueBuilder.setLogLevel(Log.ERROR);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}

// Stand-in for the app's native bspatch library (libbspatch, a JNI binding that merges an
// incremental upgrade patch into the installed APK; the .so is not in the tree and no registry
// serves it). Merging is not available here: every call fails, so an incremental upgrade is
// reported as a broken download and the full package is the way to upgrade.
package com.belrebex.utils;

public class BsPatch {

    public static int bspatch(String oldApkPath, String newApkPath, String patchPath) throws Exception {
        throw new UnsupportedOperationException("bspatch is not available");
    }
}

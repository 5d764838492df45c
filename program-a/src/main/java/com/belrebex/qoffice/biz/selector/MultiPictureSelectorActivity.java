/*
 * Launches the system image picker, converts its choices into cached local paths through UriFiles,
 * and returns them with the caller's isOrigin flag. The "max" extra set by the start methods
 * decides whether the picker allows several choices and how many paths come back.
 */
package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.selectfile.UriFiles;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择；结果带回选中的图片
 * <p>
 * The pictures are picked in the system's own picker (ACTION_GET_CONTENT, several at once when
 * "max" allows); each content one is copied into the cache (UriFiles), and their paths go back as "bitmapUrls"
 * (at most "max"), with "isOrigin" as the caller asked. A cancelled pick returns RESULT_CANCELED.
 */
public class MultiPictureSelectorActivity extends AppBaseActivity {
    private static final int REQUEST_PICK = 1;

    public static void startActivity(Activity activity, int type, int requestCode, int max) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("max", max);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the four-argument form plus isOrigin, which comes back unchanged in the result.
     */
    public static void startActivity(Activity activity, int type, int requestCode, int max, boolean isOrigin) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("max", max);
        intent.putExtra("isOrigin", isOrigin);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 选一张图 */
    public static void startSingleActivity(Activity activity, int requestCode) {
        // Type 0 and max 1, so the picker opens for a single choice.
        startActivity(activity, 0, requestCode, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            // The default of 1 means a start without "max" gives a single pick.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("max", 1) > 1);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // Any non-OK result becomes an empty list, which falls through to RESULT_CANCELED below.
        List<Uri> uris = resultCode == RESULT_OK ? UriFiles.uris(data) : new ArrayList<>();
        // Clamped to at least 1, so a max of 0 or -3 still keeps one picture.
        int max = Math.max(1, getIntent().getIntExtra("max", 1));
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = UriFiles.toPath(this, uri);
            // Failed conversions do not use up the quota: with max 2 and picks A (unreadable), B,
            // C and D, the paths are B and C.
            if (path != null && paths.size() < max) {
                paths.add(path);
            }
        }
        // A cancel, and a pick whose uris all failed, both report RESULT_CANCELED with no data.
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("bitmapUrls", paths.toArray(new String[0]))
                    .putExtra("isOrigin", getIntent().getBooleanExtra("isOrigin", false)));
        }
        finish();
    }
}

/*
 * Hands a video pick to the system picker and returns the local paths of the copies, made through
 * UriFiles, under "VideoUrls", limited to the caller's "max".
 */
package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.selectfile.UriFiles;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频（最多 max 个）：交给系统的视频选择器，结果 "VideoUrls" 带回所选视频的本地路径
 */
public class MultiVideoSelectorActivity extends AppBaseActivity {

    private static final int REQUEST_PICK = 1;

    public static void startActivityForMail(Activity activity, int requestCode, int max) {
        Intent intent = new Intent(activity, MultiVideoSelectorActivity.class);
        intent.putExtra("max", max);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, so a recreated screen waits for the pending picker instead
        // of opening another.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE);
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
        // Finishes without calling setResult, which the caller receives as RESULT_CANCELED with no
        // "VideoUrls".
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<Uri> uris = UriFiles.uris(data);
        int max = getIntent().getIntExtra("max", 1);
        List<String> paths = new ArrayList<>();
        // The cap applies before conversion. With max 2 and picks A (unreadable), B and C, only A
        // and B are tried, so the result holds just B; max 0 gives an empty result.
        for (Uri uri : uris.subList(0, Math.min(max, uris.size()))) {
            String path = UriFiles.toPath(this, uri);
            if (path != null) {
                paths.add(path);
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("VideoUrls", paths.toArray(new String[0])));
        finish();
    }
}

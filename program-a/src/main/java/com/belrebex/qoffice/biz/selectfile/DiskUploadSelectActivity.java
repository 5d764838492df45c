/*
 * Hands a file pick to the system content picker and converts what comes back into local paths
 * through UriFiles, returned under "paths". The caller's "count" decides whether multiple
 * selection is offered and caps how many paths are kept.
 */
package com.belrebex.qoffice.biz.selectfile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 从本地选择要上传的文件：交给系统的文件选择器（count 为 1 时单选，否则多选且至多 count 个，0 不限），
 * 结果 "paths" 带回所选文件的本地路径
 */
public class DiskUploadSelectActivity extends AppBaseActivity {

    private static final int REQUEST_PICK = 1;

    public static void startActivityResult(Activity activity, int count, int requestCode) {
        Intent intent = new Intent(activity, DiskUploadSelectActivity.class);
        intent.putExtra("count", count);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation so the pending picker is not opened a second time.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("count", 0) != 1);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<Uri> uris = UriFiles.uris(data);
        int count = getIntent().getIntExtra("count", 0);
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = UriFiles.toPath(this, uri);
            // Unreadable uris are skipped without using up the count. With count 2 and three
            // readable picks, the third is dropped; count 0 or below keeps all of them.
            if (path != null && (count <= 0 || paths.size() < count)) {
                paths.add(path);
            }
        }
        // Even when every uri failed, RESULT_OK goes back with an empty array.
        setResult(RESULT_OK, new Intent().putExtra("paths", paths.toArray(new String[0])));
        finish();
    }
}

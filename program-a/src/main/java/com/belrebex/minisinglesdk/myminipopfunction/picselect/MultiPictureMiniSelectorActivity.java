// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry):
// the SDK's picture picker; here it opens the system picker for images (several when max > 1),
// whose result returns to the mini app's activity with the given request code.
package com.belrebex.minisinglesdk.myminipopfunction.picselect;

import android.app.Activity;
import android.content.Intent;

public class MultiPictureMiniSelectorActivity {

    public static void startActivity(Activity activity, int type, int requestCode, int max) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}

package com.belrebex.qoffice.biz.rolodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.rolodex.bean.RolodexInfo;

/**
 * A business card of the Rolodex module, which is not part of this tree: only the start call that
 * the search screen makes.
 */
public class RolodexInfoActivity extends Activity {

    public static void startActivity(Context context, RolodexInfo rolodexInfo) {
        Intent intent = new Intent(context, RolodexInfoActivity.class);
        intent.putExtra("rolodexInfo", rolodexInfo);
        context.startActivity(intent);
    }
}

/*
 * Gives other screens one static way to open the share QR code screen, with a plain intent that
 * carries no extras.
 */
package com.belrebex.qoffice.biz.share;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.AppBaseActivity;

/**
 * 分享二维码
 */
public class ShareQrCodeActivity extends AppBaseActivity {

    public static void startShareQrCodeActivity(Context context) {
        Intent intent = new Intent(context, ShareQrCodeActivity.class);
        context.startActivity(intent);
    }
}

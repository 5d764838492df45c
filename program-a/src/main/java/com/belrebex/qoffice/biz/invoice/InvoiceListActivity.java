package com.belrebex.qoffice.biz.invoice;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * The invoice list (the invoice module is not in the tree; its screen shows nothing yet).
 */
public class InvoiceListActivity extends SwipeBackActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, InvoiceListActivity.class));
    }
}

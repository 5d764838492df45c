/*
 * Builds a router request for the person-detail route carrying name, uid and an IS_ROUTER flag set
 * to true, and starts it at once.
 */
package com.belrebex.router.Navigator;

import android.content.Context;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.router.RouterConstants;

/**
 * Opens a person's detail page through the router.
 */
public class PersonDetailNavigator {

    public static void startActivity(Context context, String name, String uid) {
        new DefaultUriRequest(context, RouterConstants.PERSON_DETAIL_ACTIVITY)
                .putExtra(RouterConstants.IS_ROUTER, true)
                .putExtra("name", name)
                .putExtra("uid", uid)
                .start();
    }
}

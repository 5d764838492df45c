/*
 * Opens the place viewer with an intent carrying the place's name, address and coordinates under
 * the extras "name", "address", "lat" and "lng", the coordinates stored as doubles.
 */
package com.belrebex.qoffice.biz.navigation;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.AppBaseActivity;

/**
 * 查看位置（名称、地址、经纬度）
 */
public class PositionLookActivity extends AppBaseActivity {

    public static void startActivity(Context context, String name, String address, double lat, double lng) {
        Intent intent = new Intent(context, PositionLookActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("address", address);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        context.startActivity(intent);
    }
}

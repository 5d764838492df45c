package com.belrebex.qoffice.biz.navigation;

import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.im.model.PositionVo;

/**
 * Shows a place on the map (the map SDK screen is not in this tree: entry only).
 */
public class PositionDetailActivity extends SwipeBackActivity {

    public static void startActivity(Context context, PositionVo position, LatLng latLng) {
        Intent intent = new Intent(context, PositionDetailActivity.class);
        intent.putExtra("position", position);
        if (latLng != null) {
            intent.putExtra("latitude", latLng.latitude);
            intent.putExtra("longitude", latLng.longitude);
        }
        context.startActivity(intent);
    }
}

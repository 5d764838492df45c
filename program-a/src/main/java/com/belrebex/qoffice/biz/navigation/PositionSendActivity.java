/*
 * Each EventBus location event with non-zero coordinates replaces mLocation, updates the address
 * line, fills the name field while it is empty, and enables the confirm button. onEventMainThread
 * and onClick share mLocation, which stays null until such an event arrives, so an early tap on
 * confirm falls through to the base class. The EventBus registration and the location request
 * start in onCreate and end in onDestroy.
 */
package com.belrebex.qoffice.biz.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.common.LocationManager;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

/**
 * Picks the place to send or attach: the device's location (the program's LocationManager, one
 * fix), its address, and a name the user may change. The place goes back as "latitude",
 * "longitude", "title" (the name) and "address".
 */
public class PositionSendActivity extends SwipeBackActivity {

    /**
     * The chosen place comes back to the caller's onActivityResult under requestCode; type travels
     * as the "type" extra.
     */
    public static void startActivityForResult(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, PositionSendActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same launch with type 0.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        startActivityForResult(activity, 0, requestCode);
    }

    private LocationManager mLocationManager;
    private EventLocation mLocation;
    private TextView mAddressView;
    private EditText mNameView;
    private View mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_send);
        initBack();
        mAddressView = findViewById(R.id.position_address);
        mNameView = findViewById(R.id.position_name);
        mConfirm = findViewById(R.id.right_tv);
        mConfirm.setOnClickListener(this);
        // Registration comes before the request so that an event posted as soon as the request
        // starts still finds this subscriber; plain EventBus posts are not kept for subscribers
        // that register later.
        EventBus.getDefault().register(this);
        mLocationManager = new LocationManager(0, 0, 0, 0);
        mLocationManager.startGetLocation(this);
    }

    public void onEventMainThread(EventLocation location) {
        // A fix at exactly 0,0 is treated as no fix and dropped, so mLocation, the text and the
        // confirm button keep their earlier state.
        if (location.lat == 0 && location.lng == 0) {
            return;
        }
        mLocation = location;
        String address = address(location);
        mAddressView.setText(getString(R.string.position_at, address, location.lat, location.lng));
        // Only an empty field is filled, so a name the user typed survives later fixes; the
        // default is the POI name, then the AOI name, then the built address.
        if (TextUtils.isEmpty(mNameView.getText())) {
            mNameView.setText(!TextUtils.isEmpty(location.POIName) ? location.POIName
                    : !TextUtils.isEmpty(location.AOIName) ? location.AOIName : address);
        }
        mConfirm.setEnabled(true);
    }

    /**
     * Returns the formatted address when present; otherwise joins the non-empty parts from
     * province to street number with no separator, e.g. province "A", empty city, district "B"
     * gives "AB", and all parts empty give "".
     */
    private static String address(EventLocation location) {
        if (!TextUtils.isEmpty(location.formattedAddress)) {
            return location.formattedAddress;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{location.province, location.city, location.district, location.street, location.streetNum}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // Before any fix mLocation is null, and the tap is handled by the base class like any
        // other view.
        if (v.getId() == R.id.right_tv && mLocation != null) {
            String address = address(mLocation);
            String name = mNameView.getText().toString().trim();
            // The title is the trimmed name, or the address when that name is empty.
            setResult(RESULT_OK, new Intent().putExtra("latitude", mLocation.lat).putExtra("longitude", mLocation.lng)
                    .putExtra("title", TextUtils.isEmpty(name) ? address : name).putExtra("address", address));
            finish();
            return;
        }
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        // Undoes the register in onCreate; recycle pairs with the startGetLocation call made
        // there.
        EventBus.getDefault().unregister(this);
        mLocationManager.recycle();
        super.onDestroy();
    }
}

/*
 * Places a phone call once phone permissions are granted; if any are missing it requests them and
 * returns without dialing, so the call must be made again later. On multi-SIM devices with SIM
 * names, a list dialog lets the user pick the SIM for the call.
 */
package app.phone;

import android.content.Context;
import android.content.DialogInterface;

import com.quaralia.ui.R;

import app.common.util.ScreenUtils;
import app.common.util.DeviceInfo;
import app.common.util.PermissionUtils;
import app.dialog.DialogUtils;

public class CallHelper {
    /**
     * 拨打电话
     */
    public static void callNumber(Context context, String phoneNumber) {

        // On this branch each permission is checked and requested on its own; need records whether
        // any request went out, so both are asked before returning.
        boolean need = false;
        if (DeviceInfo.isSpecialRom()) {
            if (!PermissionUtils.checkPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"})) {
                PermissionUtils.requestPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"}, PermissionUtils.PHONE_REQUEST_CODE);
                need = true;
            }

            if (!PermissionUtils.checkPermissions(context, new String[]{"android.permission.CALL_PHONE"})) {
                PermissionUtils.requestPermissions(context, new String[]{"android.permission.CALL_PHONE"}, PermissionUtils.PHONE_REQUEST_CODE);
                need = true;
            }
            if (need) {
                return;
            }
        } else {
            if (!PermissionUtils.checkPermissions(context, PermissionUtils.PHONE_PERMISSIONS)) {
                PermissionUtils.requestPermissions(context, PermissionUtils.PHONE_PERMISSIONS, PermissionUtils.PHONE_REQUEST_CODE);
                return;
            }
        }

        if (ScreenUtils.isMultiSim(context)) {
            String[] sims = ScreenUtils.getSimNames(context);
            // With no SIM names there is nothing to offer, so it dials the default way.
            if (sims == null) {
                ScreenUtils.callPhone(context, phoneNumber);
            } else {
                DialogUtils.showListDialog(context, context.getString(R.string.pick_sim), true, sims, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's position in sims, passed as the SIM index.
                        ScreenUtils.callPhoneBySim(context, which, phoneNumber);
                    }

                });
            }
        } else {
            ScreenUtils.callPhone(context, phoneNumber);
        }
    }
}

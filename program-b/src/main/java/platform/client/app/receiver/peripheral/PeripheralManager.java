/*
 * Reacts to peripheral broadcasts according to a configured level. onReceive hands each intent to
 * handleIntent, which asks the detectors in order and uses the first non-null result. An attached
 * peripheral is appended to pendingPeripherals and passed to handleByLevel, and a detached one is
 * removed. Depending on the level, the code shows a toast, shows a dialog or exits the process.
 * Confirming a dialog may chain to the next pending entry. All state lives in the shared instance
 * and the static level, so every caller sees the same pending list.
 */
package platform.client.app.receiver.peripheral;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.receiver.peripheral.PeripheralBean;
import com.quaralia.app.view.InitActivity;
import com.quaralia.core.receiver.FrmBroadcastReceiver;

import platform.client.app.receiver.peripheral.detector.BluetoothDetector;
import platform.client.app.receiver.peripheral.detector.HeadsetDetector;
import platform.client.app.receiver.peripheral.detector.PeripheralDetector;
import platform.client.app.receiver.peripheral.detector.SdCardDetector;
import platform.client.app.receiver.peripheral.detector.UsbDetector;
import app.common.AppContext;
import app.common2.StringUtils;
import app.common2.ToastUtils2;
import app.dialog.DialogUtils;
import app.core.network.callback.ResponseCallback;
import floatwindow.control.AppletTaskManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 设备改变后的通知管理
 */
public class PeripheralManager implements PeripheralDetector, FrmBroadcastReceiver.OnReceiveListener {
    /**
     * Shared instance; pendingPeripherals on it is the one list that every caller of this instance
     * reads and changes.
     */
    public static PeripheralManager instance = new PeripheralManager();
    /**
     * Static initialisers run in textual order, so instance exists before this value is
     * overwritten by the block below; methods read the level at call time.
     */
    public static int peripheralLevel = 1;

    static {
        // Needs the application context to be available when this class loads; the resource text
        // is converted to an int with 1 as the default.
        String config = AppContext.getApplication().getBaseContext().getString(R.string.app_peripheral_level);
        peripheralLevel = StringUtils.toIntOrDefault(config, 1);
    }

    /**
     * Activities on which a tip is skipped when checkIgnoredActivity is true; List.contains
     * compares classes with equals, so a subclass of InitActivity is not matched.
     */
    public List<? extends Class<? extends Activity>> ignoredActivities = Arrays.asList(
        InitActivity.class
    );

    /**
     * Order matters: detect stops at the first detector that returns a bean. Each detector keeps
     * its own plug state across calls.
     */
    public List<PeripheralDetector> detectors = Arrays.asList(
        new SdCardDetector(),
        new BluetoothDetector(),
        new HeadsetDetector(),
        new UsbDetector()
    );

    /**
     * Attached peripherals in arrival order that have not yet been detached; contains and remove
     * rely on PeripheralBean.equals.
     */
    public List<PeripheralBean> pendingPeripherals = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        handleIntent(context, intent);
    }

    // 检测
    @Override
    public PeripheralBean detect(Context context, Intent intent) {
        PeripheralBean result = null;
        // Returns null when no detector recognises the intent.
        for (PeripheralDetector detector : detectors) {
            result = detector.detect(context, intent);
            if (result != null) {
                break;
            }
        }

        return result;
    }

    public void tipNextPeripheral(ResponseCallback callback) {
        // Only levels 2 and 3 show a dialog here, forced at level 3. It takes the first pending
        // entry whether or not it was already tipped. For example, at level 2 with [A, B] pending,
        // A is shown non-forced; any other level answers the callback at once.
        if (peripheralLevel == 2 || peripheralLevel == 3) {
            if (!pendingPeripherals.isEmpty()) {
                showTipDialog(pendingPeripherals.get(0),
                        peripheralLevel == 3,
                        false, callback);
                return;
            }
        }

        if (callback != null) {
            callback.onResponse(null);
        }
    }

    public void exitApp() {
        System.exit(0);
    }

    public String buildTip(PeripheralBean peripheral) {
        // The peripheral_tip resource is used as a format string with the peripheral name as its
        // argument.
        return String.format(
                AppContext.getApplication().getBaseContext().getString(R.string.peripheral_tip),
                peripheral.name);
    }

    public void handleIntent(Context context, Intent intent) {

        PeripheralBean peripheral = detect(context, intent);
        if (peripheral == null) {
            return;
        }

        // A repeated attach that equals an entry already pending is dropped, so it is not tipped
        // twice.
        if (peripheral.active) {
            if (pendingPeripherals.contains(peripheral)) {
                return;
            }

            pendingPeripherals.add(peripheral);

            handleByLevel(peripheral);
        } else {
            // An inactive type-0 event with neither sign nor name cannot single out one entry, so
            // it clears every pending type-0 entry instead.
            if (peripheral.type == 0 && (TextUtils.isEmpty( peripheral.sign) && TextUtils.isEmpty(peripheral.name))
                    && !peripheral.active) {
                Iterator<PeripheralBean> iterator = pendingPeripherals.iterator();
                while (iterator.hasNext()) {
                    PeripheralBean item = iterator.next();
                    if (item.type == 0) {
                        iterator.remove();
                    }
                }

                return;
            }

            // Removes only the first equal entry; nothing happens if no entry matches.
            pendingPeripherals.remove(peripheral);
        }
    }

    /**
     * 对特定设备的处理
     * @param force 是否强制
     * @param checkIgnoredActivity 是否排除页面
     */
    public void tipPeripheral(PeripheralBean peripheral,
                              boolean force, boolean checkIgnoredActivity) {
        showTipDialog(peripheral, force, checkIgnoredActivity, null);
    }

    public void showTipDialog(PeripheralBean peripheral,
                              boolean force , boolean checkIgnoredActivity, ResponseCallback callback) {
        String message = buildTip(peripheral);

        // Other tasks are finished and this task is brought to the front before the current
        // activity is read, so the dialog attaches to that activity.
        AppletTaskManager.finishOtherTasks();

        AppletTaskManager.moveCurrentTaskToFront();
        Activity curActivity = AppletTaskManager.getCurrentActivity();
        // Returning here or at the ignored-activity check leaves the peripheral untipped and never
        // calls the callback.
        if (curActivity == null) {
            return;
        }

        if (checkIgnoredActivity) {
            Class<? extends Activity> aVoid = curActivity.getClass();
            if (ignoredActivities.contains(aVoid)) {
                return;
            }
        }

        // Forced mode keeps re-showing the most recent pending entry while the list is non-empty;
        // only a detach intent removes entries. Non-forced mode marks this one tipped and, if any
        // entry is still untipped, tips the first such one.
        DialogInterface.OnClickListener confirmListener = (dialog,which)->{
            // 已经提示
            if (!force) {
                peripheral.tiped = true;
            }
            if (!pendingPeripherals.isEmpty()) {
                if (force) {
                    // The re-shown dialog gets no callback, so in forced mode the caller's
                    // callback runs only if the list is already empty at the first confirm.
                    tipPeripheral(pendingPeripherals.get(pendingPeripherals.size() - 1), true, checkIgnoredActivity);
                } else {
                    // Example: with [A (tipped), B] pending, B is shown next with the same
                    // callback; once all entries are tipped, the callback gets null.
                    for (PeripheralBean pending : pendingPeripherals) {
                        if (!pending.tiped) {
                            showTipDialog(pending, false, checkIgnoredActivity, callback);
                            return;
                        }
                    }
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onResponse(null);
                }
            }
        };

        // The negative button ends the process at both levels.
        DialogInterface.OnClickListener cancelListener =  (dialog,which)->exitApp();

        if (force) {
            DialogUtils.showDialogWithButtons(curActivity,
                    AppContext.getApplication().getBaseContext().getString(R.string.prompt),
                    message + AppContext.getApplication().getBaseContext().getString(R.string.peripheral_force_tip_suffix),
                    false,
                    AppContext.getApplication().getBaseContext().getString(R.string.peripheral_removed),
                    AppContext.getApplication().getBaseContext().getString(R.string.exit_app),
                    confirmListener, cancelListener);
        } else {
            DialogUtils.showDialogWithButtons(curActivity,
                    AppContext.getApplication().getBaseContext().getString(R.string.prompt),
                    message,
                    false,
                    AppContext.getApplication().getBaseContext().getString(R.string.peripheral_of_access),
                    AppContext.getApplication().getBaseContext().getString(R.string.exit_app),
                    confirmListener, cancelListener);
        }
    }

    /**
     * 根据等级作相应处理
     */
    public void handleByLevel(PeripheralBean peripheral) {
        // Java matches case labels by value, so default covers 1 and any value other than 0, 2, 3
        // or 4. This method is reached only for newly added active peripherals.
        switch (peripheralLevel)  {
            case 0:
                peripheral.tiped = true;
                break;
            default:
                peripheral.tiped = true;
                ToastUtils2.showShortToast(buildTip(peripheral));
                break;
            case 2:
                // Because the ignored activity is checked, a tip that arrives during InitActivity
                // stays pending and untipped, so tipNextPeripheral can show it later.
                tipPeripheral(peripheral, false, true);
                break;
            case 3:
                tipPeripheral(peripheral, true, true);
                break;
            case 4:
                exitApp();
                break;
        }
    }

}

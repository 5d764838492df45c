/*
 * Turns Bluetooth broadcasts into type-0 PeripheralBean values for PeripheralManager. Adapter off
 * and turning-off produce an inactive bean with empty sign and name. ACL connect and disconnect
 * produce a bean keyed by the device address, active or inactive, whose name combines a label from
 * describeDevice with the device name. Other actions and states give null. The class keeps no
 * state, so each result depends only on the intent passed in.
 */
package platform.client.app.receiver.peripheral.detector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.quaralia.app.receiver.peripheral.PeripheralBean;

import app.logging.Logger;

/**
 * Holds no fields, so one instance serves every broadcast; PeripheralManager consults it after the
 * SD card detector, which returns null for these Bluetooth actions.
 */
public class BluetoothDetector implements PeripheralDetector  {

    /**
     * A null device, a null class or an unlisted device class all yield the generic unknown label.
     */
    public static String describeDevice(BluetoothDevice d) {
        // Starting from the generic label lets the null-device and null-class paths skip the
        // switch and still return a usable name.
        String res = "未知蓝牙设备";
        if (d != null) {
            // A device can report no class; the switch is then skipped and the starting label
            // stands.
            BluetoothClass bc = d.getBluetoothClass();

            if (bc != null) {
                // getDeviceClass gives major and minor bits together, and each case is a full
                // BluetoothClass.Device constant, so a class that fits only a major group, with no
                // listed minor, reaches the default branch.
                switch (bc.getDeviceClass()) {
                    // Stacked case labels give camcorder and VCR classes one shared name.
                    case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER:
                    case BluetoothClass.Device.AUDIO_VIDEO_VCR:
                        res = "录像机";
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
                        res = "车载设备";
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
                        res = "蓝牙耳机";
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
                        res = "头戴式受话器";
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
                        res = "高保真音频设备";
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
                        res = "扬声器";
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE:
                        res = "麦克风";
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
                        res = "打印机";
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX:
                        res = "BOX";
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED:
                        res = "未知的";
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA:
                        res = "照相机录像机";
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING:
                        res = "conferencing";
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
                        res = "显示器和扬声器";
                        break;
                    // This gaming-toy class and TOY_GAME further down produce the same label text,
                    // so the name alone does not tell them apart.
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY:
                        res = "游戏";
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR:
                        res = "可穿戴设备";
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                        res = "可穿戴耳机";
                        break;
                    // Computer classes, each listed minor class with its own label.
                    case BluetoothClass.Device.COMPUTER_DESKTOP:
                        res = "电脑桌面";
                        break;
                    case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
                        res = "手提电脑或Pad";
                        break;
                    case BluetoothClass.Device.COMPUTER_LAPTOP:
                        res = "便携式电脑";
                        break;
                    case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
                        res = "微型电脑";
                        break;
                    case BluetoothClass.Device.COMPUTER_SERVER:
                        res = "电脑服务";
                        break;
                    case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
                        res = "未知的电脑设备";
                        break;
                    case BluetoothClass.Device.COMPUTER_WEARABLE:
                        res = "可穿戴的电脑";
                        break;
                    // Health device classes, one label per listed measurement kind.
                    case BluetoothClass.Device.HEALTH_BLOOD_PRESSURE:
                        res = "健康状态-血压";
                        break;
                    case BluetoothClass.Device.HEALTH_DATA_DISPLAY:
                        res = "健康状态数据";
                        break;
                    case BluetoothClass.Device.HEALTH_GLUCOSE:
                        res = "健康状态葡萄糖";
                        break;
                    case BluetoothClass.Device.HEALTH_PULSE_OXIMETER:
                        res = "健康状态脉搏血氧计";
                        break;
                    case BluetoothClass.Device.HEALTH_PULSE_RATE:
                        res = "健康状态脉搏速来";
                        break;
                    case BluetoothClass.Device.HEALTH_THERMOMETER:
                        res = "健康状态体温计";
                        break;
                    case BluetoothClass.Device.HEALTH_UNCATEGORIZED:
                        res = "未知健康状态设备";
                        break;
                    case BluetoothClass.Device.HEALTH_WEIGHING:
                        res = "健康状态体重";
                        break;
                    // Phone classes; smart and cellular constants get distinct labels.
                    case BluetoothClass.Device.PHONE_CELLULAR:
                        res = "手机";
                        break;
                    case BluetoothClass.Device.PHONE_CORDLESS:
                        res = "无线设备";
                        break;
                    case BluetoothClass.Device.PHONE_ISDN:
                        res = "手机服务数据网";
                        break;
                    case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
                        res = "手机调节器";
                        break;
                    case BluetoothClass.Device.PHONE_SMART:
                        res = "智能手机";
                        break;
                    case BluetoothClass.Device.PHONE_UNCATEGORIZED:
                        res = "未知手机";
                        break;
                    case BluetoothClass.Device.TOY_CONTROLLER:
                        res = "可穿戴设备";
                        break;
                    case BluetoothClass.Device.TOY_DOLL_ACTION_FIGURE:
                        res = "玩具doll_action_figure";
                        break;
                    case BluetoothClass.Device.TOY_GAME:
                        res = "游戏";
                        break;
                    case BluetoothClass.Device.TOY_ROBOT:
                        res = "玩具遥控器";
                        break;
                    case BluetoothClass.Device.TOY_UNCATEGORIZED:
                        res = "玩具未知设备";
                        break;
                    case BluetoothClass.Device.TOY_VEHICLE:
                        res = "vehicle";
                        break;
                    // Wearable classes close the listed set.
                    case BluetoothClass.Device.WEARABLE_GLASSES:
                        res = "可穿戴眼睛";
                        break;
                    case BluetoothClass.Device.WEARABLE_HELMET:
                        res = "可穿戴头盔";
                        break;
                    case BluetoothClass.Device.WEARABLE_JACKET:
                        res = "可穿戴上衣";
                        break;
                    case BluetoothClass.Device.WEARABLE_PAGER:
                        res = "客串点寻呼机";
                        break;
                    case BluetoothClass.Device.WEARABLE_UNCATEGORIZED:
                        res = "未知的可穿戴设备";
                        break;
                    case BluetoothClass.Device.WEARABLE_WRIST_WATCH:
                        res = "手腕监听设备";
                        break;

                    // Any class value without a case gets the same text as a null device, so
                    // callers cannot tell an unlisted class from a missing one.
                    default:
                        res = "未知蓝牙设备";
                        break;
                }
            }
        }

        // Single exit: every path through the switch only assigns res.
        return res;
    }

    /**
     * Returns a bean only for adapter off or turning off and for ACL connect or disconnect; every
     * other path ends in the trailing null.
     */
    @Override
    public PeripheralBean detect(Context context, Intent intent) {
        // The intent is used without a null check; PeripheralManager.onReceive returns early on a
        // null intent before any detector runs.
        String action = intent.getAction();
        if (action == null) {
            return null;
        }
        // The literals equal the platform values of BluetoothAdapter.ACTION_STATE_CHANGED and the
        // BluetoothDevice ACL connect and disconnect actions; a string switch matches them by
        // equals.
        switch (action) {
            case "android.bluetooth.adapter.action.STATE_CHANGED":
                // A missing extra reads as 0, which matches no listed state, so the method returns
                // null.
                int mState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (mState) {
                    // Reported as inactive, so PeripheralManager takes its removal branch and
                    // never queues or tips it.
                    case BluetoothAdapter.STATE_OFF:
                        Logger.logDebug(()->"蓝牙已经关闭");
                        // Type 0 with empty sign and name is the marker PeripheralManager uses to
                        // clear all pending Bluetooth entries.
                        return  new PeripheralBean(0,
                                "" ,
                                ""
                                , false);

                    // Turning off builds the same marker as off, so a shutdown that passes through
                    // both states clears pending type-0 entries on the first broadcast and finds
                    // none left on the second.
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Logger.logDebug(()->"蓝牙正在关闭");
                        return new PeripheralBean(0,
                                "" ,
                                ""
                                ,
                                false);

                    // Turning on creates no bean; devices are only reported when they connect.
                    case BluetoothAdapter.STATE_ON:
                        Logger.logDebug(()->"蓝牙已经打开");
                        break;

                    // Like STATE_ON this is only logged; control leaves the inner switch without a
                    // bean.
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logger.logDebug(()->"蓝牙正在打开");
                        break;
                }

                // Ends the state-change case for on, turning on and any unlisted state, leading to
                // the final null.
                break;
            case "android.bluetooth.device.action.ACL_CONNECTED": {
                // These cases assume the device extra is present; a null device throws when
                // reading its address.
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The label is computed before the address is read; describeDevice itself accepts
                // a null device.
                String bluetoothTypeString = describeDevice(bluetoothDevice);

                // The Bluetooth address becomes the sign, so the disconnect bean built from the
                // same device can match this entry.
                PeripheralBean bean = new PeripheralBean(0,
                        bluetoothDevice.getAddress(),
                        "蓝牙设备：" + bluetoothTypeString + "(" + bluetoothDevice.getName() + ")" ,
                        true);
                // The bean name has the form prefix, label, then the device name in parentheses;
                // for a hands-free device named Car Kit it ends in 蓝牙耳机(Car Kit), and a null name
                // is concatenated as the text null.
                Logger.logDebug(()->"蓝牙设备已连接" + bluetoothTypeString);
                // Returning here keeps control from reaching the disconnect case below.
                return bean;
            }

            // Braced case blocks let both ACL cases declare their own bluetoothDevice and bean
            // variables.
            case "android.bluetooth.device.action.ACL_DISCONNECTED": {
                // Read and labelled exactly as on connect, so the same device yields the same
                // address and label.
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String bluetoothTypeString = describeDevice(bluetoothDevice);

                // Same sign and name as on connect, but inactive, so the manager can take the
                // entry out of its pending list.
                PeripheralBean bean = new PeripheralBean(0,
                        bluetoothDevice.getAddress(),
                        "蓝牙设备：" + bluetoothTypeString + "(" + bluetoothDevice.getName() + ")",
                        false);
                Logger.logDebug(()->"蓝牙设备已连接" + bluetoothTypeString);
                // Returned inactive; PeripheralManager passes it to pendingPeripherals.remove
                // rather than queueing it.
                return bean;
            }
        }

        // Reached for every other action, letting PeripheralManager try the headset and USB
        // detectors next.
        return null;
    }


}

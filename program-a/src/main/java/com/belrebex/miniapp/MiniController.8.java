package com.belrebex.miniapp;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.bluetooth.BlueToothManager;
import com.belrebex.base.core.bluetooth.BlueToothUtils;
import com.belrebex.base.core.bluetooth.ble.bean.BleAdapterStateBean;
import com.belrebex.base.core.bluetooth.ble.bean.BleCallBackBean;
import com.belrebex.base.core.bluetooth.ble.bean.BleJsResultInfo;
import com.belrebex.base.core.bluetooth.ble.bean.BleToothScanResultBean;
import com.belrebex.base.core.bluetooth.ble.bean.CharacteristicResultBean;
import com.belrebex.base.core.bluetooth.ble.bean.DeviceServiceBean;
import com.belrebex.base.core.bluetooth.ble.bean.DeviceslistBean;
import com.belrebex.base.core.bluetooth.ble.bean.ServiceCharacteristcsBean;
import com.belrebex.base.core.bluetooth.ble.callback.CharacterListerImp;
import com.belrebex.base.core.bluetooth.service.BlueToothManagerClient;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.component.util.Jsons;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.miniapp.model.PreViewCardBean;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.coreinterface.ActionAnnotation;
import com.belrebex.minisinglesdk.coreinterface.ApiCallback;
import com.belrebex.minisinglesdk.coreinterface.BaseController;
import com.belrebex.minisinglesdk.coreinterface.CallbackHandler;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.FeedbackActivity;
import com.belrebex.qoffice.biz.setting.activity.SafeSettingActivity;
import com.belrebex.qoffice.file.model.FileInfo;
import com.belrebex.router.model.MyHostInfoVo;
import com.belrebex.uban.Constants;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class MiniController extends BaseController {
    Activity mContext;
    WebView mWebview;

    //开启蓝牙
    @ActionAnnotation(isAsyn = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CallbackHandler<BleJsResultInfo<Boolean>> openBluetoothAdapter(String callbackid, String data) {
        try {
            //必需先判断是否支持BLE
            BlueToothUtils.bleBeforeCheck(mContext, mWebview, callbackid);
            BlueToothManager.openAdapter((FragmentActivity) mContext, true);
            ResponeUtil.callAppJs(mWebview, 200, callbackid, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new CallbackHandler<BleJsResultInfo<Boolean>>() {
            @Override
            public void callback(BleJsResultInfo<Boolean> result) {
                ResponeUtil.callAppJs(mWebview, result.code, callbackid, Jsons.toJson(result.data));
            }
        };
    }

    //蓝牙关闭
    @ActionAnnotation(isAsyn = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CallbackHandler<BleJsResultInfo<Boolean>> closeBluetoothAdapter(String callbackid, String data) {
        try {
            BlueToothManager.closeAdapter((FragmentActivity) mContext, true);
            ResponeUtil.callAppJs(mWebview, 200, callbackid, true);
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callJsNew(mWebview, callbackid, "{}");
        }
        return new CallbackHandler<BleJsResultInfo<Boolean>>() {
            @Override
            public void callback(BleJsResultInfo<Boolean> result) {
                ResponeUtil.callAppJs(mWebview, result.code, callbackid, Jsons.toJson(result.data));
            }
        };
    }

    //获取蓝牙状态
    @ActionAnnotation(isAsyn = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void getBluetoothAdapterState(String callbackid, String data) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BleAdapterStateBean adapterState = BlueToothManager.getAdapterState((FragmentActivity) mContext);
                ResponeUtil.callAppJs(mWebview, 200, callbackid, Jsons.toJson(adapterState));
            } else {
                ResponeUtil.callAppJs(mWebview, 10009, callbackid, "系统版本低于 5.0 不支持 BLE。");
            }

        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10009, callbackid, "{}");
        }
    }

    //蓝牙状态回调
    @ActionAnnotation(isAsyn = true)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CallbackHandler<BleJsResultInfo<String>> onadapterstatechange(final String bluetooId, final String data) {
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void callback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, bluetooId, Jsons.toJson(result.data));
            }
        };
    }

    //搜寻设备
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<BleJsResultInfo<String>> startBluetoothDevicesDiscovery(String bluetooId, final String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.startDevicesDiscovery((FragmentActivity) mContext, bluetoothParams);
            } else {
                BleCallBackBean bluetoothParams = new BleCallBackBean();
                BlueToothManager.startDevicesDiscovery((FragmentActivity) mContext, bluetoothParams);
                ResponeUtil.callAppJs(mWebview, 200, bluetooId, Jsons.toJson(true));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, bluetooId, "{}");
        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void callback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, bluetooId, Jsons.toJson(result.data));
            }
        };
    }

    //停止搜寻设备
    @ActionAnnotation(isAsyn = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void stopBluetoothDevicesDiscovery(String bluetooId, final String data) {
        try {
            BlueToothManager.stopDevicesDiscovery((FragmentActivity) mContext);
            ResponeUtil.callAppJs(mWebview, 200, bluetooId, Jsons.toJson(true));
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, bluetooId, "{}");
        }
    }

    //获取蓝牙设备
    @ActionAnnotation(isAsyn = true)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void getBluetoothDevices(String bluetooId, final String data) {
        try {
            BlueToothManager.getBluetoothDevices((FragmentActivity) mContext, new BlueToothManagerClient.ScanDeviceLister() {
                @Override
                public void getDeviceList(List<BleToothScanResultBean> toothParamsList) {
                    DeviceslistBean deviceslistBean = new DeviceslistBean();
                    deviceslistBean.devices = toothParamsList;
                    ResponeUtil.callAppJs(mWebview, 200, bluetooId, Jsons.toJson(deviceslistBean));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, bluetooId, "{}");
        }
    }

    //获取连接上的蓝牙设备
    @ActionAnnotation(isAsyn = false)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void getConnectedDevices(String bluetooId, final String dat) {
        try {
            DeviceslistBean connectedDevices = BlueToothManager.getConnectedDevices((FragmentActivity) mContext);
            ResponeUtil.callAppJs(mWebview, 200, bluetooId, Jsons.toJson(connectedDevices));
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, bluetooId, "{}");
        }
    }

    //连接低功耗蓝牙设备
    @ActionAnnotation(isAsyn = true)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CallbackHandler<BleJsResultInfo<String>> createBLEConnection(String callbackid, final String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.createBLEConnection((FragmentActivity) mContext, bluetoothParams.deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, callbackid, "{}");
        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void callback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, callbackid, Jsons.toJson(result.data));
            }
        };
    }

    //断开低功耗蓝牙连接
    @ActionAnnotation(isAsyn = true)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CallbackHandler<BleJsResultInfo<String>> closeBLEConnection(String callbackid, final String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.closeBLEConnection((FragmentActivity) mContext, bluetoothParams.deviceId);
                ResponeUtil.callAppJs(mWebview, 200, callbackid, Jsons.toJson(true));
            } else {
                BlueToothManager.closeBLEConnection((FragmentActivity) mContext, "");
                ResponeUtil.callAppJs(mWebview, 200, callbackid, Jsons.toJson(true));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, callbackid, "{}");
        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void callback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, callbackid, Jsons.toJson(result.data));
            }
        };
    }

    //获取蓝牙设备的serviceId
    @ActionAnnotation(isAsyn = false)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void getBLEDeviceServices(String bluetooId, String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                ArrayList<DeviceServiceBean> bleDeviceServices =
                        BlueToothManager.getBLEDeviceServices((FragmentActivity) mContext, bluetoothParams.deviceId);

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("services", bleDeviceServices);

                ResponeUtil.callAppJs(mWebview, 200, bluetooId, Jsons.toJson(hashMap));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, bluetooId, "{}");
        }
    }

    //获取蓝牙设备的characteristic
    @ActionAnnotation(isAsyn = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void getBLEDeviceCharacteristics(String bluetooId, String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                ArrayList<ServiceCharacteristcsBean> bleDeviceCharacteristics
                        = BlueToothManager.getBLEDeviceCharacteristics((FragmentActivity) mContext, bluetoothParams.deviceId, bluetoothParams.serviceId);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("characteristics", bleDeviceCharacteristics);
                Log.e("ble", "characteristics=" + Jsons.toJson(hashMap));
                ResponeUtil.callAppJs(mWebview, 200, bluetooId, Jsons.toJson(hashMap));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, bluetooId, "{}");
        }

    }

    //读取低功耗蓝牙值
    @ActionAnnotation(isAsyn = true)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CallbackHandler<BleJsResultInfo<String>> readBLECharacteristicValue(String bluetooId, final String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.readBLECharacteristicValue((FragmentActivity) mContext, bluetoothParams, new CharacterListerImp() {
                    @Override
                    public void onCharacteristicRead(CharacteristicResultBean characteristicResultBean, Object gattCallback) {
                        super.onCharacteristicRead(characteristicResultBean, gattCallback);
                        ResponeUtil.callAppJs(mWebview, 200, bluetooId, Jsons.toJson(characteristicResultBean));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10007, bluetooId, "{}");

        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void callback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, bluetooId, Jsons.toJson(result.data));
            }
        };
    }

    //低功耗蓝牙设备的特征值写入
    @ActionAnnotation(isAsyn = true)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CallbackHandler<BleJsResultInfo<String>> writeBLECharacteristicValue(String bluetooId, final String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.writeBLECharacteristicValue((FragmentActivity) mContext, bluetoothParams, new CharacterListerImp() {
                    @Override
                    public void onCharacteristicWrite(boolean isSuccess, Object gattCallback) {
                        super.onCharacteristicWrite(isSuccess, gattCallback);
                        ResponeUtil.callAppJs(mWebview, 200, bluetooId, Jsons.toJson(isSuccess));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10007, bluetooId, "");
        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void callback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, bluetooId, Jsons.toJson(result.data));
            }
        };
    }

    //启用低功耗蓝牙设备特征值变化时的 notify 功能
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<BleJsResultInfo<String>> notifyBLECharacteristicValueChange(String bluetooId, final String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.notifyBLECharacteristicValueChange((FragmentActivity) mContext, bluetoothParams, new CharacterListerImp() {
                    @Override
                    public void onCharacteristicChanged(CharacteristicResultBean characteristicResultBean, Object gattCallback) {
                        super.onCharacteristicChanged(characteristicResultBean, gattCallback);
                        ResponeUtil.callJsOnEvent(mWebview, 200, "onBLECharacteristicValueChange", Jsons.toJson(characteristicResultBean));
                        ResponeUtil.callAppJs(mWebview, 200, bluetooId, Jsons.toJson(characteristicResultBean));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10007, bluetooId, "{}");
        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void callback(BleJsResultInfo<String> result) {

                ResponeUtil.callAppJs(mWebview, result.code, bluetooId, Jsons.toJson(result.data));
            }
        };
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<BleJsResultInfo<String>> onblecharacteristicvaluechange(String bluetooId, final String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.onblecharacteristicvaluechange((FragmentActivity) mContext, bluetoothParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, bluetooId, "{}");
        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void callback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, bluetooId, Jsons.toJson(result.data));

            }
        };
    }

    //监听蓝牙连接回调
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<BleJsResultInfo<String>> onbleconnectionstatechange(String bluetooId, final String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.onbleconnectionstatechange((FragmentActivity) mContext, bluetoothParams.deviceId, bluetoothParams.connected);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, bluetooId, "{}");
        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void callback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, bluetooId, Jsons.toJson(result.data));
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void getappconfig(String callbackid, String data) {
        MyHostInfoVo baseEntity = new MyHostInfoVo();
        baseEntity.url_host = Constants.URL_FILE;
        baseEntity.allot_port = Constants.ALLOT_PORT;

        // 去掉结尾的 "/"
        if (!TextUtils.isEmpty(baseEntity.url_host) && baseEntity.url_host.endsWith("/")) {
            baseEntity.url_host = baseEntity.url_host.substring(0, baseEntity.url_host.length() - 1);
        }

        ResponeUtil.callJsNew(mWebview, callbackid, Jsons.toJson(baseEntity));
    }

    @ActionAnnotation(isAsyn = true)
    public void previewcard(String callbackids, String data) {
        try {
            if (!TextUtils.isEmpty(data)) {

                PreViewCardBean fromJson = Jsons.fromJson(data, PreViewCardBean.class);
                SmallAppInfo temp = new SmallAppInfo();
                temp.setAppId(fromJson.cardId);
                temp.versionId = fromJson.versionId;
                SmallAppInfo.ConfigBean configBean = new SmallAppInfo.ConfigBean();
                configBean.setComponentSymbol(fromJson.componentSymbol);
                temp.setConfig(configBean);
                AppCommonUtils.startMiniAppCard(mContext, temp);
            }
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void uploadFile(String bluetooId, final String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            Map<String, String> headers = new HashMap<>();
            String url = jsonObject.optString("url");
            String filePath = jsonObject.optString("filePath");
            String name = jsonObject.optString("name");
            JSONObject header = jsonObject.optJSONObject("headers");
            if (header != null) {
                Type mapType = new TypeToken<Map<String, String>>() {
                }.getType();
                headers = Jsons.fromJson(header.toString(), mapType);
            }
            uploadSingleFile(bluetooId, url, headers, filePath, name);

        } catch (Exception e) {

        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openCard(String bluetooId, final String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int appId = jsonObject.optInt("appId");
            if (appId == 0) {
                appId = jsonObject.optInt("appId");
            }
            SmallAppEntity app = DatabaseManager.getInstance().getDbSmallAppManager().getSmallAppById(appId);
            if (app != null) {
                SmallAppInfo appInfo = FunctionMapper.INSTANCE.dbToVo(app);
                AppCommonUtils.startMiniAppCard(mContext, appInfo);
            } else {
                com.belrebex.minisinglesdk.utils.ToastUtil.show(mContext, "卡片不存在或暂无权限");
            }
        } catch (Exception e) {

        }

    }

    private void uploadSingleFile(final String callbackId, String url, Map<String, String> headers, String filePath, String name) {
        MiniAppUtils.uploadSingleFile(headers, name, url, filePath, new ApiCallback<FileInfo>() {
            @Override
            public void onException(int code, String message) {
                if (mContext instanceof AppBaseActivity) {
                    AppBaseActivity activity = (AppBaseActivity) mContext;
                    if (!activity.isFinished())
                        activity.hideProgressDialog();
                }
                ResponeUtil.callMiniJsNew(mWebview, callbackId, Jsons.fromJson(message, FileInfo.class));
            }

            @Override
            public void onDataReceived(FileInfo object) {
                if (mContext instanceof AppBaseActivity) {
                    AppBaseActivity activity = (AppBaseActivity) mContext;
                    if (!activity.isFinished())
                        activity.hideProgressDialog();
                }
                ResponeUtil.callMiniJsNew(mWebview, callbackId, object);
            }

            @Override
            public void onProgress(Object object, int progress) {

            }
        });
    }

    private void upLoadAllFile(final String callbackId, String url, Map<String, String> headers, String[] filePath, String name) {
        MiniAppUtils.uploadAllFile(headers, url, filePath, null, name, new ApiCallback<List<FileInfo>>() {
            @Override
            public void onException(int code, String message) {
                if (mContext instanceof AppBaseActivity) {
                    AppBaseActivity activity = (AppBaseActivity) mContext;
                    if (!activity.isFinished())
                        activity.hideProgressDialog();
                }
                ResponeUtil.callAppJs(mWebview, code, callbackId, message);
            }

            @Override
            public void onDataReceived(List<FileInfo> object) {
                if (mContext instanceof AppBaseActivity) {
                    AppBaseActivity activity = (AppBaseActivity) mContext;
                    if (!activity.isFinished())
                        activity.hideProgressDialog();
                }
                ResponeUtil.callMiniJsNew(mWebview, callbackId, object);
            }

            @Override
            public void onProgress(Object object, int progress) {

            }
        });
    }

    @ActionAnnotation(isAsyn = false)
    public void opensetting(String callbackId, String data) {
        SettingActivity.startActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void opensafesetting(String callbackId, String data) {
        checkLogin(() -> {
            SafeSettingActivity.start(mContext);
        });

    }

    @ActionAnnotation(isAsyn = false)
    public void openfeedback(String callbackId, String data) {
        int appId = 10007;
        try {
            JSONObject jsonObject = new JSONObject(data);
            appId = jsonObject.optInt("appId");
        } catch (Exception e) {
        }

        AppCommonUtils.startApp(mContext, appId);
    }

    @com.belrebex.core.common.jsbridge.ActionAnnotation(isAsyn = false)
    public void feedback(String callbackId, String data) {
        checkLogin(() -> {
            FeedbackActivity.startActivity(mContext);
        }, callbackId);
    }
}

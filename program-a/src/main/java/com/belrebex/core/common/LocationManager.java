/*
 * Gets a device location through the AMap client after asking for the coarse and fine location
 * permissions, then publishes the result or an error as an EventLocation on the default EventBus.
 * startGetLocation asks for the permissions and, once they are granted, startLocation builds and
 * starts the client with this object as its listener. Each fix arrives in onLocationChanged, which
 * decides whether to stop through recycle and what event to post. The start time, the started flag
 * and the error flag are shared by these methods, and recycle resets them so a later
 * startGetLocation begins fresh.
 */
package com.belrebex.core.common;

import android.Manifest;
import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.ApplicationContext;
import com.belrebex.core.eventbus.EventLocation;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

/**
 * Listener for AMap fixes; one instance owns at most one client at a time, created lazily and
 * released in recycle.
 */
public class LocationManager implements AMapLocationListener {
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Timeout in seconds; used both as the HTTP timeout of the client and as the limit after which
     * callbacks stop the client without posting.
     */
    private long mTimeout = 10;//秒
    /**
     * A fix whose accuracy is below this value stops the client after it is posted.
     */
    private int mAccuracy = 100;
    /**
     * 1 keeps updates running every 2000 ms; any other value asks for a single fix, and 0 also
     * stops the client at the first valid fix.
     */
    private int mCategory = 1;
    private long startTime;
    /**
     * Set only after permission is granted and cleared by recycle; callbacks that arrive while it
     * is false are ignored.
     */
    private boolean mIsStart = false;
    /**
     * Makes sure only one error event is posted per run, until recycle clears it.
     */
    private boolean mIsError;
    /**
     * Copied unchanged into every successful EventLocation so the receiver can tell which request
     * it answers.
     */
    private int mLocation;

    /**
     * Non-positive timeout or accuracy keeps the defaults of 10 seconds and 100; a category of 1
     * keeps the default, any other value replaces it.
     */
    public LocationManager(int category, int accuracy, int timeout, int location) {
        if (timeout > 0) {
            mTimeout = timeout;
        }
        if (accuracy > 0) {
            mAccuracy = accuracy;
        }
        if (category != 1) {
            mCategory = category;
        }
        this.mLocation = location;
    }

    public LocationManager() {
    }

    /**
     * Marks an AppBaseActivity as busy with a permission request while the dialog is shown, and
     * clears that mark when the answer arrives.
     */
    public void startGetLocation(final Activity activity) {
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).setIsRequestPermission(true);
        }
        new RxPermissions(activity).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (activity instanceof AppBaseActivity) {
                ((AppBaseActivity) activity).setIsRequestPermission(false);
            }
            // If permission is refused nothing starts and no event is posted.
            if (granted) {
                mIsStart = true;
                // A client that is still alive from an earlier call is left as it is, so repeated
                // calls do not restart it.
                if (locationClient == null) {
                    startLocation();
                }
            }
        });
    }


    /**
     * Builds the client and its options only on the first run after construction or recycle, then
     * starts it and records the start time that onLocationChanged compares against.
     */
    private void startLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(ApplicationContext.getInstance());
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            if (mCategory == 1) {
                //是否是一次定位
                locationOption.setOnceLocation(false);
            } else {
                locationOption.setOnceLocation(true);
            }
            // Interval between updates in milliseconds; only matters in continuous mode.
            locationOption.setInterval(2000);

            // 不允许模拟位置
            locationOption.setMockEnable(false);
            // Seconds to milliseconds, e.g. the default 10 gives 10000.
            locationOption.setHttpTimeOut(mTimeout * 1000);
            // 设置是否开启缓存
            locationOption.setLocationCacheEnable(false);
            // 给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(this);
        }
        // 启动定位
        locationClient.startLocation();
        // Taken after startLocation so the timeout counts from the moment the client was started.
        startTime = System.currentTimeMillis();
    }


    /**
     * Stops and destroys the client and drops both references, so the next start builds a new
     * client; the flags are reset even when no client exists.
     */
    public void recycle() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        mIsStart = false;
        mIsError = false;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        double longitude = aMapLocation.getLongitude();
        double latitude = aMapLocation.getLatitude();
        String city = aMapLocation.getCity();
        float accuracy = aMapLocation.getAccuracy();
        // After recycle this flag is false, so late callbacks from a stopped client post nothing.
        if (mIsStart) {
            // With the default 10 seconds, a callback arriving 10000 ms or more after the start
            // stops the client and posts neither a location nor an error.
            if (System.currentTimeMillis() - startTime >= mTimeout * 1000L) {
                recycle();
                return;
            }
            // Only strictly positive longitude and latitude count as a fix; anything else goes to
            // the error branch.
            if (longitude > 0 && latitude > 0) {
                // E.g. with mAccuracy 100, a fix of 35 stops the client while one of 150 keeps it
                // running; the fix is posted in both cases, and category 0 stops at once.
                if (accuracy < mAccuracy || mCategory == 0) {
                    recycle();
                }
                EventLocation eventLocation = new EventLocation(longitude, latitude, accuracy, city);
                eventLocation.adcode = aMapLocation.getAdCode();
                eventLocation.AOIName = aMapLocation.getAoiName();
                eventLocation.citycode = aMapLocation.getCityCode();
                eventLocation.country = aMapLocation.getCountry();
                eventLocation.district = aMapLocation.getDistrict();
                eventLocation.location = mLocation;
                eventLocation.formattedAddress = aMapLocation.getAddress();
                eventLocation.POIName = aMapLocation.getPoiName();
                eventLocation.province = aMapLocation.getProvince();
                eventLocation.street = aMapLocation.getStreet();
                eventLocation.streetNum = aMapLocation.getStreetNum();
                EventBus.getDefault().post(eventLocation);
            } else {
                // Only the first failure of a run is reported; later failures are dropped until
                // recycle.
                if (mIsError) {
                    return;
                }
                mIsError = true;
                // Default message from resources, kept for any error code the switch below does
                // not list.
                String errorStr = ApplicationContext.getInstance().getString(R.string.loction_error);

                int errCode = aMapLocation.getErrorCode();
                switch (errCode) {
                    case 1:
                        errorStr = "一些重要参数为空";
                        break;
                    case 2:
                        errorStr = "定位失败，由于仅扫描到单个wifi，且没有基站信息";
                        break;
                    case 3:
                        errorStr = "获取服务器异常";
                        break;
                    case 4:
                        errorStr = "网络较弱，请求服务器异常";
                        break;
                    case 5:
                        errorStr = "请求被恶意劫持，定位结果解析失败";
                        break;
                    case 6:
                        errorStr = "定位服务返回定位失败";
                        break;
                    case 7:
                        errorStr = "KEY鉴权失败";
                        break;
                    case 9:
                        errorStr = "定位初始化异常，请重新启动定位";
                        break;
                    case 10:
                        errorStr = "定位客户端启动失败";
                        break;
                    case 11:
                        errorStr = "请检查是否安装SIM卡，设备很有可能连入了伪基站网络";
                        break;
                    case 12:
                        errorStr = "请在设备的设置中开启app的定位权限";
                        break;

                    case 13:
                        errorStr = "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用";
                        break;
                    case 14:
                        errorStr = "GPS定位失败，由于设备当前GPS状态差";
                        break;
                    case 15:
                        errorStr = "定位结果被模拟导致定位失败";
                        break;
                    case 16:
                        errorStr = "当前POI检索条件、行政区划检索条件下，无可用地理围栏";
                        break;
                }
                // The error event carries the raw AMap error code together with the chosen
                // message.
                EventBus.getDefault().post(new EventLocation(aMapLocation.getErrorCode(), errorStr));
            }
        }
    }

}

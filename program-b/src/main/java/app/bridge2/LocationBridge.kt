/*
 * Serves location requests from a lifecycle-bound page: it starts and stops background tracking
 * through LocationReporter and answers one-off position queries. Both startTracking and
 * queryLocation first resolve an Activity from the LifecycleOwner and ask for fine and coarse
 * location permission with RxPermissions. They also bind the Rx subscription to the owner's
 * lifecycle with AutoDispose. Results and failures go back through the JSON callback with
 * replySuccess, replySuccessDefault or replyError, and tracking transitions are published on a
 * live data field that observers read through observeState.
 */
package app.bridge2

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Criteria
import android.location.LocationManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.quaralia.core.util.gis.MyLatLngPoint
import com.quaralia.ec.R
import com.quaralia.ec.business.R as BusinessR
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.common.AppContext
import app.common.ConfigStore
import app.base.common.util.coord.CoordConverter
import app.delegator.LocationDelegator
import app.delegator.TransitionState
import app.ec.dialog.CommonDialog
import app.ec.ui.TitleProvider
import app.location.service.LocationReporter
import app.network.AppletApi
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.jsbridge2.replySuccessDefault
import app.service2.ServiceLocator
import ui.livedata.SingleEventLiveData
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class LocationBridge : LocationDelegator {

    /**
     * Receives STARTING after tracking begins and STOPPING after a stop request; nothing else in
     * this class writes it.
     */
    private val state = SingleEventLiveData<TransitionState>()

    override fun observeState(): SingleEventLiveData<TransitionState> = state

    override fun startTracking(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject,
        callback: (JsonObject) -> Unit
    ) {
        // The title names the page both for tracking and for the reminder key. An owner that is
        // not a TitleProvider, or that returns null or "", ends the call with an error before any
        // permission is asked.
        val title = (lifecycleOwner as? TitleProvider)?.getTitle()
        if (title.isNullOrEmpty()) {
            callback?.replyError(AppContext.getApplication().getString(BusinessR.string.ec_app_id))
            return
        }
        // Only these three owner kinds can supply an Activity. An ECWeexCardView counts only when
        // its context is an Activity, and a Fragment whose activity is null also ends in the error
        // below.
        val activity: Activity? = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> {
                (lifecycleOwner.context as? Activity)
            }
            else -> null
        }
        if (activity == null) {
            callback?.replyError(AppContext.getApplication().getString(BusinessR.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        // RxPermissions needs a FragmentActivity, so the cast throws if the resolved Activity is a
        // plain Activity. The request emits one Boolean that is true only when both permissions
        // are granted. The subscription is disposed with the owner's lifecycle, and in that case
        // the callback is never answered.
        RxPermissions(activity as FragmentActivity)
            .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
            .subscribe { granted ->
                if (granted) {
                    // A missing provider, user info or loginid falls back to "", so the reminder
                    // key then starts with an underscore.
                    val myUserId = ServiceLocator.findService(ICommonInfoProvider::class.java)?.userInfo?.optString("loginid") ?: ""
                    // The key is per user and per page, e.g. user "u1" on page "Shop" gives
                    // "u1_Shop_dialog_show".
                    val sp = "${myUserId}_${title}_dialog_show"
                    val showDialog = ConfigStore.getString(sp)
                    // Any stored value other than "1", including no value at all, shows the
                    // reminder again.
                    if (showDialog != "1") {
                        CommonDialog(activity).apply {
                            setTitle(AppContext.getApplication().getString(BusinessR.string.ec_start_location_desc))
                            setPositiveButton(AppContext.getApplication().getString(BusinessR.string.ec_confirm)) {
                                it.dismiss()
                            }
                            setNeutralButton(AppContext.getApplication().getString(BusinessR.string.ec_no_longer_remind)) {
                                // Only the neutral button stores "1". The positive button just
                                // closes the dialog, so the reminder comes back on the next start.
                                ConfigStore.putString(sp, "1")
                                it.dismiss()
                            }
                            show()
                        }
                    }
                    // Tracking and the success reply do not wait for the dialog; they run right
                    // after show(), whichever button is pressed later. The state is assigned here
                    // on the main thread because of the observeOn above.
                    LocationReporter.startTracking(myUserId, title, params)
                    state.value = TransitionState.STARTING
                    callback?.replySuccessDefault()
                } else {
                    callback?.replyError(AppContext.getApplication().getString(BusinessR.string.ec_error_permission_not_granted))
                }
            }
    }

    override fun stopTracking(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject,
        callback: (JsonObject) -> Unit
    ) {
        // The STOPPING state and the success reply follow unconditionally once stopTrackingIfIdle
        // returns; no Activity or permission is needed here.
        LocationReporter.stopTrackingIfIdle()
        state.value = TransitionState.STOPPING
        callback?.replySuccessDefault()
    }

    @SuppressLint("MissingPermission")
    override fun queryLocation(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject,
        callback: (JsonObject) -> Unit
    ) {
        // Address detail is fetched only when isShowDetail is the string "1"; any other value
        // replies the coordinates alone.
        val isShowDetail = "1" == params?.get("isShowDetail")?.asString
        // A missing coordinate counts as 1. Only the value 1 converts the raw device position with
        // CoordConverter, so e.g. 0 replies the device coordinates unchanged.
        val coordinate = params?.get("coordinate")?.asInt ?: 1
        val activity: Activity? = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> {
                (lifecycleOwner.context as? Activity)
            }
            else -> null
        }
        if (activity == null) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        // The permission check, the provider lookup and any network request all run on the io
        // scheduler; only the final reply moves to the main thread.
        RxPermissions(activity as FragmentActivity).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap(Function<Boolean, ObservableSource<Int>> { t ->
                if (t) {
                    return@Function Observable.just(0)
                }
                return@Function Observable.error(Exception(AppContext.getApplication().getString(R.string.ec_error_gps_not_open)))
            })
            .flatMap {
                val locationManager =
                    AppContext.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                if (null == locationManager) {
                    return@flatMap Observable.error<ResponseBody>(Exception(AppContext.getApplication().getString(R.string.ec_error_location_fail)))
                }
                // The criteria ask for low power and medium accuracy, with no altitude or bearing.
                // The true argument below limits the choice to enabled providers, so a null or
                // blank result means no usable location source is switched on.
                val criteria = Criteria()
                criteria.powerRequirement = Criteria.POWER_LOW
                criteria.accuracy = Criteria.ACCURACY_MEDIUM
                criteria.isAltitudeRequired = false
                criteria.isCostAllowed = true
                criteria.isBearingRequired = false
                val locationProvider = locationManager.getBestProvider(criteria, true)
                if (null == locationProvider || locationProvider.isEmpty()) {
                    return@flatMap Observable.error<ResponseBody>(Exception(AppContext.getApplication().getString(R.string.ec_error_gps_not_open)))
                }
                // Only the last cached fix is read, and no fresh update is requested. A device
                // with no cached fix fails with the location-fail message.
                val loc = locationManager.getLastKnownLocation(locationProvider)
                if (null == loc) {
                    return@flatMap Observable.error<ResponseBody>(Exception(AppContext.getApplication().getString(R.string.ec_error_location_fail)))
                }
                var p = MyLatLngPoint(loc.latitude, loc.longitude)
                if (coordinate == 1) {
                    p = CoordConverter.convert(p)
                }
                // Latitude comes first, e.g. 39.9 and 116.4 become "39.9,116.4"; this string fills
                // the format argument of the URL resource below.
                val latlng = "${p.lat},${p.lng}"
                if (isShowDetail) {
                    val url = AppContext.getApplication().getString(R.string.ec_baidumap_url, latlng)
                    // A new Retrofit instance is built for each detailed query, and the downloaded
                    // body goes to the same subscriber as the local body.
                    return@flatMap Retrofit.Builder().baseUrl("http://app.vendor.example/")
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build().create(AppletApi::class.java)
                        .downloadUrl(url)
                        .toObservable()
                }
                // Without detail the found coordinates are the body, replied as they are below.
                return@flatMap Observable.just(ResponseBody.create(null, JsonObject().apply {
                    // Both values stay numeric JSON properties, so the reply without detail is
                    // e.g. {"longitude":116.4,"latitude":39.9}.
                    addProperty("longitude", p.lng)
                    addProperty("latitude", p.lat)
                }.toString()))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
            .subscribe({
                try {
                    // The body can be read only once. Read or parse failures are caught below and
                    // replied as the exception text.
                    val json = Gson().fromJson(it.string(), JsonObject::class.java)
                    if (!isShowDetail) {
                        callback?.replySuccess(json)
                    } else if (json.get("status")?.asInt == 0) {
                        val result = json.get("result")
                        if (result == null || result.isJsonNull) {
                            callback?.replyError("empty result")
                        } else {
                            val jsonObject = JsonObject()
                            // The remote result is passed on unchanged under the addressComponent
                            // key, wrapped in a new object.
                            jsonObject.add("addressComponent", json.get("result"))
                            callback?.replySuccess(jsonObject)
                        }
                    } else {
                        callback?.replyError("empty result")
                    }
                } catch (e: Exception) {
                    callback?.replyError(e.toString())
                }
            }, {
                // Errors from any stage reply with their toString text, whether they come from a
                // denied permission, a missing provider, a missing fix or a failed network call.
                callback?.replyError(it.toString())
            })
    }
}

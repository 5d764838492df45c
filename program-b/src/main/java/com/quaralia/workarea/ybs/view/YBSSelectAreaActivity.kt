/*
 * Lets the user pick one area from two lists fetched from the district-code request, and stores
 * its code and name in ConfigStore under ejs_areacode and ejs_areaname. onCreate calls
 * loadAreaList, which fills cityList and regionList and only then calls setupAdapters to attach
 * adapters and click handlers. The two adapters share a single selection: picking in one list sets
 * the other's pos to -2. OK stores the entry from whichever list holds a non-negative position,
 * posts EventMessage(3000) on the default EventBus and closes the page.
 */
package com.quaralia.workarea.ybs.view

import android.annotation.SuppressLint
import android.os.Bundle
import com.galsania.yiyang.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.quaralia.workarea.ybs.adapter.YBSAreaSelectAdapter
import com.quaralia.workarea.ybs.data.YBSAreaModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.json.elementToJsonString
import app.login.remote.AuthRepository
import d.j.g.client.net.LoadingTransformers
import app.net.observer.BaseObserver
import d.j.g.event.EventMessage
import app.common.ConfigStore
import app.common2.ToastUtils2
import app.ui.binding.AreaSelectBinding
import org.greenrobot.eventbus.EventBus

/**
 * 功能：获取区域名称和编码界面
 */
@Route(path = "/activity/area_select")
class YBSSelectAreaActivity : FrmBaseActivity() {

    lateinit var binding: AreaSelectBinding

    /**
     * Passed to the adapters by reference; loadAreaList clears and refills both before
     * setupAdapters creates the adapters.
     */
    val cityList = ArrayList<YBSAreaModel>()
    val regionList = ArrayList<YBSAreaModel>()

    private fun setupAdapters() {
        val cityAdapter = YBSAreaSelectAdapter(cityList)
        binding.recyclerviewCity.adapter = cityAdapter
        val regionAdapter = YBSAreaSelectAdapter(regionList)
        binding.recyclerviewRegion.adapter = regionAdapter

        // When no area is stored yet, the first city is selected and saved at once, so a stored
        // code exists even if the user then cancels.
        if (cityList.size > 0 && ConfigStore.getString("ejs_areacode").isBlank()) {
            cityAdapter.pos = 0
            if (ConfigStore.getString("ejs_areacode").isBlank()) {
                ConfigStore.putString("ejs_areacode", cityList[0].value)
                ConfigStore.putString("ejs_areaname", cityList[0].name)
            }
        }

        // -2 marks no selection; tapping a city clears the region choice, so at most one list
        // holds a position after any tap.
        cityAdapter.setOnItemClickListener { _, _, position ->
            cityAdapter.pos = position
            regionAdapter.pos = -2
        }

        regionAdapter.setOnItemClickListener { _, _, position ->
            cityAdapter.pos = -2
            regionAdapter.pos = position
        }

        binding.btnOk.setOnClickListener {
            if (cityAdapter.pos < 0 && regionAdapter.pos < 0) {
                ToastUtils2.showShortToast(getString(R.string.ybs_no_select_area))
                return@setOnClickListener
            }

            // Example: after tapping region 3, cityAdapter.pos is -2 and regionAdapter.pos is 3,
            // so regionList[3] is stored.
            if (cityAdapter.pos < 0) {
                ConfigStore.putString("ejs_areacode", regionList.get(regionAdapter.pos).value)
                ConfigStore.putString("ejs_areaname", regionList.get(regionAdapter.pos).name)
            } else {
                ConfigStore.putString("ejs_areacode", cityList.get(cityAdapter.pos).value)
                ConfigStore.putString("ejs_areaname", cityList.get(cityAdapter.pos).name)
            }
            // The event is posted before finish, after both ConfigStore values have been written.
            EventBus.getDefault().post(EventMessage(3000))
            finish()
        }

        binding.btnCancel.setOnClickListener {
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AreaSelectBinding.inflate(layoutInflater)
        setLayout(binding.root)
        setTitle(getString(R.string.ybs_select_area))
        loadAreaList()
    }

    /**
     * 功能：加载区域数据。
     */
    @SuppressLint("AutoDispose")
    fun loadAreaList() {
        showLoading()
        val call = AuthRepository.getDistrictCodeItem()
        // doFinally hides loading after either success or failure, so neither callback needs to
        // hide it.
        call?.compose(LoadingTransformers.defaultTransformer())?.doFinally { hideLoading() }
            ?.subscribe(object : BaseObserver<JsonObject>() {
                override fun handleFailure(code: Int, errorMsg: String?, result: JsonObject?) {
                    // On failure setupAdapters is not called, so neither list gets an adapter and
                    // the OK and cancel buttons get no handlers.
                    toast(errorMsg ?: getString(R.string.ybs_request_error))
                }

                override fun handleSuccess(result: JsonObject?) {
                    if (result != null) {
                        // The area array is read from the itemlist member, turned back into a JSON
                        // string and parsed by Gson into YBSAreaModel entries.
                        val itemListElement = result.get("itemlist")
                        itemListElement?.let {
                            val areajson = it.elementToJsonString()
                            val areaList = Gson().fromJson<List<YBSAreaModel>>(areajson, object : TypeToken<List<YBSAreaModel>>() {}.type)
                            cityList.clear()
                            // Entries whose name contains the fixed city name go to cityList and
                            // all others go to regionList; clearing first keeps a repeated load
                            // from adding duplicates.
                            cityList.addAll(areaList.filter { obj: YBSAreaModel -> obj.name.contains("益阳市") })
                            regionList.clear()
                            regionList.addAll(areaList.filter { obj: YBSAreaModel -> !obj.name.contains("益阳市") })
                        }
                    }
                    // Runs even when the body or itemlist is missing, so the page still gets
                    // adapters and buttons, with the lists empty on a first load.
                    setupAdapters()
                }
            }) ?: toast(getString(R.string.ybs_request_error))
    }
}

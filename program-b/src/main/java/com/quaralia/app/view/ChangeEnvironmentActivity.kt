/*
 * Lets the user switch server environment by entering or picking a platform name, URL and key,
 * then passing the URL and key to a presenter taken from PoolHolder's pool. onCreate inflates the
 * binding and wires the click handlers. initView then starts the presenter and loads two lists:
 * recommended platforms from config, with a stored fallback, and the user's own saved platforms.
 * The overridden callbacks close the loop: onResult and onFailure fill the fields, showMessage
 * shows a failure dialog, and onComplete records the name, may store the entry in the user's own
 * list and finishes.
 */
package com.quaralia.app.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import app.common.ConfigStore
import app.common2.ToastUtils2
import app.callback.AuthCallback
import app.ui.binding2.ChangeEnvironmentActivityBinding
import app.factory.PoolHolder
import app.image.util.BitmapUtils
import app.image.util.JsonStore
import app.scan.ScanHelper
import app.dialog.DialogUtils
import com.quaralia.app.R
import com.quaralia.app.bean.PlatformBean
import com.quaralia.app.impl.IChangeEnv
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import d.v.a.i.f.a

@Route(path = "/activity/changeenv")
open class ChangeEnvironmentActivity : FrmBaseActivity(), AuthCallback {

    /**
     * Null before setupViews and after onDestroy; every access uses !!, so touching it outside
     * that window throws.
     */
    private var binding: ChangeEnvironmentActivityBinding? = null
    private var presenter: IChangeEnv.IPresenter? = null
    /**
     * Both lists stay null until initView loads them; saveToMyselfPlatforms returns early while
     * myselfEnvs is null, and isNameUnique treats a null recommendEnvs as unique.
     */
    private var recommendEnvs: List<PlatformBean>? = null
    private var myselfEnvs: List<PlatformBean>? = null

    fun getBinding(): ChangeEnvironmentActivityBinding = binding!!

    override fun showMessage(s: String?) {
        hideLoading()
        // Null or empty text falls back to the generic failure string.
        val content = if (s.isNullOrEmpty()) getString(R.string.change_env_failed) else s
        // Only the first button listener is set, and it finishes the activity; the second listener
        // is null.
        DialogUtils.showDialogWithButtons(
            this,
            getString(R.string.prompt),
            content,
            true,
            getString(R.string.change_env_back_login),
            getString(R.string.change_env_rechange),
            { _, _ -> finish() },
            null
        )
    }

    override fun onComplete(){
        // The name is read back from the field here because saveEnv sends only the URL and key to
        // the presenter.
        val newName = binding!!.etPlatformName.text.toString().trim()
        val newUrl = binding!!.etPlatformUrl.text.toString().trim()
        val newApp = binding!!.etPlatformKey.text.toString().trim()
        // Only names not found in the recommended list go into the user's own list; the name is
        // recorded as current below either way.
        if(isNameUnique(newName)){
            saveToMyselfPlatforms(newName,newUrl,newApp)
        }
        JsonStore.saveString("current-env-app-name",newName)
        hideLoading()
        ToastUtils2.showShortToast(getString(R.string.change_env_success))
        finish()
    }

    override fun onResult(platformName: String?, platformUrl: String?, platformKey: String?) {
        fillFields(name = platformName, platformUrl = platformUrl, platformKey = platformKey)
    }

    override fun onFailure(platformUrl: String?, platformKey: String?) {
        // With no name from the presenter, the name field gets the value from getCurrentAppName.
        fillFields(name = getCurrentAppName(), platformUrl = platformUrl, platformKey = platformKey)
    }

    open fun initView() {
        pageControl.getNavBar().hide()
        val changeEnvPresenter = PoolHolder.presenterPool.create<IChangeEnv.IPresenter>(
            "ChangeEnvPresenter",
            pageControl,
            this
        )
        changeEnvPresenter.start()
        presenter = changeEnvPresenter

        recommendEnvs = loadRecommendPlatforms()
        myselfEnvs = loadMyselfPlatforms()

        // A picker label is made visible only when its list has entries; otherwise its layout
        // visibility is left as it is.
        if (!recommendEnvs.isNullOrEmpty()) {
            binding!!.tvPlatformKey.visibility = View.VISIBLE
        }
        if (!myselfEnvs.isNullOrEmpty()) {
            binding!!.tvMyselfEnv.visibility = View.VISIBLE
        }
    }

    open fun getCurrentAppName(): String {
        val envName =  ConfigStore.getString("current-env-app-name")
        // An empty stored name falls back to the app_name resource.
        return if(TextUtils.isEmpty(envName))this.getString(R.string.app_name) else envName
    }

    /**
     * Only the recommended list is checked, with case-sensitive equality; returns true when
     * recommendEnvs is null or no entry's name matches.
     */
    open fun isNameUnique(envName:String):Boolean{
        recommendEnvs?.let{
            it.forEach {
                if(it.name == envName) return false
            }
        }?:return true
        return true
    }

    /**
     * Gson returns null for a JSON null, which becomes an empty list; malformed JSON throws, so
     * callers wrap this in try/catch.
     */
    open fun parsePlatformList(json: String): List<PlatformBean> {
        val list: List<PlatformBean>? =
            Gson().fromJson(json, object : TypeToken<List<PlatformBean>>() {}.type)
        return list ?: ArrayList()
    }

    /**
     * Never returns null. A configured string that fails to parse yields an empty list and skips
     * the fallback, because list is then no longer null.
     */
    open fun loadRecommendPlatforms(): List<PlatformBean> {
        var list: List<PlatformBean>? = null
        val platformList = ConfigStore.getString("platform-environment-list")

        // Cache the configured list; the cached copy is used when none is configured
        if (BitmapUtils.isNotEmpty(platformList)) {
            // The raw configured string is written before parsing, so it is stored even if it then
            // fails to parse.
            JsonStore.saveString(
                "platform-environment-local",
                platformList
            )
            list = try {
                parsePlatformList(platformList)
            } catch (e: Exception) {
                ArrayList()
            }
        }
        // Reached only when the configured string failed the isNotEmpty check.
        if (list == null) {
            val localList = ConfigStore.getString("platform-environment-local")
            list = if (BitmapUtils.isNotEmpty(localList)) {
                try {
                    parsePlatformList(localList)
                } catch (e: Exception) {
                    ArrayList()
                }
            } else {
                ArrayList()
            }
        }
        return list
    }

    /**
     * Any parse failure yields an empty list.
     */
    open fun loadMyselfPlatforms(): List<PlatformBean> {
        val platformList = ConfigStore.getString("platform-environment-myself")
        return try {
            parsePlatformList(platformList)
        } catch (e: Exception) {
            ArrayList()
        }
    }

    open fun reSet(view: View){
        // Reset reaches the presenter only after the user confirms in the dialog.
        DialogUtils.showMessageWithCancelable(
            this,
            getString(R.string.prompt),
            getString(R.string.change_env_reset_tip),
            true
        ){ anInterface, i ->
            presenter?.clickReset()
        }
    }

    open fun saveEnv(view: View){
        val platformName = binding!!.etPlatformName.text.toString().trim()
        val platformUrl = binding!!.etPlatformUrl.text.toString().trim()
        val platformKey = binding!!.etPlatformKey.text.toString().trim()

        // Each pair holds a field value and the toast to show when it is empty, checked in this
        // order.
        val checks: Array<Pair<String, String>> = arrayOf(
            platformName to getString(R.string.change_platform_name),
            platformUrl to getString(R.string.change_platform_url),
            platformKey to getString(R.string.change_platform_appKey)
        )

        if (validateAll(checks)) {
            // The name is validated but not sent; onComplete reads it from the field later.
            presenter?.clickSave(platformUrl, platformKey)
        }
    }

    open fun setupViews(){
        binding = ChangeEnvironmentActivityBinding.inflate(layoutInflater)
        // The handlers below act on the view they were attached to: scan tells the two scan icons
        // apart, and showPlatformPopup tells tvPlatformKey from tvMyselfEnv.
        setContentView(binding!!.root)

        binding!!.btnSave.setOnClickListener(this::saveEnv)
        binding!!.tvPlatformName.setOnClickListener(this::reSet)
        binding!!.ivScan1.setOnClickListener(this::scan)
        binding!!.ivScan2.setOnClickListener(this::scan)
        binding!!.tvPlatformKey.setOnClickListener(this::showRecommendPop)
        binding!!.tvMyselfEnv.setOnClickListener(this::showMyselfPop)
        binding!!.ivBack.setOnClickListener { onBackPressed() }
    }

    /**
     * Stops at the first failing pair, so at most one toast appears; an empty name and an empty
     * URL toast only the name message.
     */
    open fun validateAll(checkInfoArray: Array<Pair<String, String>>): Boolean {
        for (checkInfo in checkInfoArray) {
            if (!validateField(checkInfo)) {
                return false
            }
        }
        return true
    }

    open fun validateField(info: Pair<String, String>): Boolean {
        return if (BitmapUtils.isNotEmpty(info.first)) true
        else {
            ToastUtils2.showShortToast(info.second)
            false
        }
    }

    open fun setFieldText(textView: TextView, value: String) {
        textView.text = value
    }

    /**
     * A value for which BitmapUtils.isNotEmpty is false leaves that field's current text untouched
     * rather than setting it.
     */
    open fun fillFields(name: String?, platformUrl: String?, platformKey: String?) {
        if (BitmapUtils.isNotEmpty(name)) {
            setFieldText(binding!!.etPlatformName, name!!)
        }
        if (BitmapUtils.isNotEmpty(platformUrl)) {
            setFieldText(binding!!.etPlatformUrl, platformUrl!!)
        }
        if (BitmapUtils.isNotEmpty(platformKey)) {
            setFieldText(binding!!.etPlatformKey, platformKey!!)
        }
        // Puts the cursor at the end of the name; a 5-character name places it at index 5.
        binding!!.etPlatformName.setSelection(binding!!.etPlatformName.text.length)
    }

    open fun scan(view: View){
        // The result goes to the URL field for ivScan1 and to the key field for ivScan2; any other
        // view ignores it.
        ScanHelper.startScan { resultText ->
            when (view) {
                binding!!.ivScan1 -> binding!!.etPlatformUrl.setText(resultText)
                binding!!.ivScan2 -> binding!!.etPlatformKey.setText(resultText)
            }
        }
    }

    open fun saveToMyselfPlatforms(name: String, platformUrl: String, platformKey: String) {
        // Does nothing until initView has loaded the list.
        val newList: List<PlatformBean>? = myselfEnvs ?: return
        val newPlatformList = ArrayList<PlatformBean>()
        // Entries with the same name are dropped and the new one is appended, so saving A into [A,
        // B] gives [B, A].
        newList!!.forEach { platform ->
            if (platform.name != name) {
                newPlatformList.add(platform)
            }
        }
        newPlatformList.add(PlatformBean(name, platformUrl, platformKey))

        val jsonData = Gson().toJson(newPlatformList)
        JsonStore.saveString("platform-environment-myself", jsonData)
        // The in-memory list is replaced too, so later popups show the new entry without
        // reloading.
        myselfEnvs = newPlatformList
    }

    /**
     * Names keep list order, so a popup position maps to the same index in the source list.
     */
    open fun getPlatformNames(list: List<PlatformBean>?): ArrayList<String> {
        val arrayList = ArrayList<String>()
        list?.let { nonNullList ->
            nonNullList.forEach { platform ->
                arrayList.add(platform.name)
            }
        }
        return arrayList
    }

    open fun showMyselfPop(view: View) {
        showPlatformPopup(view, getPlatformNames(myselfEnvs))
    }

    open fun showRecommendPop(view: View) {
        showPlatformPopup(view, getPlatformNames(recommendEnvs))
    }

    open fun showPlatformPopup(v: View, data: List<String>) {
        // Assigned after the popup is built; the item listener reads it only on a click, by which
        // time it holds the popup.
        var qmuiListPop: a? = null
        val arrayAdapter = ArrayAdapter(context, R.layout.layout_simple_list, data)
        val itemClickListener = AdapterView.OnItemClickListener { parent, item, position, id ->
            var selectedPlatform: PlatformBean? = null
            // The list is picked by the anchor view, matching the list whose names built the
            // adapter.
            val list = if (v == binding!!.tvPlatformKey) recommendEnvs else myselfEnvs
            // Out-of-range positions fill the fields with empty values
            if (position >= 0 && position < list!!.size) {
                selectedPlatform = list[position]
            }
            selectedPlatform = selectedPlatform ?: PlatformBean("", "", "")
            val (name, platformUrl, platformKey) = selectedPlatform
            fillFields(
                name,
                platformUrl,
                platformKey
            )
            qmuiListPop?.c()
        }
        // Fixed 250dp width and 60% of screen height; a 2000px-tall screen gives 1200px.
        val widthInPx = QMUIDisplayHelper.dp2px(context,250)
        val heightInPx = (QMUIDisplayHelper.getScreenHeight(context) * 0.6f).toInt()
        val listPopup = a(context, 0, arrayAdapter)
        listPopup.B(widthInPx, heightInPx, itemClickListener)
        listPopup.v(4)
        listPopup.y(1)
        listPopup.q(v)
        listPopup.b(0.3f)
        qmuiListPop = listPopup
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupViews must run first because initView dereferences binding.
        setupViews()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy; any later binding!! access throws.
        binding = null
    }

}

/*
 * Shows the current user's avatar, display name and OU, a list of setting entries and an optional
 * logout button, and lets the user switch OU from a dropdown. onActivityCreated inflates the
 * binding, registers with the EventBus, builds the presenter, wires the views in initView and then
 * starts the presenter, which fills the header through fillForm and the OU choices through
 * showFormFields. Every click, from header views, OU controls or setting rows, goes to onClick,
 * which dispatches on the view id. EventBus messages refresh the header and OU name or close the
 * open OU list, and onDestroyView unregisters and ends the presenter.
 */
package app.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.FormView
import app.display.locale.PageNavigator
import app.dialog.DialogUtils
import app.factory.PoolHolder
import app.service2.ServiceLocator
import app.ui.binding2.MineFragmentBinding
import app.ui.binding2.MineItemOuBinding
import com.quaralia.app.R
import com.quaralia.app.adapter.MineModuleAdapter
import com.quaralia.app.bean.SettingItemBean
import com.quaralia.app.impl.IMainMine
import com.quaralia.app.view.FileManageActivity
import com.quaralia.core.util.EpointAppManager
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import d.j.g.event.EventMessage
import app.image.AvatarLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/fragment/mainsetting")
open class MainMineFragment : TitleBarFragment(), FormView {

    /**
     * Null until onActivityCreated inflates it; view access goes through binding?. so calls made
     * before then do nothing.
     */
    var binding: MineFragmentBinding? = null
        private set

    /**
     * Overwritten from the show_logout argument in onActivityCreated when present, and forwarded
     * to the system settings page.
     */
    var showLogout = false

    companion object {
        /**
         * The lazy delegate invokes SettingItemsProvider once on first access, so every instance
         * shares one list, including the plugin-dependent device entry, fixed from then on.
         */
        private val settingItems by lazy(SettingItemsProvider)

        fun getSettingItems(): List<SettingItemBean> = settingItems
    }

    /**
     * Looked up when the fragment is constructed; refreshOuName and onReceiveMsg reread user info
     * through it.
     */
    val infoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

    var presenter: IMainMine.IPresenter? = null
        private set

    /**
     * Called once from onActivityCreated before initView; the pool builds the presenter by name
     * from pageControl and this fragment, and the result is cast to the presenter interface.
     * Subclasses may override it to supply their own.
     */
    open fun createPresenter(): IMainMine.IPresenter {
        return PoolHolder.presenterPool.create("MainMinePresenter", pageControl, this) as IMainMine.IPresenter
    }

    override fun fillForm(displayName: String?, ouName: String?, headUrl: String?, extra: String?) {
        binding?.apply {
            tvDisplayname.text = displayName
            tvOu.text = ouName
            AvatarLoader.showAvatar(ivHead, tvHead, displayName, headUrl)
        }
    }

    /**
     * Opens or closes the OU dropdown according to whether flOuList is visible now; both
     * directions animate rvOus's alpha and vertical offset over 200 ms.
     */
    open fun toggleOuList() {
        binding?.apply views@{
            if (flOuList.visibility == View.VISIBLE) {
                AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(rvOus, "alpha", 1f, 0.7f, 0f),
                        ObjectAnimator.ofFloat(rvOus, "translationY", 0f, -100f)
                    )
                    // The container is hidden only when the fade ends, through HideOnAnimationEnd;
                    // hiding it at once would cut the animation off.
                    addListener(HideOnAnimationEnd(this@views))
                    duration = 200
                    start()
                }
                // The arrow rotation marks the state: 0 when closed, 180 when open.
                ivShowOus.rotation = 0f
            } else {
                // Made visible before animating so the slide from -100 to 0 px is actually seen.
                flOuList.visibility = View.VISIBLE
                ivShowOus.rotation = 180f
                AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(rvOus, "alpha", 0f, 0.7f, 1f),
                        ObjectAnimator.ofFloat(rvOus, "translationY", -100f, 0f)
                    )
                    duration = 200
                    start()
                }
            }
        }
    }

    override fun showFormFields(fields: List<Map<String, String>>?) {
        binding?.apply {
            // The list starts hidden whatever the number of OUs.
            flOuList.visibility = View.INVISIBLE
            // With null or fewer than two OUs there is nothing to switch to, so the arrow is
            // hidden and the OU name stops being clickable; otherwise both open the list through
            // onClick.
            if (fields == null || fields.size < 2) {
                ivShowOus.visibility = View.INVISIBLE
                tvOu.isClickable = false
            } else {
                ivShowOus.visibility = View.VISIBLE
                ivShowOus.setOnClickListener(this@MainMineFragment::onClick)
                tvOu.setOnClickListener(this@MainMineFragment::onClick)
                rvOus.layoutManager = LinearLayoutManager(context)
                // The adapter reads the fields list captured here; a later call to showFormFields
                // replaces the adapter.
                rvOus.adapter = object : RecyclerView.Adapter<OuViewHolder>() {
                    override fun onCreateViewHolder(viewgroup: ViewGroup, viewType: Int): OuViewHolder {
                        val itemBinding = MineItemOuBinding.inflate(layoutInflater, viewgroup, false)
                        val viewHolder = OuViewHolder(itemBinding)
                        // layoutPosition is read at click time, so the index matches the row as
                        // now laid out; the chosen OU's ouguid goes to the presenter and the list
                        // is then closed.
                        itemBinding.root.setOnClickListener { view ->
                            val itemTag = fields[viewHolder.layoutPosition]
                            presenter?.changeOU(itemTag["ouguid"])
                            toggleOuList()
                        }
                        return viewHolder
                    }

                    // Returning the position gives every row its own view type, so a holder is
                    // only reused for the same position.
                    override fun getItemViewType(position: Int): Int {
                        return position
                    }

                    override fun onBindViewHolder(holder: OuViewHolder, position: Int) {
                        val bind = holder.binding
                        val itemTag = fields[position]
                        bind.tvOuname.text = itemTag["fullouname"]

                        // Only a row whose isLogin is exactly "1" gets the fixed colour and check
                        // mark; a missing key compares unequal and the row shows plain.
                        if (TextUtils.equals(itemTag["isLogin"], "1")) {
                            bind.tvOuname.setTextColor(Color.parseColor("#1C58E6"))
                            bind.ivCheck.visibility = View.VISIBLE
                        } else {
                            bind.tvOuname.setTextColor(ContextCompat.getColor(bind.tvOuname.context, R.color.grey_2E3034))
                            bind.ivCheck.visibility = View.INVISIBLE
                        }
                    }

                    override fun getItemCount(): Int {
                        return fields.size
                    }
                }

            }
        }
    }

    /**
     * Rereads ouname from the provider's user info and rebinds every OU row so the highlighted row
     * follows the current data.
     */
    open fun refreshOuName() {
        val ouName = infoProvider.userInfo.optString("ouname")
        binding?.tvOu?.text = ouName
        binding?.rvOus?.adapter?.notifyDataSetChanged()
    }

    /**
     * Relies on binding being set and showLogout already read, so it must run after both in
     * onActivityCreated.
     */
    override fun initView() {
        pageControl?.navBar?.refresh()
        binding?.apply {
            tvHead.setOnClickListener(this@MainMineFragment::onClick)
            ivHead.setOnClickListener(this@MainMineFragment::onClick)
            tvDisplayname.setOnClickListener(this@MainMineFragment::onClick)
            ivCard.setOnClickListener(this@MainMineFragment::onClick)
            flOuList.setOnClickListener(this@MainMineFragment::onClick)
            if (showLogout) {
                btnLogout.visibility = View.VISIBLE
                btnLogout.setOnClickListener(this@MainMineFragment::onClick)
            } else {
                // GONE removes the button from layout rather than leaving an empty gap.
                btnLogout.visibility = View.GONE
            }
            rvSettingItem.layoutManager = LinearLayoutManager(context)
            val settingItemAdapter =
                PoolHolder.adapterPool.create("MineModuleAdapter", settingItems) as MineModuleAdapter
            rvSettingItem.adapter = settingItemAdapter
            // Setting rows forward their view to onClick, so each SettingItemBean id must match a
            // case there; a null view is ignored.
            settingItemAdapter.setItemClickListener { _, view, _ ->
                view?.let { v ->
                    onClick(v)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The binding is set before EventBus registration and initView so events and wiring find
        // it; showLogout is read before initView decides the logout button; the presenter is
        // created first but started only after the views are wired.
        val bind = MineFragmentBinding.inflate(layoutInflater)
        setLayout(bind.root)
        this.binding = bind
        EventBus.getDefault().register(this)
        // A missing argument keeps the field's current value.
        showLogout = arguments?.get("show_logout") as Boolean? ?: showLogout

        presenter = createPresenter()
        initView()
        presenter?.start()
    }

    /**
     * Each branch that opens another page also calls drawerHost?.onCreate2() afterwards; the OU
     * controls and the list background only toggle the dropdown.
     */
    open fun onClick(view: View) {
        when (view.id) {
            R.id.tv_head, R.id.iv_head, R.id.tv_displayname -> {
                PageRouter.getsInstance()
                    .build("/activity/personalinfo")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .navigation(activity)
                (drawerHost)?.onCreate2()
            }

            R.id.iv_card -> {
                PageNavigator
                    .openAppById(this, getString(R.string.mini_mycard), false)
                (drawerHost)?.onCreate2()
            }

            //我的文件
            R.id.setting_item_file -> {
                FileManageActivity.go(pageControl.context)
                (drawerHost)?.onCreate2()
            }

            //我的电脑
            R.id.setting_item_device -> {
                ChatDeviceFragment.startChat(pageControl)
                (drawerHost)?.onCreate2()
            }

            //安全与隐私
            R.id.setting_item_safe -> {
                PageRouter.getsInstance()
                    .build("/activity/securitysetting")
                    .navigation(pageControl.context)
                (drawerHost)?.onCreate2()
            }

            //帮助与反馈
            R.id.setting_item_feedback -> {
                PageNavigator
                    .openAppById(this, getString(R.string.mini_feedback), false)
                (drawerHost)?.onCreate2()
            }

            //系统设置
            R.id.setting_item_setting -> {
                // showLogout is forwarded so the system settings page receives the same flag this
                // page got.
                PageRouter.getsInstance()
                    .build("/activity/systemsetting")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .withBoolean("show_logout", showLogout)
                    .navigation(activity)
                (drawerHost)?.onCreate2()
            }

            //关于
            R.id.setting_item_about -> {
                PageRouter.getsInstance()
                    .build("/activity/aboutActivity").navigation()
                (drawerHost)?.onCreate2()
            }

            R.id.iv_show_ous, R.id.tv_ou, R.id.fl_ou_list -> {
                toggleOuList()
            }

            // The app exits only when the user confirms; the null listener leaves cancel with no
            // extra action.
            R.id.btn_logout -> {
                val context = pageControl.context
                DialogUtils.showMessageWithConfirmCancel(
                    context,
                    context.getString(R.string.prompt),
                    context.getString(R.string.user_quit),
                    DialogInterface.OnClickListener { _, _ -> EpointAppManager.getInstance().exitApp() },
                    null
                )
            }
        }
    }

    /**
     * Unregisters the EventBus subscription made in onActivityCreated, clears pageControl and
     * tells the presenter to finish.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        pageControl = null
        presenter?.onDestroy()
    }

    /**
     * Delivered on the main thread, so the handlers touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onReceiveMsg(event: EventMessage) {
        when (event.code) {
            // an event addressed to this page closes the open OU list
            36867 -> if (event?.params?.let { TextUtils.equals(it["android"].toString() + "", "/fragment/mainsetting") } == true) {
                // Reached only when the params entry "android" equals this fragment's own route
                // path from its @Route annotation; a null params map skips it, and the list is
                // closed only if it is open.
                val flOuList = binding?.flOuList
                if (flOuList?.visibility == View.VISIBLE) {
                    toggleOuList()
                }
            }

            // reload avatar, display name and OU from the current user info
            4098, 28673 -> {
                binding?.apply {
                    // The avatar is rebound only when the URL kept in ivHead's tag differs from
                    // the provider's, so an unchanged image is not reloaded.
                    var headUrl = ivHead.tag.toString()
                    val myHeadUrl = infoProvider.myHeadUrl
                    if (!TextUtils.equals(headUrl, myHeadUrl)) {
                        AvatarLoader.bindAvatar(ivHead, tvHead, tvDisplayname.text.toString(), myHeadUrl, -1, 0)
                    }

                    tvDisplayname.text = infoProvider.userInfo.optString("displayname")

                    val ouName = infoProvider.userInfo.optString("ouname")
                    // ouChangedSuccess runs only on a real OU name change, so repeated events with
                    // the same name do not notify the presenter again.
                    if (!TextUtils.equals(tvOu.text.toString(), ouName)) {
                        tvOu.text = ouName
                        presenter?.ouChangedSuccess()
                    }
                }
            }

            4113 -> {
                refreshOuName()
            }
        }
    }

    /**
     * Holds the item binding so onBindViewHolder can reach tvOuname and ivCheck.
     */
    open class OuViewHolder(val binding: MineItemOuBinding) : RecyclerView.ViewHolder(binding.root)

}

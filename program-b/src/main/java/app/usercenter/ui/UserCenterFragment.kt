/*
 * A user-centre screen that shows the signed-in user's name, avatar and organisation label, a list
 * of setting entries, and a drop-down for switching organisations when the user belongs to two or
 * more. onCreateView inflates the binding and registers with EventBus. onViewCreated then reads
 * the arguments, obtains a presenter from a pool, and runs initView, initData and presenter.start
 * in that order. fillForm and showFormFields fill the header and the organisation list. Clicks
 * from the header, the list and the setting rows all go through onClick, keyed on view id, while
 * EventBus messages refresh the header or close the drop-down.
 */
package app.usercenter.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.FormView
import app.common.util.DensityUtil
import app.dialog.DialogUtils
import app.display.locale.PageNavigator
import d.j.g.event.EventMessage
import app.factory.PoolHolder
import app.fragment.ChatDeviceFragment
import app.fragment.TitleBarFragment
import app.image.util.BitmapUtils
import app.image.util.ImageLoader
import app.service2.ServiceLocator
import app.ui.binding2.UserCenterFragmentBinding
import app.ui.binding2.UserCenterItemOuBinding
import app.util.VersionUtils
import com.quaralia.app.R
import com.quaralia.app.adapter.MineModuleAdapter
import com.quaralia.app.bean.SettingItemBean
import com.quaralia.app.impl.IMainMine.IPresenter
import com.quaralia.app.view.FileManageActivity
import com.quaralia.core.util.EpointAppManager
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList

@Route(path = "/fragment/usercenter")
open class UserCenterFragment : TitleBarFragment(), FormView {

    /**
     * Stays null until onCreateView, and every use goes through binding?. so calls made before
     * inflation do nothing.
     */
    var binding: UserCenterFragmentBinding?=null

    /**
     * Set from the "show_logout" argument; it controls the logout button and is passed on to the
     * system settings page.
     */
    var showLogout: Boolean = false
    /**
     * Set from the "is_drawer" argument; when true, initView pins the edit and card icons to the
     * top of the header.
     */
    var isDrawer: Boolean = false
    var presenter: IPresenter? = null

    var adapter: MineModuleAdapter? = null

    /**
     * True only after showFormFields has received at least two organisations; it is forwarded to
     * system settings as "part_time".
     */
    var partTime = false

    /**
     * Resolved once when the fragment is constructed, then read by fillForm, refreshOu and the
     * event handler.
     */
    private val userInfoProvider: ICommonInfoProvider =
        ServiceLocator.getService(ICommonInfoProvider::class.java)
    /**
     * onViewCreated overwrites this with the "width_rate" argument times 0.8, so a missing
     * argument gives 0.8 and initView shrinks the header margins.
     */
    var widthRate = 1.0
    /**
     * A single list object that initView hands to the adapter and initData fills in place with
     * clear and add, so the reference is never replaced.
     */
    val settingItems: MutableList<SettingItemBean> = LinkedList()


    //文本超过指定行数时，中间部分替换为省略号
    open fun dealMiddleNoEffect(tv: TextView, maxLines: Int = 2) {
        // The truncation waits for a global layout pass because lineCount and layout are only
        // known once the TextView has been laid out.
        val vto = tv.viewTreeObserver
        vto.addOnGlobalLayoutListener(TextEllipsizeListener(vto, tv, maxLines))
    }

    /**
     * Trims text that needs more than maxLines lines by keeping its start and end and joining them
     * with "...".
     */
    class TextEllipsizeListener(
        private val observer: ViewTreeObserver,
        private val textView: TextView,
        private val maxLines: Int
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Acts only while the captured observer is alive and the text overflows; otherwise the
            // layout pass passes without changes.
            if (observer.isAlive && textView.lineCount > maxLines) {
                // getLineEnd takes a zero-based line index, so maxLines 2 gives the end offset of
                // the third line. For example, an end of 44 gives half = 20, and the result keeps
                // the first 17 and last 17 characters around "...", 37 characters in all.
                val lineEndIndex = textView.layout.getLineEnd(maxLines)
                val allText = textView.text
                val half = (lineEndIndex - 4) / 2

                val spannableString =
                    allText.subSequence(0, half - 3).toString() + "..." + allText.subSequence(
                        allText.length - half + 3,
                        allText.length
                    ).toString()
                // Setting the text triggers another layout, so the listener runs again and trims
                // again until the line count is at most maxLines.
                textView.text = spannableString
            }

        }

    }

    /**
     * Builds the organisation label as ouName alone or "ouName-title", for example "Sales" and
     * "Lead" give "Sales-Lead". It then loads the avatar from the provider's src, backgroundcolor
     * and photoexist values plus headUrl.
     */
    override fun fillForm(
        displayName: String?,
        ouName: String?,
        headUrl: String?,
        title: String?,
    ) {
        binding?.run {
            if (TextUtils.isEmpty(title)) {
                tvOu.text = ouName
            } else {
                tvOu.text = "$ouName-$title"
            }
            tvDisplayname.text = displayName

            // The !! throws NullPointerException if the provider returns no user info.
            val userInfo = userInfoProvider.getUserInfo()!!
            ImageLoader.loadImageAuto(
                ivHead, tvHead, displayName ?: "", userInfo.optString("src"),
                userInfo.optString("backgroundcolor"), headUrl,
                BitmapUtils.parseBoolean(userInfo.optString("photoexist"))
            )
        }
    }

    /**
     * With null or fewer than two entries, it hides the arrow, makes the label unclickable and
     * clears partTime. Otherwise it enables the toggle and binds an adapter over the given maps.
     */
    override fun showFormFields(fields: List<Map<String, String>>?) {
        binding?.run {
            // Each call starts with the drop-down collapsed, whatever state it was in before.
            flOuList.visibility = View.INVISIBLE
            if (fields == null || fields.size < 2) {
                ivShowOus.visibility = View.INVISIBLE
                tvOu.isClickable = false
                partTime = false
                return
            }
            partTime = true

            ivShowOus.visibility = View.VISIBLE
            ivShowOus.setOnClickListener(this@UserCenterFragment::onClick)
            tvOu.setOnClickListener(this@UserCenterFragment::onClick)

            rvOus.layoutManager = LinearLayoutManager(context)
            // Each row reads the map keys fullouname, isLogin, title and ouguid from its entry in
            // fields.
            rvOus.adapter = object : RecyclerView.Adapter<OuViewHolder>() {
                override fun onBindViewHolder(holder: OuViewHolder, position: Int) {
                    val ouData = fields[position]
                    holder.binding.apply {
                        tvOuname.text = ouData["fullouname"]
                        // An isLogin value of "1" marks the current organisation with blue text
                        // and a check mark, and any other value, including a missing one, gets
                        // grey text and no check mark.
                        if (TextUtils.equals(ouData["isLogin"], "1")) {
                            tvOuname.setTextColor(
                                ContextCompat.getColor(
                                    tvOuname.context,
                                    R.color.blue_1C58E6
                                )
                            )
                            ivCheck.visibility = View.VISIBLE
                        } else {
                            tvOuname.setTextColor(
                                ContextCompat.getColor(
                                    tvOuname.context,
                                    R.color.grey_2E3034
                                )
                            )
                            ivCheck.visibility = View.INVISIBLE
                        }
                        // The title line is removed from the layout when it is empty, so rows
                        // without a title are shorter.
                        if (TextUtils.isEmpty(ouData["title"])) {
                            tvTitle.visibility = View.GONE
                        } else {
                            tvTitle.visibility = View.VISIBLE
                        }
                        tvTitle.text = ouData["title"]
                    }
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OuViewHolder {
                    val itemBinding =
                        UserCenterItemOuBinding.inflate(layoutInflater, parent, false)
                    val holder = OuViewHolder(itemBinding)
                    // The listener reads holder.layoutPosition at click time, not at bind time, so
                    // it uses whatever row the holder shows now. It asks the presenter to change
                    // to that row's ouguid and then collapses the list.
                    holder.binding.root.setOnClickListener {
                        val ouData = fields[holder.layoutPosition]
                        presenter?.changeOU(ouData["ouguid"])
                        toggleOuList()
                    }

                    return holder
                }

                override fun getItemCount(): Int {
                    return fields.size
                }


                // Returning the position as the view type gives every row its own type, so
                // RecyclerView never reuses one row's holder for another position.
                override fun getItemViewType(position: Int): Int {
                    return position
                }
            }
        }
    }

    /**
     * Hides the whole drop-down frame only after the fade-out ends, so the animation stays visible
     * while it runs.
     */
    class HideOnAnimationEnd(private val viewBinding: UserCenterFragmentBinding) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            viewBinding.flOuList.visibility = View.INVISIBLE
        }
    }

    /**
     * A visible list fades rvOus out and slides it up 100px over 200 ms, then hides the frame. A
     * hidden list is shown first and then fades and slides back in, while the arrow turns 180
     * degrees when open and back to 0 when closed.
     */
    open fun toggleOuList() {
        binding?.run {
            if (flOuList.visibility == View.VISIBLE) {
                val set = AnimatorSet()
                set.playTogether(
                    ObjectAnimator.ofFloat(rvOus, "alpha", 1f, 0.7f, 0f),
                    ObjectAnimator.ofFloat(rvOus, "translationY", 0f, -100f)
                )
                set.addListener(HideOnAnimationEnd(this))
                set.duration = 200L
                set.start()
                ivShowOus.rotation = 0f
            } else {
                // The frame must be visible before the fade-in starts, or the animation would play
                // on a hidden view.
                flOuList.visibility = View.VISIBLE
                ivShowOus.rotation = 180f
                val set = AnimatorSet()
                set.playTogether(
                    ObjectAnimator.ofFloat(rvOus, "alpha", 0f, 0.7f, 1f),
                    ObjectAnimator.ofFloat(rvOus, "translationY", -100f, 0f)
                )
                set.duration = 200L
                set.start()
            }
        }
    }

    /**
     * Fills the list in display order: offline files first and system settings last. In version 8
     * it adds help centre and office settings between them (four entries); otherwise it adds
     * feedback (three entries).
     */
    override fun initData() {
        settingItems.clear()
        val offlineFile = getString(R.string.offline_file)
        settingItems.add(
            SettingItemBean(
                R.id.setting_item_file,
                R.mipmap.mine_icon_offlinedocument, offlineFile, true
            )
        )
        if (VersionUtils.isUserCenterVersion8()) {
            val helpCenter = getString(R.string.help_center)
            settingItems.add(
                SettingItemBean(
                    R.id.setting_item_helper,
                    R.mipmap.all_btn_help, helpCenter
                )
            )
            val settingOffice = getString(R.string.setting_office)
            settingItems.add(
                SettingItemBean(
                    R.id.setting_item_office,
                    R.mipmap.mine_btn_officesetup, settingOffice
                )
            )
        } else {
            // The feedback entry reuses the setting_item_helper id, so onClick's helper branch
            // opens mini_feedback outside version 8.
            val feedbackTitle = getString(R.string.feedback_title)
            settingItems.add(
                SettingItemBean(
                    R.id.setting_item_helper,
                    R.mipmap.all_btn_help, feedbackTitle
                )
            )
        }
        val systemSetting = getString(R.string.system_setting)
        settingItems.add(
            SettingItemBean(
                R.id.setting_item_setting,
                R.mipmap.mine_btn_systemsetup, systemSetting
            )
        )
    }

    override fun initView() {
        pageFrame?.navBar?.init()
        binding?.run {
            //按宽度比例缩小头像及图标的左右边距
            var widthRate = this@UserCenterFragment.widthRate
            // Only rates strictly between 0 and 1 shrink the margins. For example, a marginStart
            // of 40px at rate 0.8 becomes 32px, and the toInt call truncates any fraction.
            if (widthRate > 0 && widthRate < 1.0) {
                for (view in arrayOf(ivHead, ivCard, ivEdit)) {
                    val layoutParams = view.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.marginEnd = (layoutParams.marginEnd * widthRate).toInt()
                        layoutParams.marginStart = (layoutParams.marginStart * widthRate).toInt()
                    }
                }

            }
            ivEdit.setOnClickListener(this@UserCenterFragment::onClick)
            tvHead.setOnClickListener(this@UserCenterFragment::onClick)
            ivHead.setOnClickListener(this@UserCenterFragment::onClick)
            tvDisplayname.setOnClickListener(this@UserCenterFragment::onClick)
            ivCard.setOnClickListener(this@UserCenterFragment::onClick)

            if (showLogout) {
                btnLogout.visibility = View.VISIBLE
                btnLogout.setOnClickListener(this@UserCenterFragment::onClick)
            } else {
                btnLogout.visibility = View.GONE
            }

            rvSettingItem.layoutManager = LinearLayoutManager(context)
            // The adapter comes from a pool by name and receives settingItems, which initData has
            // not yet filled at this point.
            adapter = PoolHolder.adapterPool.create("MineModuleAdapter", settingItems) as MineModuleAdapter?
            rvSettingItem.adapter = adapter
            // Row clicks pass the clicked view to onClick, which dispatches on its id.
            adapter?.setItemClickListener { parent, view, viewHolder ->
                view?.let { onClick(it) }
            }
            // ConstraintSet uses id 0 for the parent, so the edit and card icons sit 30dp below
            // the header top with no bottom constraint. Clearing the end of the display name
            // removes its end constraint.
            if (isDrawer) {
                //抽屉模式下将编辑、名片图标固定在顶部
                val constraintSet = ConstraintSet()
                constraintSet.clone(clMainHeader)
                constraintSet.connect(R.id.iv_edit, ConstraintSet.TOP, 0, ConstraintSet.TOP, DensityUtil.dp2px(30f))
                constraintSet.clear(R.id.iv_edit, ConstraintSet.BOTTOM)
                constraintSet.connect(R.id.iv_card, ConstraintSet.TOP, 0, ConstraintSet.TOP, DensityUtil.dp2px(30f))
                constraintSet.clear(R.id.iv_card, ConstraintSet.BOTTOM)

                constraintSet.clear(R.id.tv_displayname, ConstraintSet.END)
                constraintSet.applyTo(clMainHeader)
            }
            // Truncates the organisation label in the middle once it needs more than two lines.
            dealMiddleNoEffect(tvOu)
        }
    }

    /**
     * Every branch that leaves the page calls drawerHost?.onCreate2() before navigating. The
     * organisation toggle does not call it, and logout calls it only after exit inside the confirm
     * callback.
     */
    open fun onClick(view: View) {
        when (view.id) {
            R.id.iv_edit -> {
                drawerHost?.onCreate2()
                if (VersionUtils.isUserCenterVersion8()) {
                    val appName = getString(R.string.mini_perinfoedit)
                    PageNavigator.openAppById(this, appName, false)
                } else {
                    PageRouter.getsInstance().build("/activity/personalinfo")
                        .withTransition(
                            R.anim.frm_slide_in_from_right,
                            R.anim.frm_slide_out_to_left
                        )
                        .navigation(activity)
                }
            }
            R.id.iv_card -> {
                // 名片
                drawerHost?.onCreate2()
                val appName = getString(R.string.mini_mycard)

                PageNavigator.openAppById(this, appName, false)
            }

            R.id.setting_item_file -> {
                drawerHost?.onCreate2()
                // pageFrame!! throws once onDestroyView has set pageFrame to null, and the device
                // and logout branches depend on it the same way.
                FileManageActivity.go(pageFrame!!.context)
            }
            R.id.setting_item_device -> {
                drawerHost?.onCreate2()
                ChatDeviceFragment.startChat(pageFrame!!)
            }
            R.id.setting_item_safe -> {
                drawerHost?.onCreate2()
                PageRouter.getsInstance().build("/activity/securitysetting")
                    .withTransition(
                        R.anim.frm_slide_in_from_right,
                        R.anim.frm_slide_out_to_left
                    )
                    .navigation(activity)
            }
            // System settings receives the current showLogout and partTime flags as extras.
            R.id.setting_item_setting -> {
                drawerHost?.onCreate2()
                PageRouter.getsInstance().build("/activity/systemsetting")
                    .withTransition(
                        R.anim.frm_slide_in_from_right,
                        R.anim.frm_slide_out_to_left
                    )
                    .withBoolean("show_logout", showLogout)
                    .withBoolean("part_time", partTime)
                    .navigation(activity)
            }
            R.id.setting_item_feedback -> {
                drawerHost?.onCreate2()
                val appName = getString(R.string.mini_feedback)
                PageNavigator.openAppById(this, appName, false)
            }
            R.id.setting_item_helper -> {
                drawerHost?.onCreate2()
                val appName = getString(
                    if (VersionUtils.isUserCenterVersion8()) R.string.mini_helpcenter else R.string.mini_feedback,
                )
                PageNavigator.openAppById(this, appName, false)
            }
            R.id.setting_item_about -> {
                drawerHost?.onCreate2()
                PageRouter.getsInstance().build("/activity/aboutActivity")
                    .withTransition(
                        R.anim.frm_slide_in_from_right,
                        R.anim.frm_slide_out_to_left
                    ).navigation(activity)
            }
            R.id.setting_item_office -> {
                drawerHost?.onCreate2()
                val appName = getString(R.string.mini_officesetting)
                PageNavigator.openAppById(this, appName, false)
            }

            R.id.setting_item_login -> {
                drawerHost?.onCreate2()
                PageRouter.getsInstance().build("/activity/loginSettingActivity")
                    .withTransition(
                        R.anim.frm_slide_in_from_right,
                        R.anim.frm_slide_out_to_left
                    )
                    .navigation(activity)
            }
            // The arrow, the label and the list frame all open or close the drop-down.
            R.id.iv_show_ous, R.id.tv_ou, R.id.fl_ou_list -> {
                toggleOuList()
            }
            R.id.btn_logout -> {
                // Exit runs only on confirm, and cancel passes a null listener, so cancelling just
                // closes the dialog.
                DialogUtils.showMessageWithConfirmCancel(
                    pageFrame!!.context,
                    pageFrame!!.context.getString(R.string.prompt),
                    pageFrame!!.context.getString(R.string.user_quit),
                    { _, _ ->
                        EpointAppManager.getInstance().exit()
                        drawerHost?.onCreate2()
                    },
                    null
                )
            }
        }
    }

    /**
     * Returns the view from super, hands the newly inflated binding's root to setLayout and keeps
     * the binding for later use.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val binding = UserCenterFragmentBinding.inflate(layoutInflater)
        setLayout(binding.root)
        this@UserCenterFragment.binding = binding
        val eventBus = EventBus.getDefault()
        // Checking registration first avoids the exception EventBus throws when a subscriber
        // registers twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        return view
    }

    /**
     * Unregisters from EventBus, clears pageFrame and lets the presenter release its resources.
     * After this, any onClick branch that uses pageFrame!! would throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        pageFrame = null
        presenter?.onDestroy()
    }


    /**
     * Arguments are read before initView because it depends on widthRate, showLogout and isDrawer.
     * For example, width_rate 0.5 yields 0.4. The presenter starts last, after the views and the
     * setting list exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            showLogout = getBoolean("show_logout")
            widthRate = getDouble("width_rate", 1.0) * 0.8
            isDrawer = getBoolean("is_drawer")
        }
        presenter = PoolHolder.presenterPool.create("MainMinePresenter", pageFrame, this) as IPresenter?
        initView()
        initData()
        presenter?.start()
    }

    /**
     * Rebuilds the organisation label from the provider and redraws the organisation rows. The
     * adapter's fields list is unchanged, so rows are only rebound, not replaced.
     */
    open fun refreshOu() {
        //刷新组织name--title
        val ouName = userInfoProvider.userInfo.optString("ouname")
        val title = userInfoProvider.userInfo.optString("title")
        val string = if (TextUtils.isEmpty(title)) {
            ouName
        } else {
            "$ouName-$title"
        }
        binding?.tvOu?.text = string
        val list = binding?.rvOus
        list?.adapter?.notifyDataSetChanged()
    }

    /**
     * One message code closes an open drop-down addressed to this route. Two codes refresh the
     * name, avatar and label, and one code calls refreshOu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onReceiveMsg(event: EventMessage) {
        when (event.code) {
            36867 -> {
                val map = event.params
                if (map != null && TextUtils.equals(
                        map["android"].toString(),
                        "/fragment/usercenter"
                    )
                ) {
                    if (binding?.flOuList?.visibility == View.VISIBLE) {
                        toggleOuList()
                    }
                }
            }
            4098, 28673 ->
                //刷新姓名、头像
                binding?.run {
                    // As in fillForm, the !! throws if the provider has no user info.
                    val userInfo = userInfoProvider.getUserInfo()!!
                    tvDisplayname.text = userInfo.optString("displayname")
                    // The display name passed to the loader is the text just set on tvDisplayname,
                    // so it follows the provider's displayname value.
                    ImageLoader.loadImageAuto(
                        ivHead, tvHead, tvDisplayname.text.toString(),
                        userInfo.optString("src"), userInfo.optString("backgroundcolor"),
                        userInfoProvider.myHeadUrl, BitmapUtils.parseBoolean(
                            userInfo.optString("photoexist")
                        )
                    )
                    val ouName = userInfo.optString("ouname")
                    val title = userInfo.optString("title")
                    val ouLabel = if (TextUtils.isEmpty(title)) ouName else "$ouName-$title"
                    // Only a real change in the organisation label notifies the presenter. Repeated
                    // events with the same label trigger nothing.
                    if (!TextUtils.equals(tvOu.text.toString(), ouLabel)) {
                        tvOu.text = ouLabel
                        presenter?.ouChangedSuccess()
                    }
                }

            4113 ->
                refreshOu()
        }
    }

    /**
     * Holds the generated row binding so onBindViewHolder can reach the row's views directly.
     */
    class OuViewHolder(
        val binding: UserCenterItemOuBinding
    ) : RecyclerView.ViewHolder(binding.root)
}

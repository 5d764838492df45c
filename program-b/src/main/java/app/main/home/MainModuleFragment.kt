/*
 * Builds a portal home screen from values held in ConfigStore and from callbacks the base fragment
 * invokes. initView wires the top bar (area name, message badge, scan, search), a floating button,
 * pull-to-refresh and a scroll listener that fades the top bar background, then calls loadCards to
 * turn the stored card JSON into info, news and photo views appended to lyCustomCard. Grid and
 * banner cards are built on request through createGridCard and createBannerCard, and showCardList
 * later refreshes the grid cards already on screen. The refresh listener reloads the presenter
 * data, the card views kept in fields and the message count. The lateinit bindings are set in
 * initView, so quick-card filling and badge updates rely on initView having run first, and the
 * badge callbacks check this themselves.
 */
package app.main.home

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.galsania.yiyang.R
import com.bumptech.glide.Glide
import com.quaralia.app.bean.ApplicationBean
import com.quaralia.app.bean.BannerBean
import com.quaralia.app.bean.CardDetailBean
import com.quaralia.app.bean.QuickBean
import com.quaralia.app.widget.card.gridcard.AbsGridCardView
import com.quaralia.app.widget.card.gridcard.GridCardView
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workarea.ybs.bean.CardBean
import com.quaralia.workarea.ybs.weight.BannersCardView
import com.quaralia.workarea.ybs.weight.GridPhotoCardView
import com.quaralia.workarea.ybs.weight.InfoCardView
import com.quaralia.workarea.ybs.weight.NewsCardView
import com.quaralia.workarea.ybs.weight.YBSNestedScrollView
import com.quaralia.workarea.ybs.weight.banner.BannerCardView
import com.quaralia.valvirio.service.provider.IWplPageJumpServiceProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import app.ui.binding.FastTabBinding
import app.ui.binding.SearchBarBinding
import app.common.ConfigStore
import app.common.util.DensityUtil
import app.common.util.ScreenUtils
import app.dialog.DialogUtils
import app.display.locale.PageNavigator
import app.main.util.CommonUtils
import app.login.remote.AuthRepository
import app.scan.ScanHelper
import app.service2.ServiceLocator
import app.net.observer.BaseObserver
import d.j.g.client.net.LoadingTransformers
import d.j.g.event.EventMessage

@Route(path = "/fragment/mainmodule")
class MainModuleFragment : PortalFragment() {
    companion object {
        /**
         * ConfigStore key whose value is the JSON array of card descriptors that loadCards reads;
         * an empty value means no custom cards are added.
         */
        const val KEY_CARDS_SP = "cards_1.0.0"
    }

    /**
     * Assigned in initView; the message-count callbacks check isInitialized before touching it.
     */
    lateinit var topbarBinding: SearchBarBinding
    lateinit var shortCutBinding: FastTabBinding
    /**
     * Kept so the refresh listener can reload these cards; they stay null until loadCards creates
     * them, and if the stored list has several cards of one type only the last one created is kept
     * here.
     */
    private var infoCard: InfoCardView? = null
    private var newsCard: NewsCardView? = null

    private var bannersCard: BannersCardView? = null

    /**
     * Creates the card, binds its descriptor, starts its own data load and appends it, so the view
     * is added before its data arrives.
     */
    private fun addInfoCard(item: CardBean) {
        infoCard = InfoCardView(activity)
        if (null != infoCard) {
            infoCard!!.setCard(item)
            infoCard!!.loadInfo()
            addCardView(infoCard!!)
        }
    }

    private fun addNewsCard(item: CardBean) {
        newsCard = NewsCardView(activity)
        if (null != newsCard) {
            newsCard!!.bindCard(item)
            newsCard!!.loadColumns()
            addCardView(newsCard!!)
        }
    }

    private fun addPhotoCard(item: CardBean) {
        val card = GridPhotoCardView(activity)
        card.bindCard(item)
        addCardView(card)
    }

    /**
     * The margin is passed through dpToPx, so the default 10 becomes a 10dp gap above each card;
     * cards stack in the order they are added.
     */
    private fun addCardView(view: View, topPx: Float = 10f) {
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, DensityUtil.dpToPx(topPx), 0, 0)
        binding.lyCustomCard.addView(view, params)
    }

    /**
     * Only updates grid cards already in llCardContainer: each child tagged with a CardDetailBean
     * is matched by rowguid against the new beans, and beans with no matching child are ignored,
     * so no view is added or removed here.
     */
    override fun showCardList(cardDetailBeans: List<CardDetailBean>) {
        val childCount = binding.llCardContainer.childCount
        for (i in 0 until childCount) {
            val childAt = binding.llCardContainer.getChildAt(i)
            val tag = childAt.getTag(R.id.card_view_details)
            if (tag is CardDetailBean) {
                for (bean in cardDetailBeans) {
                    if (TextUtils.equals(tag.rowguid, bean.rowguid) && childAt is GridCardView) {
                        // The tag is replaced with the new bean so that the next call matches
                        // against current data.
                        childAt.setTag(R.id.card_view_details, bean)
                        val applicationlist = bean.applicationlist
                        if (null != applicationlist) {
                            // The grid shows at most 8 apps (4 columns by 2 rows, as set in
                            // createGridCard); for example 11 apps reload with the first 8. A null
                            // list skips the reload but paging is still bound.
                            if (applicationlist.size > 8) {
                                childAt.reloadBanner(applicationlist.subList(0, 8))
                            } else {
                                childAt.reloadBanner(applicationlist)
                            }
                        }
                        bindGridPaging(childAt, bean)
                    }
                }
            }
        }
    }

    //加载消息标记
    @SuppressLint("AutoDispose")
    private fun loadMessageCount() {
        // If getMessages returns null nothing runs and the badge keeps its previous state.
        AuthRepository.getMessages()?.compose(LoadingTransformers.defaultTransformer())?.subscribe(object : BaseObserver<JsonObject>() {
            override fun handleSuccess(o: JsonObject?) {
                if (::topbarBinding.isInitialized) {
                    var isScuess = false
                    if (null != o) {
                        // The count is read as a string: above 99 shows the ellipsis text, 1 to 99
                        // shows the number, 0 or negative hides the badge, and a value that does
                        // not parse, e.g. "abc", is hidden by the catch.
                        val numElement = o["messagenum"]
                        if (null != numElement) {
                            val strNum = numElement.asString
                            if (null != strNum) {
                                isScuess = true
                                try {
                                    val num = strNum.toInt()
                                    if (num > 0) {
                                        topbarBinding.tvMessageNum.visibility = View.VISIBLE
                                        if (num > 99) {
                                            topbarBinding.tvMessageNum.text = "···"
                                        } else {
                                            topbarBinding.tvMessageNum.text = num.toString()
                                        }
                                    } else {
                                        topbarBinding.tvMessageNum.visibility = View.GONE
                                    }
                                } catch (e: Exception) {
                                    topbarBinding.tvMessageNum.visibility = View.GONE
                                }
                            }
                        }
                    }
                    // Reached when the body or the messagenum field is missing, so the badge is
                    // hidden rather than left showing an old count.
                    if (!isScuess) {
                        topbarBinding.tvMessageNum.visibility = View.GONE
                    }
                }
            }

            override fun handleFailure(code: Int, message: String, failure: JsonObject?) {
                if (::topbarBinding.isInitialized) {
                    topbarBinding.tvMessageNum.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Parses the stored array into CardBeans and creates one view per entry in array order: type
     * "1" is an info card, "2" a news card, "3" a photo grid, and any other type is skipped.
     */
    private fun loadCards() {
        val cardsStr = ConfigStore.getString(KEY_CARDS_SP)
        if (!TextUtils.isEmpty(cardsStr)) {
            val cardArray = JsonParser.parseString(cardsStr).asJsonArray
            val cardList: List<CardBean> = CommonUtils.gson.fromJson(
                    cardArray, object : TypeToken<List<CardBean>>() {}.type
            )
            for (item in cardList) {
                if ("1" == item.type) {
                    addInfoCard(item)
                } else if ("2" == item.type) {
                    addNewsCard(item)
                } else if ("3" == item.type) {
                    addPhotoCard(item)
                }
            }
        }
    }

    /**
     * topbarBinding is assigned before any listener below uses it, and loadCards runs last, after
     * the container and listeners are set up.
     */
    override fun initView() {
        super.initView()
        topbarBinding = binding.topbar
        val home_bg_url = ConfigStore.getString("home_bg_url")
        // A background image is loaded only when the configured URL is non-blank and starts with
        // http; otherwise the layout's own background stays.
        if (!home_bg_url.isBlank() && home_bg_url.startsWith("http")) {
            Glide.with(binding.ivBg).load(home_bg_url).into(binding.ivBg)
        }
        topbarBinding.ivMessage.setOnClickListener {
            val mesUrl = ConfigStore.getString("message_page_url")
            if (!TextUtils.isEmpty(mesUrl)) {
                PageNavigator.openUrlInWebView(this@MainModuleFragment, mesUrl)
            }
        }
        topbarBinding.llSearch.setOnClickListener {
            val hqzcUrl = ConfigStore.getString("hqzc_page_url")
            if (!TextUtils.isEmpty(hqzcUrl))
                PageNavigator.openUrlInWebView(this@MainModuleFragment, hqzcUrl)
        }
        val zzbUrl = ConfigStore.getString("zzb_page_url")
        // The floating button appears only when its URL is configured and starts with http; the
        // click captures the URL read here, so a later config change needs initView to run again.
        if (!TextUtils.isEmpty(zzbUrl) && zzbUrl.startsWith("http")) {
            binding.btnZzb.visibility = View.VISIBLE
            binding.btnZzb.setOnClickListener {
                PageNavigator.openUrlInWebView(this@MainModuleFragment, zzbUrl)
            }
        } else {
            binding.btnZzb.visibility = View.GONE
        }
        shortCutBinding = binding.shortcut
        pageControl.navBar.hide() //去掉头部
        pageControl.setSwipeEnabled(false) //禁用滚动
        var curAreaName = ConfigStore.getString("ejs_areaname")
        // A blank stored area name falls back to a fixed default label.
        topbarBinding.tvEare.text = if (curAreaName.isBlank()) "益阳市" else curAreaName
        val curCode = ConfigStore.getString("ejs_areacode")
        // The weather icon is shown only when switchcity_enable is exactly "1"; the same flag
        // gates the area-name click below.
        if (ConfigStore.getString("switchcity_enable") != "1") {
            topbarBinding.imgWeather.visibility = View.GONE
        } else {
            topbarBinding.imgWeather.visibility = View.VISIBLE
        }
        // The refresh reloads presenter data and asks every card held in a field to reload; cards
        // still null are skipped by the safe calls.
        binding.customRefreshLayout.setOnRefreshListener { // 刷新触发
            presenter.refreshAppQuickStart()
            presenter.getCards(presenter.currentProtalGuid)
            infoCard?.loadInfo()
            bannersCard?.loadBanners()
            newsCard?.loadColumns()
            loadMessageCount()
        }
        var isFirst = true
        var distancYTop = 0
        val location = IntArray(2) //存放控件的坐标
        // The top bar height is read 300ms later, once layout has measured it; until then
        // topbarHeight is 0 and the scroll maths uses the raw screen y.
        topbarBinding.lyEare.postDelayed({
            topbarHeight = topbarBinding.lyEare.measuredHeight
        }, 300)
        // The top bar starts fully transparent and the scroll listener raises its alpha as content
        // moves under it.
        topbarBinding.lyEare.background.mutate().alpha = 0
        // 滑动监听 scrollY：改变后y scrollX：改变后x oldScrollY:改变前y oldScrollX:改变前x  向下滑动 y：增 向上滑动：y：减
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (isFirst && binding.llCardContainer.getChildAt(0) != null) {
                //初始化只执行一次
                binding.llCardContainer.getChildAt(0).getLocationOnScreen(location)
                // Computed once on the first scroll event with integer division: first card at
                // screen y 700 and topbarHeight 100 give 600 / 255 = 2.
                distancYTop = (location[1] - topbarHeight) / 255
                isFirst = false
            }
            if (binding.llCardContainer.childCount > 0) {
                binding.llCardContainer.getChildAt(0).getLocationOnScreen(location)
            }
            val currentPosition = (location[1] - topbarHeight).toFloat() //获取当前控件的高度
            // Scrolling down: with the first card more than 255 above the bar the background is
            // transparent, between 50 and 255 alpha is 255 - position / distancYTop (position 200
            // with distancYTop 2 gives 155), below 20 it is opaque, and 20 to 50 leaves it
            // unchanged.
            if (scrollY > oldScrollY) {
                //向下滑动
                if (currentPosition > 50) {
                    if (currentPosition > 255) {
                        topbarBinding.lyEare.background.mutate().alpha = 0
                    } else {
                        topbarBinding.lyEare.background.mutate().alpha = (255 - currentPosition / distancYTop).toInt()
                    }
                } else if (currentPosition < 20) {
                    topbarBinding.lyEare.background.mutate().alpha = 255
                }
            }
            // Scrolling up: scrollY below 20 makes it transparent, 20 to 255 uses scrollY itself
            // as alpha (scrollY 120 gives 120), and 256 or more leaves it unchanged.
            if (scrollY < oldScrollY) {
                //向上滑动
                if (scrollY < 256) {
                    if (scrollY < 20) {
                        topbarBinding.lyEare.background.mutate().alpha = 0
                    } else {
                        topbarBinding.lyEare.background.mutate().alpha = scrollY
                    }
                }
            }
        })
        val screenW = ScreenUtils.getScreenWidth(requireContext())
        val defPadding = DensityUtil.dpToPx(10f).toFloat()
        // While scrolling the floating button slides right so only width minus padding stays on
        // screen, and when scrolling stops it returns to sit padding away from the right edge.
        // Example with width 60 and padding 30: at rest x = W - 90, onStart moves it 60 right to W
        // - 30, onStop moves it back to W - 90.
        binding.nestedScrollView.setScrollListener(object : YBSNestedScrollView.ScrollStateListener {
            override fun onStart() {
                val layout = binding.btnZzb
                val rightX = screenW.toFloat() - layout.x
                // Skips the slide when the button is already at the partly hidden position, so
                // repeated starts do not push it further off screen.
                if (rightX != (layout.measuredWidth - defPadding)) {
                    layout.animate().translationXBy(rightX - layout.measuredWidth + defPadding)
                }
            }

            override fun onStop() {
                val layout = binding.btnZzb
                layout.animate().translationXBy(screenW - layout.measuredWidth - defPadding - layout.x)
            }
        })
        // Opens area selection with request code 3000; onReceiveMsg refreshes the area name when
        // an event with code 3000 arrives.
        topbarBinding.tvEare.setOnClickListener {
            if (ConfigStore.getString("switchcity_enable") == "1") {
                PageRouter.getsInstance().build("/activity/area_select").navigation(this, 3000)
            }
        }
        topbarBinding.icScan.setOnClickListener {
            ScanHelper.startScan { sacnResult ->
                PageNavigator.handleScanResult(this@MainModuleFragment, sacnResult)
            }
        }
        loadCards()
    }

    /**
     * Only the first four entries fill the four fixed shortcut slots; later entries are ignored
     * and a null entry leaves its slot unchanged.
     */
    override fun showQuickCards(quickCards: List<QuickBean?>?) {
        if (null == quickCards) {
            return
        }
        for ((position, item) in quickCards.withIndex()) {
            if (null != item) {
                if (position == 0) {
                    shortCutBinding.tvFasttabOne.text = item.name
                    Glide.with(requireContext()).load(item.imgurl).into(shortCutBinding.ivFasttabOne)
                    shortCutBinding.llFasttabOne.setOnClickListener {
                        // The item is read again from the list at click time by its captured
                        // position.
                        val card = quickCards.get(position)
                        if (null != card) {
                            PageNavigator.openEntrance(this@MainModuleFragment, card)
                        }
                    }
                } else if (position == 1) {
                    shortCutBinding.tvFasttabTwo.text = item.name
                    Glide.with(requireContext()).load(item.imgurl).into(shortCutBinding.ivFasttabTwo)
                    shortCutBinding.llFasttabTwo.setOnClickListener {
                        val card = quickCards.get(position)
                        if (null != card) {
                            PageNavigator.openEntrance(this@MainModuleFragment, card)
                        }
                    }
                } else if (position == 2) {
                    shortCutBinding.tvFasttabThree.text = item.name
                    Glide.with(requireContext()).load(item.imgurl).into(shortCutBinding.ivFasttabThree)
                    shortCutBinding.llFasttabThree.setOnClickListener {
                        val card = quickCards.get(position)
                        if (null != card) {
                            PageNavigator.openEntrance(this@MainModuleFragment, card)
                        }
                    }
                } else if (position == 3) {
                    shortCutBinding.tvFasttabFour.text = item.name
                    Glide.with(requireContext()).load(item.imgurl).into(shortCutBinding.ivFasttabFour)
                    shortCutBinding.llFasttabFour.setOnClickListener {
                        val card = quickCards.get(position)
                        if (null != card) {
                            PageNavigator.openEntrance(this@MainModuleFragment, card)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only event code 3000 is handled here; every other event goes to the base class alone.
     */
    override fun onReceiveMsg(eventMessage: EventMessage?) {
        super.onReceiveMsg(eventMessage)
        if (null != eventMessage && 3000 == eventMessage.code) {
            refreshAreaName()
        }
    }

    /**
     * Builds a headerless, transparent 4-column, 2-row grid capped at 8 apps. A click first goes
     * to the mini-program handler, and only if that does not handle it are the login and
     * authentication rules below applied before onAppClick.
     */
    override fun createGridCard(apps: List<ApplicationBean?>?): AbsGridCardView {
        val gridCardView = GridCardView(context)
        gridCardView.headerViewHolder.container.visibility = View.GONE
        if (null != apps) {
            if (apps.size > 8) {
                gridCardView.setAppBeans(apps.subList(0, 8))
            } else {
                gridCardView.setAppBeans(apps)
            }
        }
        gridCardView.spanCount = 4
        gridCardView.maxLineCount = 2
        gridCardView.setOnClickGridItem { item: ApplicationBean? ->
            //如果是小程序打开，则不需要以下处理
            if (!CommonUtils.handleMiniProgramUrl(requireContext(), item?.h5.toString())
            ) {
                val params = item?.params
                if (null != params) {
                    // needlogin "1" with no logged-in user shows a prompt whose button opens the
                    // login page; the app itself is not opened.
                    if (params.containsKey("needlogin") && TextUtils.equals(params["needlogin"], "1")) {
                        //需要登录且未登录，则给予提示并直接跳转到登录页面
                        if (!ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin) {
                            DialogUtils.showMessageWithListener(
                                    pageControl.context,
                                    "提醒",
                                    "您需要登录后才能访问") { _: DialogInterface?, _: Int ->
                                ServiceLocator.getService(IWplPageJumpServiceProvider::class.java)
                                        .openLoginPage(this)
                            }
                            return@setOnClickGridItem
                        }
                    }
                    // needauth "1" first requires login, then a user whose authlevel is "1" is
                    // sent to the configured ybs_auth_url page instead of the app.
                    if (params.containsKey("needauth") && TextUtils.equals(params["needauth"], "1")) {
                        if (!ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin) {
                            //需要登录且未登录，则给予提示并直接跳转到登录页面
                            DialogUtils.showMessageWithListener(
                                    pageControl.context,
                                    "提醒",
                                    "您需要登录后才能访问") { _: DialogInterface?, _: Int ->
                                ServiceLocator.getService(IWplPageJumpServiceProvider::class.java)
                                        .openLoginPage(this)
                            }
                            return@setOnClickGridItem
                        } else if (ServiceLocator.getService(ICommonInfoProvider::class.java).userInfo
                                        .optString("authlevel") == "1"
                        ) {
                            DialogUtils.showMessageWithListener(
                                    pageControl.context,
                                    "提醒",
                                    "您需要实名认证后才能访问") { _: DialogInterface?, _: Int ->
                                PageNavigator.openUrlInWebView(
                                        this@MainModuleFragment,
                                        ConfigStore.getString("ybs_auth_url"))
                            }
                            return@setOnClickGridItem
                        }
                    }
                }
                // 其他正常打开app
                onAppClick(item)
            }
        }
        gridCardView.setCardBackgroundColor(Color.TRANSPARENT)
        return gridCardView
    }

    /**
     * The banner list must not be null because of the non-null assertion; auto-scroll is turned
     * off and both indicator colours are set before clicks are routed to onBannerClick.
     */
    override fun createBannerCard(banners: List<BannerBean?>?): BannerCardView {
        val bannerCardView = BannerCardView(context, 17, 1)
        bannerCardView.setData(banners!!)
        bannerCardView.imageBanner.setAutoScrollEnable(false)
        bannerCardView.imageBanner.setIndicatorSelectedColor(ContextCompat.getColor(requireContext(), R.color.topbar_bg))
        if (null != context) {
            bannerCardView.imageBanner.setIndicatorUnselectedColor(ContextCompat.getColor(requireContext(), com.quaralia.ui.R.color.grey_dde1e7))
        }
        bannerCardView.setOnBannerItemClick { item: BannerBean? ->
            onBannerClick(
                    item)
        }
        return bannerCardView
    }

    /**
     * Same rule as initView but falls back to the R.string.yys resource when the stored name is
     * blank.
     */
    private fun refreshAreaName() {
        var curAreaName = ConfigStore.getString("ejs_areaname")
        topbarBinding.tvEare.text = if (curAreaName.isBlank()) getString(R.string.yys) else curAreaName
    }

    /**
     * Measured height of the top bar area, used by the scroll listener; 0 until the delayed
     * measurement in initView runs.
     */
    private var topbarHeight: Int = 0

    /**
     * The badge is reloaded on every resume, so counts change after returning from the message
     * page.
     */
    override fun onResume() {
        super.onResume()
        loadMessageCount()
    }
}

/*
 * Shows a drawer that lists portals in foldable sections, built from the presenter's cached portal
 * beans, and switches the displayed portal when an item is picked. reloadData rebuilds the
 * sections through buildSections and buildSection. On the first call it creates the adapter
 * through initDrawer, which then calls selectPortal to restore the portal remembered in
 * ConfigStore or fall back to the first item. loadCards asks the presenter for the portal's cards
 * and, on success, updates the title, background, saved title and selection flags, then hides the
 * drawer. setDrawerVisible animates the section list and reports every change to the registered
 * callback. The preference key is built in onViewCreated from currentPortalId, so
 * setCurrentPortalId must run before that, and setPresenter must run before reloadData.
 */
package app.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ConfigStore
import app.factory.PoolHolder
import app.image.util.JsonStore
import app.core.network.callback.ResponseCallback
import app.service2.ServiceLocator
import app.ui.binding2.PortalChangeFragmentBinding
import com.quaralia.app.adapter.MainDrawerItemAdapter
import com.quaralia.app.bean.MainDrawerHeaderBean
import com.quaralia.app.bean.MainDrawerItemBean
import com.quaralia.app.impl.IMainModule
import com.quaralia.app.v820.widget.view.MaxHeightQMUIStickySectionLayout
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import com.qmuiteam.qmui.widget.section.QMUISection
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter

open class MainDrawerFragment : Fragment() {
    /**
     * Host listener; setDrawerVisible notifies it before any animation starts.
     */
    private var callback: DrawerVisibilityCallback? = null
    private var drawerAdapter: MainDrawerItemAdapter? = null
    /**
     * Supplies the cached portal beans and loads cards. Every use is null-safe, so without a
     * presenter the sections are empty and loadCards does nothing.
     */
    private var presenter: IMainModule.IPresenter? = null
    /**
     * One section per cached portal bean, in the same order. buildSection reads children by that
     * index, so positions must match the presenter's list.
     */
    private var sections: List<QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>>? = null
    private var binding: PortalChangeFragmentBinding? = null
    /**
     * Starts true, and only setDrawerVisible changes it.
     */
    private var drawerVisible = true
    /**
     * setExpanded receives true only when there are more sections than this. For example, one
     * section gives 1 > 1, which is false, while two sections give true.
     */
    private val sectionThreshold = 1
    /**
     * Holds the ConfigStore key under which the shown portal's guid is saved, not a guid itself.
     * It is filled in onViewCreated.
     */
    private var showingPortalGuid = ""
    /**
     * Forms part of both preference keys: the shown portal's guid key and its saved title key.
     */
    private var currentPortalId = ""

    open fun getCallback(): DrawerVisibilityCallback? {
        return this.callback
    }

    fun getShowingPortalGuid(): String {
        return this.showingPortalGuid
    }

    fun getCurrentPortalId(): String {
        return this.currentPortalId
    }

    // Headers toggle their fold state; item taps switch to the tapped portal.
    class DrawerChildViewHolderCallback(
        private val adapter: MainDrawerItemAdapter,
        private val fragment: MainDrawerFragment
    ) : QMUIStickySectionAdapter.Callback<MainDrawerHeaderBean, MainDrawerItemBean> {
        /**
         * Returns false for every holder, header or item alike, so long presses are not consumed
         * here.
         */
        override fun onItemLongClick(holder: QMUIStickySectionAdapter.ViewHolder, position: Int): Boolean {
            val type: RecyclerView.ViewHolder = holder
            val isHeader = type is MainDrawerItemAdapter.HeaderViewHolder
            return false
        }

        override fun onItemClick(
            holder: QMUIStickySectionAdapter.ViewHolder,
            position: Int
        ) {
            val type: RecyclerView.ViewHolder = holder
            if (type is MainDrawerItemAdapter.HeaderViewHolder) {
                // Folding uses the holder's current adapter position, not the position argument of
                // the click.
                this.adapter.toggleFold(type.getAdapterPosition(), false)
            } else {
                // Item taps go through loadCards with isPortalChanged true and the fragment's
                // preference key. The tapped portal is therefore remembered and the drawer closes
                // once its cards load.
                fragment.loadCards(
                    this.adapter.getSectionItem(position) as MainDrawerItemBean,
                    this.fragment.getShowingPortalGuid(),
                    true
                )
            }
        }

        /**
         * Nothing is appended on demand, because buildSection already puts every child of a portal
         * bean into its section.
         */
        override fun loadMore(
            section: QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>,
            isExpanded: Boolean
        ) {
        }
    }

    /**
     * The host implements this to mirror drawer state. It receives the new value before the show
     * or hide animation begins.
     */
    interface DrawerVisibilityCallback {
        fun onVisibilityChanged(visible: Boolean)
    }

    /**
     * Needs sections to be set, because getSections()!! throws on null. reloadData therefore calls
     * setSections first. The adapter comes from a pool by name and is cast.
     */
    open fun initDrawer() {
        val adapter = PoolHolder.adapterPool.create("MainDrawerItemAdapter") as MainDrawerItemAdapter
        adapter.setData(getSections())
        adapter.setExpanded(getSections()!!.size > getSectionThreshold())
        adapter.setCallback(DrawerChildViewHolderCallback(adapter, this))
        setDrawerAdapter(adapter)
        val viewBinding = getBinding()
        if (viewBinding != null) {
            val maxHeightQMUIStickySectionLayout: MaxHeightQMUIStickySectionLayout? = viewBinding.sectionLayout
            if (maxHeightQMUIStickySectionLayout != null) {
                maxHeightQMUIStickySectionLayout.setAdapter(getDrawerAdapter(), false)
                maxHeightQMUIStickySectionLayout.setLayoutManager(LinearLayoutManager(maxHeightQMUIStickySectionLayout.getContext()))
                // The value 2 is View.OVER_SCROLL_NEVER, so the list shows no overscroll glow.
                maxHeightQMUIStickySectionLayout.getRecyclerView().overScrollMode = 2
            }
        }
        // Runs after the adapter is attached, so the first build immediately loads cards for the
        // remembered portal or for the first item.
        selectPortal(this.showingPortalGuid)
    }

    /**
     * A null bean does nothing. selectPortal passes false for the background flag, while taps use
     * the default true.
     */
    open fun loadCards(
        mainDrawerItemBean: MainDrawerItemBean?,
        showingPortalGuid: String?,
        isPortalChanged: Boolean = false,
        isBackGroundColorNeedChange: Boolean = true
    ) {
        if (mainDrawerItemBean != null) {
            getPresenter()?.getCards(
                mainDrawerItemBean.getPortalguid(),
                isPortalChanged,
                isBackGroundColorNeedChange,
                object : ResponseCallback<Int?> {
                    // A failure leaves the title, the selection and the visibility unchanged.
                    override fun onFailure(code: Int, message: String?, data: JsonObject?) {

                    }

                    override fun onResponse(result: Int?) {
                        getPresenter()?.setTitle(mainDrawerItemBean.getTitle())
                        getPresenter()?.setBackground(mainDrawerItemBean.getBackgroundimgurl())
                        // Saves the title under "showing_protaltitle_" + currentPortalId +
                        // loginid. For example, id "p1" and loginid "u7" give the key
                        // "showing_protaltitle_p1u7".
                        JsonStore.saveString(
                            "showing_protaltitle_" + getCurrentPortalId() + ServiceLocator.getService(
                                ICommonInfoProvider::class.java
                            ).getUserInfo().optString("loginid"),
                            mainDrawerItemBean.getTitle()
                        )
                        // Clears every item, then marks this bean, so at most one item is
                        // selected. Both callers pass beans taken from the current sections, so
                        // the adapter sees the change.
                        this@MainDrawerFragment.clearSelection(this@MainDrawerFragment.getSections())
                        mainDrawerItemBean.setSelected(true)
                        // With a null or empty key, the selection flags still change, but the
                        // adapter is not notified and the drawer stays open.
                        if (!showingPortalGuid.isNullOrEmpty()) {
                            val presenter = getPresenter()
                            if (presenter != null) {
                                // Saves the guid only if the portal appears among the cached
                                // children, so a guid not in the cache is never remembered.
                                // Duplicate matches only rewrite the same value.
                                presenter.getCachedPortalBeans()?.forEach { parent ->
                                    parent.children.forEach { child ->
                                        if (child != null && child.portalguid == mainDrawerItemBean.getPortalguid()) {
                                            ConfigStore.instance.putString(
                                                showingPortalGuid!!, mainDrawerItemBean.getPortalguid()
                                            )
                                        }
                                    }
                                }
                            }
                            getDrawerAdapter()?.notifyDataSetChanged()
                            // Hiding happens only after a successful load, so the user sees the
                            // drawer close once the new portal is in place.
                            setDrawerVisible(false)
                            return
                        }
                    }

                })
        }
    }

    /**
     * A null list is ignored; otherwise each item of each section is visited by index and
     * deselected.
     */
    open fun clearSelection(sections: List<QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>>?) {
        if (sections != null) {
            for (sectionItem in sections) {
                val itemCount = sectionItem.getItemCount()
                for (i in 0 until itemCount) {
                    sectionItem.getItemAt(i).setSelected(false)
                }
            }
        }
    }

    open fun setBinding(portalChangeFragmentBinding: PortalChangeFragmentBinding?) {
        this.binding = portalChangeFragmentBinding
    }

    open fun setSections(list: List<QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>>?) {
        this.sections = list
    }

    open fun setDrawerAdapter(mainDrawerItemAdapter: MainDrawerItemAdapter?) {
        this.drawerAdapter = mainDrawerItemAdapter
    }

    open fun setPresenter(iPresenter: IMainModule.IPresenter?) {
        this.presenter = iPresenter
    }

    open fun setDrawerVisible(drawerVisible: Boolean) {
        this.drawerVisible = drawerVisible
        // The field and the callback update even when there is no binding, in which case no
        // animation runs.
        getCallback()?.onVisibilityChanged(this.drawerVisible)
        if (drawerVisible) {
            getBinding()?.let {
                val sectionLayout: MaxHeightQMUIStickySectionLayout? = it.sectionLayout
                sectionLayout?.let {
                    // Showing fades alpha 0→0.7→1 and slides the list down from -100px to 0 over
                    // 200 ms.
                    AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofFloat(
                                sectionLayout,
                                "alpha",
                                0f,
                                0.7f,
                                1.0f,
                            ),
                            ObjectAnimator.ofFloat(
                                sectionLayout,
                                "translationY",
                                -100f,
                                0f,
                            ), //100px
                        )
                        duration = 200
                    }.start()
                }
            }
            // The root becomes visible at once, so the entry animation can be seen.
            getBinding()?.root?.visibility = View.VISIBLE
        } else {
            getBinding()?.let {
                val sectionLayout: MaxHeightQMUIStickySectionLayout? = it.sectionLayout
                sectionLayout?.let {
                    // Hiding runs the reverse animation: it fades to 0 and slides up to -100px.
                    AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofFloat(
                                sectionLayout,
                                "alpha",
                                1.0f,
                                0.7f,
                                0.0f,
                            ),
                            ObjectAnimator.ofFloat(
                                sectionLayout,
                                "translationY",
                                0f,
                                -100f,
                            ),
                        )
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // The root turns INVISIBLE only after the 200 ms animation ends.
                                // It keeps its layout space, unlike GONE.
                                getBinding()?.root?.visibility = View.INVISIBLE
                            }
                        })
                        duration = 200
                    }.start()
                }
            }
        }
    }

    open fun setCallback(drawerVisibilityCallback: DrawerVisibilityCallback?) {
        this.callback = drawerVisibilityCallback
    }

    fun setCurrentPortalId(currentPortalId: String) {
        this.currentPortalId = currentPortalId
    }

    /**
     * Looks up the stored guid under the given key and loads the first item that matches,
     * searching sections in order. Without a match, it loads the first item of the first non-empty
     * section. For example, sections [empty, [A, B]] with no match load A. If there are no items
     * at all, nothing happens.
     */
    open fun selectPortal(showingPortalGuid: String?) {
        val sections = getSections()
        if (sections != null) {
            val portalguid =
                ConfigStore.instance.getString(showingPortalGuid)
            for (sectionItem in sections) {
                val count = sectionItem.getItemCount()
                for (i in 0 until count) {
                    val item = sectionItem.getItemAt(i)
                    if (TextUtils.equals(portalguid, item.getPortalguid())) {
                        loadCards(item, showingPortalGuid, true, false)
                        return
                    }
                }
            }
            if (sections.isNotEmpty()) {
                for (sectionItem in sections) {
                    val count = sectionItem.getItemCount()
                    if (count > 0) {
                        loadCards(
                            sectionItem.getItemAt(0), showingPortalGuid,
                            true, false
                        )
                        return
                    }
                }
            }
            return
        }
    }

    /**
     * The first call creates the adapter, which also loads cards through initDrawer. Later calls
     * only refresh the data and mark the remembered item, without loading cards. New beans start
     * unselected, so the mark must be set again here.
     */
    open fun reloadData() {
        setSections(buildSections())
        if (getDrawerAdapter() == null) {
            initDrawer()
        } else {
            getDrawerAdapter()?.setData(getSections())
            getDrawerAdapter()?.setExpanded(getSections()!!.size > sectionThreshold)
        }
        val list = getSections()
        if (list != null) {
            for (section in list) {
                val count = section.getItemCount()
                for (i in 0..<count) {
                    val child = section.getItemAt(i)
                    if (TextUtils.equals(
                            ConfigStore.instance.getString(
                                getShowingPortalGuid()
                            ), child.getPortalguid()
                        )
                    ) {
                        // Marks the first item whose guid equals the stored one, refreshes, and
                        // stops searching.
                        child.setSelected(true)
                        getDrawerAdapter()?.notifyDataSetChanged()
                        return
                    }
                }
            }
        }
        // With no match, the list is refreshed with nothing selected.
        getDrawerAdapter()?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to the container. The binding is stored first,
        // so the !! that follows cannot meet null.
        setBinding(PortalChangeFragmentBinding.inflate(inflater, container, false))
        return getBinding()!!.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding()?.let {
            val mask: FrameLayout? = it.content
            // Tapping the content frame around the list hides the drawer.
            mask?.setOnClickListener { setDrawerVisible(false) }
        }
        val sectionLayout: MaxHeightQMUIStickySectionLayout? = getBinding()?.sectionLayout
        // Caps the list at 60% of the screen height. For example, a 2400 px screen gives a cap of
        // 1440.
        sectionLayout?.maxHeight = (resources.displayMetrics.heightPixels * 0.6).toInt()
        // Preference key under which the last shown portal of this user is stored
        showingPortalGuid = "showing_protalguid_" + this@MainDrawerFragment.currentPortalId +
                ServiceLocator.getService(ICommonInfoProvider::class.java).getUserInfo().optString("loginid")
    }

    /**
     * portalIndex must be a valid index into the cached beans, or indexing throws. Without a
     * presenter or cache, the section is empty and its header has no title. Each child copies the
     * portal's name, guid, icon URL and background URL, and its selection is left untouched.
     */
    open fun buildSection(
        sectionName: String?,
        isExpanded: Boolean,
        portalIndex: Int
    ): QMUISection<MainDrawerHeaderBean, MainDrawerItemBean> {
        val header =
            MainDrawerHeaderBean()
        val children = mutableListOf<MainDrawerItemBean>()
        getPresenter()?.getCachedPortalBeans()?.let { portalBeans ->
            portalBeans[portalIndex].children.also { portalItems ->
                header.setTitle(sectionName)
                for (i in portalItems.indices) {
                    children.add(MainDrawerItemBean().apply {
                        setTitle(portalItems[i].portalname)
                        setPortalguid(portalItems[i].portalguid)
                        setLeftIconUrl(portalItems[i].iconimgurl)
                        setBackgroundimgurl(portalItems[i].backgroundimgurl)
                    })
                }
            }
        }
        // The isExpanded value is passed through unchanged, and buildSections always passes false.
        return QMUISection(header, children, isExpanded)
    }

    open fun getBinding(): PortalChangeFragmentBinding? {
        return this.binding
    }

    open fun getSections(): List<QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>>? {
        return this.sections
    }

    /**
     * Builds one section per cached bean, titled with that bean's portalname. It returns an empty
     * list when there is no presenter or cache, which leads initDrawer and reloadData to set
     * expanded to false.
     */
    open fun buildSections(): List<QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>> {
        val result = mutableListOf<QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>>()
        getPresenter()?.getCachedPortalBeans()?.let { portalBeans ->
            for (i in 0..<portalBeans.size) {
                result.add(
                    buildSection(

                        portalBeans[i].portalname, false, i
                    )
                )
            }
        }
        return result
    }

    open fun getDrawerAdapter(): MainDrawerItemAdapter? {
        return this.drawerAdapter
    }

    fun getSectionThreshold(): Int {
        return this.sectionThreshold
    }

    open fun getPresenter(): IMainModule.IPresenter? {
        return this.presenter
    }

    open fun getDrawerVisible(): Boolean {
        return this.drawerVisible
    }
}

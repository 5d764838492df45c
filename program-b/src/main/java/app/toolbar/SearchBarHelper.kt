/*
 * Adds a search view that fills the toolbar's centre container of a web fragment, and stores it on
 * the fragment, so later calls return early.
 */
package app.toolbar

import android.view.ViewGroup
import com.quaralia.ec.R
import com.quaralia.ec.ui.widget.search.ECToolbarSearchView

/**
 * 在小程序页面的导航栏中间放入搜索栏（只放一次），供 navigator.setSearchBar 使用
 */
object SearchBarHelper {

    fun addSearchBar(fragment: ECWebFragment) {
        if (fragment.toolbarSearchView != null) {
            return
        }
        val searchView = ECToolbarSearchView(fragment.requireContext()).apply {
            id = R.id.toolbar_center_extra
        }
        // Empties the title text before the search view fills the centre.
        fragment.contentBinding.toolbarTitle.text = ""
        fragment.contentBinding.toolbarCenterContainer.addView(
            searchView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        fragment.toolbarSearchView = searchView
    }
}

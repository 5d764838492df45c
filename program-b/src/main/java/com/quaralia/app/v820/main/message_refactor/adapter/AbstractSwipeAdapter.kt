/*
 * Wraps each subclass row in a swipe layout that holds a content frame and a side menu, then fills
 * that menu while binding. `onCreateViewHolder` inflates the wrapper, places the subclass holder's
 * view in the content frame and stores that holder in a `ContentViewHolder`. `onBindViewHolder`
 * finds the menu through the content view's parents, asks the subclass for menu views, sizes them,
 * and wires their clicks to `clickListener` with row and menu index. The menu is then resized to
 * fit its children.
 */
package com.quaralia.app.v820.main.message_refactor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.AppContext
import app.contact.personnel.listener.ItemClickListener
import app.common.util.ScreenUtils
import com.quaralia.app.R

abstract class AbstractSwipeAdapter<VH : AbstractSwipeAdapter.SwipeViewHolder> internal constructor(
    val mContext: Context
) : RecyclerView.Adapter<AbstractSwipeAdapter.ContentViewHolder<*>>() {

    /**
     * This is the minimum width per menu item. For example, a 1080-pixel-wide screen gives 1080 /
     * 5 = 216.
     */
    protected  var menuWidth: Int = ScreenUtils.getScreenWidth(AppContext.getApplication()) / 5
    /**
     * This is replaced on every bind, so it holds only the views of the row bound last.
     */
    protected var itemViews: List<View?>? = null
    internal var clickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder<*> {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.swiprv_item_layout, parent, false)
        val contentContainer = itemView.findViewById<FrameLayout>(R.id.fl_content_layout)
        val content = createContentViewHolder(contentContainer, viewType)
        // The subclass view goes inside the wrapper's content frame, which `findMenuLayout` relies
        // on to walk up to the menu.
        contentContainer.addView(content.itemView)
        val contentViewHolder = ContentViewHolder<VH>(itemView)
        contentViewHolder.content = content
        return contentViewHolder
    }


    override fun onBindViewHolder(holder: ContentViewHolder<*>, position: Int) {
        // This is an unchecked cast of the stored content holder back to the subclass type.
        val holderMenu = findMenuLayout(holder.content as VH)
        if (holderMenu != null) {
            bindMenu(holder.content as VH, position, holderMenu)

            itemViews = getItemViews(position)
            // Old views are cleared first, because a recycled row would otherwise keep the
            // previous row's menu.
            holderMenu.removeAllViews()
            if (itemViews != null) {
                for (i in itemViews!!.indices) {
                    val view = itemViews!![i]

                    // 菜单项宽度不小于 menuWidth
                    val width = if (view == null) 0 else {
                        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        view.measure(w, w)
                        // The width is the larger of the measured and minimum widths. A 150-pixel
                        // view gets 216, and a 300-pixel view keeps 300.
                        if (menuWidth > view.measuredWidth) menuWidth else view.measuredWidth
                    }
                    view?.let{
                        val params = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
                        view.layoutParams = params
                    }

                    view?.setOnClickListener { v ->
                        clickListener?.onItemClick(v, position, i)
                    }
                    holderMenu.addView(view)
                }
            }
            val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // Measuring with no limits yields the total width of the children just added.
            holderMenu.measure(w, w)

            val layoutParams = holderMenu.layoutParams
            // Fixing the menu width to that total sizes it to exactly fit its items.
            layoutParams.width = holderMenu.measuredWidth
            holderMenu.layoutParams = layoutParams

        }
    }

    abstract fun getItemViews(position: Int): List<View?>
    abstract fun bindMenu(holder: VH, position: Int, holderMenu: LinearLayout?)

    open fun findMenuLayout(holder: VH?): LinearLayout? {
        // This assumes the content view sits in a FrameLayout whose parent is a LinearLayout
        // holding `ll_menu_layout`. Another layout would make the casts fail.
        return holder
            ?.itemView
            ?.let { (it.parent as FrameLayout).parent as LinearLayout }
            ?.findViewById(R.id.ll_menu_layout)
    }

    internal abstract fun createContentViewHolder(parent: ViewGroup, viewType: Int): VH

    class ContentViewHolder<VH>
        (itemView: View) : SwipeViewHolder(itemView) {
        var content: VH? = null
    }


    abstract class SwipeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

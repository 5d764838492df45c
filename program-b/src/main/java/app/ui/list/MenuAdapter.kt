/*
 * Binds each menu item's title into its row and loads the item's icon URL through the image engine
 * delegator.
 */
package app.ui.list

import android.widget.ImageView
import app.delegator.DelegatorHub
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R

class MenuAdapter(data: MutableList<PopMenuItem> ) :
    BaseQuickAdapter<PopMenuItem, BaseViewHolder>(R.layout.ec_list_pop_adapter, data) {

    override fun convert(holder: BaseViewHolder, item: PopMenuItem) {

        // When no delegator is registered, the load is skipped. A null icon is passed on as an
        // empty string.
        DelegatorHub.getImageEngineDelegator()?.loadUrlImage(context,item.icon.orEmpty(),holder.getView<ImageView>(R.id.ivIcon), null, null)
        holder.setText(R.id.tvIcon, item.title)

    }
}

/*
 * Binds each AppCard to an ec_item_floating row: a preview bitmap from the card's snapshot, a
 * caption from the "name" extra and an icon loaded from the "icon" extra URL, all through the
 * image-engine delegator.
 */
package app.floating2

import android.widget.ImageView
import app.common.AppContext
import app.delegator.DelegatorHub
import app.floating.AppCard
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R
import com.chad.library.adapter.base.BaseQuickAdapter

class FloatingAdapter : BaseQuickAdapter<AppCard, BaseViewHolder>(R.layout.ec_item_floating) {

    override fun convert(holder: BaseViewHolder, item: AppCard) {
        // The bitmap load runs only when the card has a snapshot; with a null snapshot the preview
        // view is left untouched.
        item.snapshot?.let {
            DelegatorHub.getImageEngineDelegator()?.loadBitmapImage(
                AppContext.getApplication(),
                item.snapshot,
                holder.getView<ImageView>(R.id.iv_floating_preview),
                null,
                null
            )
        }
        holder.setText(R.id.tv_floating_desc, item.extras?.getString("name"))
        // A missing extras bundle or "icon" key becomes an empty URL through orEmpty. Both loads
        // are skipped if no image-engine delegator is available.
        DelegatorHub.getImageEngineDelegator()?.loadUrlImage(
            context,
            item.extras?.getString("icon").orEmpty(),
            holder.getView<ImageView>(R.id.tv_icon),
            null,
            null
        )
    }
}

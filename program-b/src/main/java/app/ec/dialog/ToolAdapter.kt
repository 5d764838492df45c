/*
 * Binds action items to rows of icon and name for the tool dialog's two horizontal lists.
 */
package app.ec.dialog

import app.webview.chrome.model.ActionItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R

class ToolAdapter : BaseQuickAdapter<ActionItem, BaseViewHolder>(R.layout.ec_item_dialog_tool) {

    override fun convert(holder: BaseViewHolder, item: ActionItem) {
        // Only a positive resource id is loaded into the icon view; a negative one hides that
        // view.
        if (item.icon > 0) {
            holder.setImageResource(R.id.iv_icon, item.icon)
        }
        holder.setGone(R.id.iv_icon, item.icon < 0)
        holder.setText(R.id.tv_name, item.name)
    }

}

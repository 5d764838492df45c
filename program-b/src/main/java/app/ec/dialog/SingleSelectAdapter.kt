/*
 * Shows each string as the text of one row; clicks go to whatever item-click listener the owner
 * sets.
 */
package app.ec.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R

class SingleSelectAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.ec_item_select_single) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_select_item, item)
    }

}

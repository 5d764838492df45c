/*
 * Binds each string to a menu row's text view and hides the divider on the row at adapter position
 * 0, so the first row shows no line.
 */
package app.ec.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R

class MenuAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.ec_menu_item, null) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_menu_text, item)
        if (holder.adapterPosition == 0) {
            holder.setGone(R.id.v_menu_line, true)
        }
    }
}

/*
 * Binds each CharSequence log entry to the tv_log text view of one ec_item_log row.
 */
package app.log3

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R
import com.chad.library.adapter.base.BaseQuickAdapter

class LogAdapter : BaseQuickAdapter<CharSequence, BaseViewHolder>(R.layout.ec_item_log) {
    override fun convert(holder: BaseViewHolder, item: CharSequence) {
        holder.setText(R.id.tv_log, item)
    }
}

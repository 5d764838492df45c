/*
 * Shows each pair of an authority strategy bean and its stored flag string as a row with the
 * bean's title and a switch. The switch starts on only when the string is exactly "1". When the
 * user toggles a switch, the bean, the switch view and the new state are passed to the listener
 * set through setOnSwitchChangedListener.
 */
package app.ec.authority

import androidx.appcompat.widget.SwitchCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean

class AuthoritySettingAdapter : BaseQuickAdapter<Pair<ECAuthorityStrategyBean, String>, BaseViewHolder>(R.layout.ec_item_authority_setting) {

    /**
     * Stays null until a listener is set, and while it is null, toggles are ignored.
     */
    private var switchListener: ((ECAuthorityStrategyBean, SwitchCompat, Boolean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: Pair<ECAuthorityStrategyBean, String>) {
        holder.setText(R.id.tv_name, item.first.title)
        val switchCompat = holder.getView<SwitchCompat>(R.id.switch_authority)
        // Detach the listener first so restoring the checked state of a recycled view does not fire it
        switchCompat.setOnCheckedChangeListener(null)
        // Any other stored value, such as "0", "" or "true", leaves the switch off.
        switchCompat.isChecked = item.second == "1"
        switchCompat.setOnCheckedChangeListener { buttonView, isChecked ->
            switchListener?.invoke(item.first, switchCompat, isChecked)
        }
    }

    fun setOnSwitchChangedListener(listener: ((ECAuthorityStrategyBean, SwitchCompat, Boolean) -> Unit)?) {
        switchListener = listener
    }
}

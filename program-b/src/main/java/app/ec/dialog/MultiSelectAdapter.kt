/*
 * Binds strings to rows with a checkbox and keeps a set of checked positions that convert reads on
 * each bind. toggleSelection, clearSelection and selectAll change the set, then notify the list so
 * rebound rows show the new state.
 */
package app.ec.dialog

import androidx.appcompat.widget.AppCompatCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R

class MultiSelectAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.ec_select_item) {
    /**
     * Holds row positions rather than strings; a position stays checked until it is toggled off or
     * cleared.
     */
    private val selectedPositions = HashSet<Int>()

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_select_text, item)
        val checkbox = holder.getView<AppCompatCheckBox>(R.id.tv_select_checkbox)
        checkbox.isChecked = selectedPositions.contains(holder.adapterPosition)
    }

    // 处理多选逻辑
    fun toggleSelection(position: Int) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position)
        } else {
            selectedPositions.add(position)
        }
        notifyItemChanged(position)// 刷新指定项的勾选状态
    }

    // 取消所有选中项
    fun clearSelection() {
        selectedPositions.clear()
        notifyDataSetChanged() // 刷新列表，更新所有项的勾选状态
    }

    // 全选
    fun selectAll() {
        selectedPositions.clear()
        selectedPositions.addAll(data.map { data.indexOf(it) })
        notifyDataSetChanged()
    }

    // 获取选中的索引
    fun getSelectedPositions(): HashSet<Int> {
        // Returns the adapter's own set, not a copy, so later toggles show up in it.
        return selectedPositions
    }
}

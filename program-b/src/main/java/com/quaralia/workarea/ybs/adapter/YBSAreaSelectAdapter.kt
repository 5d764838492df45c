/*
 * Binds area names into a list where only the selected row's text view stays enabled. The first
 * pass picks the row whose value matches the stored area code; after that, selection follows the
 * stored position.
 */
package com.quaralia.workarea.ybs.adapter

import android.widget.TextView

import app.common.ConfigStore

import com.galsania.yiyang.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.workarea.ybs.data.YBSAreaModel

/**
 * 属地模块
 */
class YBSAreaSelectAdapter(data: ArrayList<YBSAreaModel>) :
    BaseQuickAdapter<YBSAreaModel, BaseViewHolder>(R.layout.ybs_adapter_area_select, data) {

    /**
     * -1 means nothing is chosen yet, so convert falls back to the saved area code.
     */
    private var nowPos = -1
    var pos: Int
        get() = nowPos
        set(value) {
            notifyItemChanged(nowPos)
            notifyItemChanged(value)
            nowPos = value
        }

    override fun convert(helper: BaseViewHolder, item: YBSAreaModel) {
        val tvAreaName =
        helper.getView<TextView>(R.id.tv_areaname)
        tvAreaName.text = item.name
        // While nowPos is -1, the saved code decides; once a row matches, its position sticks, and
        // later binds compare positions instead.
        val isSelect = if (nowPos == -1) item.value == ConfigStore.getString("ejs_areacode") else nowPos == helper.adapterPosition
        if (isSelect) nowPos = helper.adapterPosition
        tvAreaName.isEnabled = isSelect
    }
}

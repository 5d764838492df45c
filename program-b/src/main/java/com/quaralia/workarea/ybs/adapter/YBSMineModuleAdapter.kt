/*
 * Extends the settings list adapter so the row whose text contains the cache marker also shows the
 * current cache size; every other row hides that field.
 */
package com.quaralia.workarea.ybs.adapter

import android.view.View
import android.widget.TextView

import app.valvirio.login.CacheManager

import com.galsania.yiyang.R
import com.quaralia.app.adapter.MineModuleAdapter
import com.quaralia.app.bean.SettingItemBean

class YBSMineModuleAdapter(dataList: List<SettingItemBean>) : MineModuleAdapter(dataList) {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The else branch is needed because recycled holders could still show a size from a row
        // bound earlier.
        if (dataList[position].text.contains("缓存")) {
            holder.itemView.findViewById<TextView>(R.id.tv_cache)?.apply {
                text = CacheManager.getCacheSize()
                visibility = View.VISIBLE
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_cache)?.apply {
                visibility = View.GONE
            }
        }
    }

}

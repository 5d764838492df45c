/*
 * Caches one list row's container, text and image views, found once at construction so an adapter
 * can bind each row without repeated lookups.
 */
package app.group.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R

class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val container: LinearLayout = itemView.findViewById(R.id.lin_item)

    val content: TextView = itemView.findViewById(R.id.tv_group_content)
    val icon: ImageView = itemView.findViewById(R.id.iv_group)

}

/*
 * Holds the two icons on either side of a group name for one navigation row, all found once when
 * the holder is created.
 */
package app.contacts.holder.groupnav

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R

class GroupNavViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val preView: ImageView = itemView.findViewById(R.id.iv_pre)
    val groupNameView: TextView = itemView.findViewById(R.id.tv_group_name)
    val afterView: ImageView = itemView.findViewById(R.id.iv_after)
}

/*
 * Holds the views of one group row so the adapter can fill in the avatar, name and number text on
 * each bind.
 */
package app.contacts.holder.group

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 群(ViewHolder)
 */

class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val personLayout: LinearLayout = itemView.findViewById(R.id.lin_person)
    val avatarView: RoundedImageView = itemView.findViewById(R.id.iv_person)
    val personView: TextView = itemView.findViewById(R.id.tv_person)
    val groupNameView: TextView = itemView.findViewById(R.id.tv_group_name)
    val groupNumView: TextView = itemView.findViewById(R.id.tv_group_num)
    /**
     * Declared as a plain View, so any widget at this id satisfies the lookup.
     */
    val lineView: View = itemView.findViewById(R.id.line)
}

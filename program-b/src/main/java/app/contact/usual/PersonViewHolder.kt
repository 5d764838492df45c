/*
 * Holds direct references to the views of one person row; every lookup runs once in the
 * constructor, so the adapter only has to bind data.
 */
package app.contact.usual

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 个人
 */


class PersonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val personLayout: LinearLayout = itemView.findViewById(R.id.lin_person)
    /**
     * Typed as RoundedImageView, so the row layout must use that widget at this id, or the cast
     * fails when the holder is built.
     */
    val avatarView: RoundedImageView = itemView.findViewById(R.id.iv_person)
    val personView: TextView = itemView.findViewById(R.id.tv_person)
    val personNameView: TextView = itemView.findViewById(R.id.tv_person_name)
    val ouNameView: TextView = itemView.findViewById(R.id.tv_ou_name)
    val chatView: ImageView = itemView.findViewById(R.id.iv_chat)
    val callView: ImageView = itemView.findViewById(R.id.iv_call)
    val lineView: View = itemView.findViewById(R.id.line)
}

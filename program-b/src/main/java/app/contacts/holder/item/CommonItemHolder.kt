/*
 * Keeps the text, two icons, tips and parent layout of a contact list item. It takes a View
 * instead of extending RecyclerView.ViewHolder, so the caller decides where to keep and reuse it.
 */
package app.contacts.holder.item

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.quaralia.app.R

/**
 * 联系人通用ViewHolder
 */

class CommonItemHolder(view: View) {
    val textView: TextView = view.findViewById(R.id.tv_text)
    val leftIconView: ImageView = view.findViewById(R.id.iv_left)
    val rightIconView: ImageView = view.findViewById(R.id.iv_right)
    val tipsView: TextView = view.findViewById(R.id.tv_tips)
    val parentLayout: RelativeLayout = view.findViewById(R.id.rl_parent)
}

/*
 * Caches the views of one message row and, like CommonItemHolder, is a plain class built from an
 * inflated View. Init blocks and property initializers run in source order, so the root lookup
 * comes first and the check box lookup last.
 */
package app.contacts.holder.item

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quaralia.app.R
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 消息通用ViewHolder
 */

class MessageItemHolder(view: View) {
    /**
     * Runs before the properties below, and construction still fails if the root id is missing
     * from the layout.
     */
    init {
        // Root layout is looked up but not kept
        val parentLayout: ConstraintLayout = view.findViewById(R.id.lay_root)
    }
    val avatarView: RoundedImageView = view.findViewById(R.id.iv_head)
    val titleView: TextView = view.findViewById(R.id.tv_title)
    val headerTextView: TextView = view.findViewById(R.id.tv_head)
    val contentView: TextView = view.findViewById(R.id.tv_content)
    val datetimeView: TextView = view.findViewById(R.id.tv_datetime)
    val tipsView: TextView = view.findViewById(R.id.tv_tips)
    val nextIconView: ImageView = view.findViewById(R.id.iv_next)
    init {
        // Check box is looked up but not kept
        val chooseCheckBox: CheckBox = view.findViewById(R.id.choose_person_group_cb)
    }
}

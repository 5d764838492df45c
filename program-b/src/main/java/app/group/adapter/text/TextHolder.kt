/*
 * Keeps references to one row's text view and two linear layouts, found once at construction so
 * the adapter can bind and style them.
 */
package app.group.adapter.text

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R

class TextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val text: TextView = itemView.findViewById(R.id.tv_text)
    val context: LinearLayout = itemView.findViewById(R.id.ll_context)
    val right: LinearLayout = itemView.findViewById(R.id.ll_right)

}

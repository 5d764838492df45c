/*
 * Caches the views of one organization row once, when the holder is built, so a RecyclerView
 * adapter can bind each recycled row without repeating the lookups.
 */
package app.contact.main.dimension

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R

/**
 * 我的组织(item)
 */

class OrganizationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val contentLayout: LinearLayout = itemView.findViewById(R.id.lin_content_organization)
    val lineBottom: View = itemView.findViewById(R.id.line_bottom)
    val nameView: TextView = itemView.findViewById(R.id.tv_name_organization)
    /**
     * Uses the same department text id as the department row holder.
     */
    val departmentView: TextView = itemView.findViewById(R.id.tv_my_mydepartment)
}

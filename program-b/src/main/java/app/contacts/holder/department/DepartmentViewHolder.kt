/*
 * Keeps the views of one department row, covering the person, count and next-level parts, so an
 * adapter can bind them without searching the view tree again.
 */
package app.contacts.holder.department

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R
import com.quaralia.app.v820.widget.view.head.HeadImageView

/**
 * 部门(ViewHolder)
 */

class DepartmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each id must exist in the inflated layout, because these properties are non-null and a
     * missing view throws during construction.
     */
    val personLayout: LinearLayout = itemView.findViewById(R.id.lin_person)
    /**
     * Needs a HeadImageView at this id; any other view type makes construction fail.
     */
    val avatarView: HeadImageView = itemView.findViewById(R.id.hiv_person)
    val personNameView: TextView = itemView.findViewById(R.id.tv_person_name)
    val ouNameView: TextView = itemView.findViewById(R.id.tv_ou_name)
    val ouNumView: TextView = itemView.findViewById(R.id.tv_ou_num)
    val ouNextLayout: LinearLayout = itemView.findViewById(R.id.lin_ou_next)
    val ouNextView: TextView = itemView.findViewById(R.id.tv_ou_next)
    val numOuView: TextView = itemView.findViewById(R.id.tv_num_ou)
    val myDepartmentView: TextView = itemView.findViewById(R.id.tv_my_mydepartment)
}

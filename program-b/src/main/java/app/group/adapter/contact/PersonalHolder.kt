/*
 * Holds the views of one row showing a contact's work details: company, unit, office phone, fax,
 * office place and duty. Each view is looked up once when the holder is built, so an adapter only
 * sets text on each bind.
 */
package app.group.adapter.contact

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R

class PersonalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val divider: View = itemView.findViewById(R.id.line)
    val company: TextView
    val ou: TextView
    val officePhone: TextView
    val fax: TextView
    val officePlace: TextView
    val duty: TextView

    /**
     * Every lookup runs against the inflated row, so its layout must contain each of these ids, or
     * building the holder fails.
     */
    init {
        val companyLayout: RelativeLayout = itemView.findViewById(R.id.ll_personal_company)
        company = itemView.findViewById(R.id.tv_personal_company_content)
        val ouLayout: RelativeLayout = itemView.findViewById(R.id.ll_personal_ou)
        ou = itemView.findViewById(R.id.tv_personal_ou_content)
        val officePhoneLayout: RelativeLayout = itemView.findViewById(R.id.ll_personal_office_phone)
        officePhone = itemView.findViewById(R.id.tv_personal_office_phone_content)
        val faxLayout: RelativeLayout = itemView.findViewById(R.id.ll_personal_fax)
        fax = itemView.findViewById(R.id.tv_personal_fax_content)
        val officePlaceLayout: RelativeLayout = itemView.findViewById(R.id.ll_personal_office_place)
        officePlace = itemView.findViewById(R.id.tv_personal_office_place_content)
        duty = itemView.findViewById(R.id.tv_duty)
    }
}

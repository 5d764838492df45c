/*
 * Display side that receives loaded organization data and redraws on request.
 */
package app.contacts.holder.department;

import com.quaralia.app.v820.main.contact.bean.OrganizationBean;

public interface OrganizationView {
    void showOrganization(OrganizationBean data);
    void refreshView();
}

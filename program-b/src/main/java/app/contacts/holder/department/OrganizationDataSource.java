/*
 * Contract for loading an organization's sub-units and users through a callback, scoped by a
 * parent unit and a dimension that are set beforehand.
 */
package app.contacts.holder.department;

import com.quaralia.app.v820.main.contact.bean.OrganizationBean;

import app.core.network.callback.ResponseCallback;

public interface OrganizationDataSource {
    void loadOrganizations(ResponseCallback<OrganizationBean> callback, int cacheLoadingFlag);
    void setOuGuidAndDimensionGuid(String ouGuid, String dimensionGuid);

}

/*
 * Loads an organization structure through a remote data source and passes it to an
 * OrganizationView, with a PageFrame showing errors. The presenter creates its own data source in
 * the constructor, and setOuGuidAndDimensionGuid forwards the two ids to it. onDestroy clears the
 * frame and view, and each callback checks them for null before touching the UI.
 */
package com.quaralia.app.v820.main.contact.organizational;

import com.quaralia.app.v820.main.contact.bean.OrganizationBean;
import com.google.gson.JsonObject;

import app.contacts.holder.department.OrganizationDataSource;
import app.contacts.holder.department.OrganizationView;
import app.contacts.holder.department.OrganizationRemoteDataSource;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;

public class NextDepartmentPresenter implements INextDepartment.IPresenter {
    public PageFrame control;
    public OrganizationDataSource model;
    public OrganizationView view;

    public NextDepartmentPresenter(PageFrame control, OrganizationView view) {
        this.control = control;
        this.view = view;
        model = new OrganizationRemoteDataSource();
    }

    public PageFrame getControl() {
        return control;
    }

    @Override
    public void getDepartment() {
        // The trailing 1 is passed to loadOrganizations unchanged, and the response may arrive
        // after onDestroy has cleared view or control.
        model.loadOrganizations(new ResponseCallback<OrganizationBean>() {

            @Override
            public void onResponse(OrganizationBean organizationBean) {
                if (view != null){
                    view.showOrganization(organizationBean);
                }
            }

            @Override
            public void onFailure(int code, String message, JsonObject jo) {
                if (control != null){
                    control.hideLoading();
                    control.showError(message);
                }
                if (view != null){
                    // On failure the view still gets a showOrganization call, with null in place
                    // of data, followed by a refresh.
                    view.showOrganization(null);
                    view.refreshView();
                }
            }
        }, 1);
    }

    public OrganizationDataSource getModel() {
        return model;
    }

    public OrganizationView getView() {
        return view;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // Dropping both references makes any pending callback skip its UI calls, while the data
        // source is kept.
        if (control != null) {
            control = null;
        }
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void setOuGuidAndDimensionGuid(String ouGuid, String dimensionGuid) {
        model.setOuGuidAndDimensionGuid(ouGuid, dimensionGuid);
    }

}

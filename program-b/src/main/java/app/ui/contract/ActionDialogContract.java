/*
 * Host contract combining fragment and nav-bar hosting with view refresh, presenter access and an
 * empty-actions check.
 */
package app.ui.contract;

import app.ejs.page.EjsFragmentHost;
import applets.page.AppletsPage;
import ejs.midevik.ui.NavBarHost;

public interface ActionDialogContract extends EjsFragmentHost, NavBarHost {

    void refreshView();

    AppletsPage getPresenter2();

    boolean isActionsEmpty();

}

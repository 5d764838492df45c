/*
 * Presenter contract for browsing departments: set both guids, then request the data.
 */
package com.quaralia.app.v820.main.contact.organizational;

public interface INextDepartment {

    interface IPresenter {

    void setOuGuidAndDimensionGuid(String ouguid, String dimensionguid);

    void getDepartment();

    void start();

    void onDestroy();
}
}

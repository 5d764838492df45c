package com.belrebex.base.core;

/**
 * A screen that shows the state of a data load: a loading indicator and error messages.
 */
public interface LoadDataView {

    void showLoading();

    void hideLoading();

    void showError(String message);
}

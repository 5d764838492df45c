package com.belrebex.base.core;

/**
 * View side of a presenter that only needs the load states.
 */
public interface BaseView extends LoadDataView {
}

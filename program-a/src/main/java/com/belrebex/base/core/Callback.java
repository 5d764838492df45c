package com.belrebex.base.core;

/**
 * Something to run once a step (login, permission …) has succeeded.
 */
public interface Callback {

    void call();
}

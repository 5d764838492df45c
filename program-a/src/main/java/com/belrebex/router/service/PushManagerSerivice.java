package com.belrebex.router.service;

import android.app.Application;

/**
 * Push registration, looked up through the Router under the key "push".
 */
public interface PushManagerSerivice {

    void register(Application context);
}

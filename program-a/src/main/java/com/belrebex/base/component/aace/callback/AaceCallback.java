package com.belrebex.base.component.aace.callback;

import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Receives the reply of an asynchronous call (or a push from the server).
 */
public interface AaceCallback {
    void __process(ResponseNode node);
}

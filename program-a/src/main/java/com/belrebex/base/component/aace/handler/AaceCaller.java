package com.belrebex.base.component.aace.handler;

import com.belrebex.base.component.aace.AaceMgr;
import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Base of the protocol clients: calls a method of a server interface over the long connection.
 */
public class AaceCaller {

    /**
     * Sends the packed arguments and waits up to timeout ms for the reply.
     *
     * @param reconnect connect (or reconnect) first when the connection is not up; false uses the
     *                  socket as it is, as the key exchange does while connecting
     */
    protected ResponseNode invoke(String proxy, String method, byte[] data, int timeout, boolean reconnect) {
        return AaceMgr.get().invoke(proxy, method, data, timeout, reconnect);
    }

    /**
     * Queues the call; the reply, or the failure code, reaches callback on a worker thread.
     */
    protected boolean asyncCall(String proxy, String method, byte[] data, AaceCallback callback, int timeout, boolean reconnect) {
        return AaceMgr.get().asyncCall(proxy, method, data, callback, timeout, reconnect);
    }
}

/*
 * Adapts a Pandora get reply for subclasses: __process decodes the node into a fresh map through
 * PandoraClient.__unpackGet and passes the return code and that map to process, even when the code
 * signals an error.
 */
package com.belrebex.protocol.pandora;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;
import java.util.TreeMap;

public abstract class GetCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode node) {
        TreeMap<Long, ArrayList<PandoraResp>> __return_pandoras = new TreeMap<Long, ArrayList<PandoraResp>>();
        int retval = PandoraClient.__unpackGet(node, __return_pandoras);
        process(retval, __return_pandoras);
    }

    protected abstract void process(int retcode, TreeMap<Long, ArrayList<PandoraResp>> pandoras);
}

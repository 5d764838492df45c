/*
 * Turns a raw fieldList response into a typed callback: __process fills a fresh list through
 * SysDictionaryClient.__unpackFieldList and passes the resulting code and that list, which may be
 * only partly filled, to process.
 */
package com.belrebex.protocol.sysdictionary;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class FieldListCallback implements AaceCallback {
    public void __process(ResponseNode resp) {
        ArrayList<BaasDictionaryFieldDTO> fieldList_p = new ArrayList<>();
        process(SysDictionaryClient.__unpackFieldList(resp, fieldList_p), fieldList_p);
    }

    protected abstract void process(int retcode, ArrayList<BaasDictionaryFieldDTO> fieldList);
}

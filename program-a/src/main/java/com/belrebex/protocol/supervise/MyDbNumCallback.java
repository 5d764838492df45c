/*
 * Turns a raw myDbNum response into a typed callback: __process decodes it with
 * SuperviseClient.__unpackMyDbNum and passes the resulting code and daoAlarmNumber value to the
 * subclass's process.
 */
package com.belrebex.protocol.supervise;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableInteger;

public abstract class MyDbNumCallback implements AaceCallback {
    public void __process(ResponseNode resp) {
        MutableInteger daoAlarmNumber_p = new MutableInteger();
        process(SuperviseClient.__unpackMyDbNum(resp, daoAlarmNumber_p), daoAlarmNumber_p.get());
    }

    protected abstract void process(int retcode, int daoAlarmNumber);
}

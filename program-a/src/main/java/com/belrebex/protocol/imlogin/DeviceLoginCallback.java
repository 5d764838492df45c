/*
 * Turns a device-login response into a return code and a filled LoginStruct: __process unpacks the
 * node through IMLoginClient, then passes both to the subclass's process.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class DeviceLoginCallback implements AaceCallback
{
    protected abstract void process(int retcode, LoginStruct loginStruct);
    
    public void __process(ResponseNode node)
    {
        LoginStruct loginStruct = new LoginStruct();
        int retcode = IMLoginClient.__unpackDeviceLogin(node, loginStruct);
        process(retcode, loginStruct);
    }
}

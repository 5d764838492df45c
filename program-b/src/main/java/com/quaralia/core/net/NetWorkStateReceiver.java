/*
 * Network-change receiver that posts an EventMessage with code 8449 and records each change as a
 * type 5 log entry through the dailyrecords.provider.localOperation component action. Each entry
 * carries the user's display name, the device model, the app version code and a millisecond
 * timestamp. When the APN type is 1, it first asks the provider to upload stored logs and then
 * writes action 0. For other APN types, the action code comes from the operator type and the APN
 * type.
 */
package com.quaralia.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;

import app.component.manager.ComponentManager;
import d.j.g.event.EventMessage;
import app.common.AppContext;
import app.base.core.util.device.DeviceUtil;
import app.service2.ServiceLocator;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class NetWorkStateReceiver extends BroadcastReceiver {
    public Gson gson=new Gson();
    /**
     * Reused across broadcasts and cleared before each entry for an APN type other than 1 is
     * built.
     */
    public Map<String, String> logParams = new HashMap<String, String>();

    @Override
    public void onReceive(Context context, Intent intent) {
        int msg = DeviceUtil.getAPNType(context);
        int opertatetype= DeviceUtil.getOperateType(context);
        EventBus.getDefault().post(new EventMessage(8449));
        // Read on every broadcast, so each entry names the user signed in at that moment.
        String name=ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("displayname");
        String devicemodel = android.os.Build.MODEL;
        String version = String.valueOf(DeviceUtil.getVersionCode(AppContext.getApplication()));
        if (msg==1){
            Map upLoadedParams=new HashMap<String, String>();
            upLoadedParams.put("method","upload");
            //首先上传之前的日志
            ComponentManager.getInstance().callActionByName(context, "dailyrecords.provider.localOperation",upLoadedParams, null);
            // The same map is cleared and refilled for the log entry once the upload call returns.
            upLoadedParams.clear();
            upLoadedParams.put("name", name);
            upLoadedParams.put("devicemodel", devicemodel);
            upLoadedParams.put("action", "0");
            upLoadedParams.put("version", version);
            upLoadedParams.put("date",String.valueOf(System.currentTimeMillis()));
            Map params = new HashMap();
            params.put("method", "write");
            params.put("log", new Gson().toJson(upLoadedParams));
            params.put("type","5");
            ComponentManager.getInstance().callActionByName(context, "dailyrecords.provider.localOperation", params, null);

        }else {
            logParams.clear();
            logParams.put("name", name);
            logParams.put("devicemodel", devicemodel);
            logParams.put("version", version);
            logParams.put("date",String.valueOf(System.currentTimeMillis()));
            // Operator type 0 gives action 1 for APN types 2 to 4 and action 2 otherwise; type 1
            // gives 3 or 4, and type 2 gives 5 or 6. For example, operator type 1 with APN type 3
            // logs action 3. Any other operator type leaves action out of the entry.
            if (opertatetype==0){
                if (msg == 2 || msg == 3 || msg == 4) {
                    logParams.put("action", "1");
                }else {
                    logParams.put("action", "2");
                }
            }else if(opertatetype==1){
                if (msg == 2 || msg == 3 || msg == 4) {
                    logParams.put("action", "3");
                }else {
                    logParams.put("action", "4");
                }
            }else if(opertatetype==2){
                if (msg == 2 || msg == 3 || msg == 4) {
                    logParams.put("action", "5");
                }else {
                    logParams.put("action", "6");
                }
            }
            Map params = new HashMap();
            params.put("method", "write");
            params.put("log", gson.toJson(logParams));
            params.put("type","5");
            ComponentManager.getInstance().callActionByName(context, "dailyrecords.provider.localOperation", params, null);
        }

    }
}

/*
 * Listens for phone call state changes and drives PhoneService with caller details. When a call
 * rings, the number is searched in contacts through the component manager, and a match's display
 * name and unit name are passed to the service with the ringing state. When the line goes idle,
 * the service is started with the idle state; other states are ignored.
 */
package com.quaralia.app.presenter;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quaralia.app.service.PhoneService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.core.network.callback.ResponseCallback;
import app.component.manager.ComponentManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComingCallPresenter extends PhoneStateListener {
    public final Context context;

    public ComingCallPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Exceptions from the synchronous work, such as starting the service, are printed and
        // swallowed.
        try {
            switch (state) {
                // 电话等待接听
                case TelephonyManager.CALL_STATE_RINGING: {
                    // Empty numbers and numbers shorter than 11 characters end the handling
                    // without a search.
                    if (TextUtils.isEmpty(incomingNumber) || incomingNumber.length() < 11) {
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("method", "searchContactsWithKeyword");
                    params.put("keyword", incomingNumber);
                    // Only the first page, holding one entry, is requested, so at most one contact
                    // is used.
                    params.put("currentpageindex", "1");
                    params.put("pagesize", "1");

                    ComponentManager.getInstance().callActionByName(context, "contact.provider.localOperation", params, new ResponseCallback<JsonObject>() {
                        // Search failures are ignored, so the service is not started for this
                        // call.
                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject ext) {

                        }

                        @Override
                        public void onResponse(JsonObject jsonObject) {
                            // A missing "infolist" gives a null array, which Gson turns into a
                            // null list. Both that and an empty list leave p empty, so the service
                            // is not started.
                            JsonArray asJsonArray = jsonObject.getAsJsonArray("infolist");
                            Gson gson = new Gson();
                            List<Map<String, String>> memberList = gson.fromJson(asJsonArray, new TypeToken<List<Map<String, String>>>() {
                            }.getType());
                            String p = "";
                            if (memberList != null) {
                                if (!memberList.isEmpty()) {
                                    String displayName = memberList.get(0).get("displayname");
                                    String unitName = memberList.get(0).get("ouname");
                                    // Worked case: displayname "A" and ouname "B" give "A\nB", so
                                    // the two values end up on separate lines.
                                    p = displayName + "\n" + unitName;
                                }
                            }
                            if (!TextUtils.isEmpty(p)) {
                                PhoneService.startWithState(context, p, TelephonyManager.CALL_STATE_RINGING);
                            }
                        }
                    });


                    break;
                }
                // 通话结束或空闲
                case TelephonyManager.CALL_STATE_IDLE: {
                    // Idle is sent on every change to idle, whether or not a ringing call reached
                    // the service.
                    Intent intent = new Intent(context, PhoneService.class);
                    intent.putExtra("phoneState", TelephonyManager.CALL_STATE_IDLE);
                    context.startService(intent);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}

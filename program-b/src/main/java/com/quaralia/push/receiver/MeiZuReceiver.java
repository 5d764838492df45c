/*
 * Receives Meizu push callbacks and passes them on to the rest of the app. A pass-through message
 * goes out both as a package-scoped broadcast and as an EventBus event, while a notification
 * arrival goes out only as an event. Registration callbacks fetch the app token through
 * PushHelper, save it, and subscribe the Meizu push id under that token as alias, with app id and
 * key read from string resources.
 */
package com.quaralia.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.push.R;
import com.google.gson.JsonObject;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.tencent.android.mzpush.MZPushMessageReceiver;

import app.core.network.callback.ResponseCallback;
import app.core.push.helper.PushHelper;
import d.j.g.event.EventMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MeiZuReceiver extends MZPushMessageReceiver {


  /**
   * Same action string as the Xiaomi and Huawei handlers, so one listener receives messages from
   * every vendor.
   */
  private static final String PUSH_MESSAGE_ACTION = "com.quaralia.pushplugin.PUSH_MESSAGE";

  @Override
  public void onMessage(Context context, String s) {
    super.onMessage(context, s);
    Intent intent = new Intent(PUSH_MESSAGE_ACTION);
    // Setting the package limits delivery of the message text to receivers inside this app.
    intent.setPackage(context.getPackageName());
    intent.putExtra("PushMessage", s);
    context.sendBroadcast(intent);
    // Code 20481 marks a pass-through message and 20482 a notification arrival; the other vendor
    // handlers post the same codes with the text under "content".
    EventMessage message = new EventMessage(20481);
    Map<String, Object> params = new HashMap<>();
    params.put("content", s);
    message.params = params;
    EventBus.getDefault().post(message);
  }

  @Override
  public void onNotifyMessageArrived(Context context, String s) {
    super.onNotifyMessageArrived(context, s);
    EventMessage message = new EventMessage(20482);
    Map<String, Object> params = new HashMap<>();
    params.put("content", s);
    message.params = params;
    EventBus.getDefault().post(message);
  }

  @Override
  public void onRegister(final Context context, final String pushId) {
    super.onRegister(context, pushId);
    // The alias is the token response, not the push id: push id "abc" with token "t1" subscribes
    // alias "t1" for "abc".
    PushHelper.getToken(context, new ResponseCallback<String>() {
      @Override
      public void onResponse(String response) {
        PushHelper.saveToken(context, response);
        PushManager
                .subScribeAlias(context,
                        TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appid)) ? context.getString(R.string.push_meizu_appid)
                                : context.getString(R.string.epoint_push_meizu_appid),
                        TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appkey)) ? context.getString(R.string.push_meizu_appkey)
                                : context.getString(R.string.epoint_push_meizu_appkey), pushId, response);
      }

      // A failed token fetch is dropped silently, so nothing is saved and no alias is subscribed.
      @Override
      public void onFailure(int statusCode, String error, JsonObject extras) {

      }
    });


  }

  @Override
  public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    super.onRegisterStatus(context, registerStatus);
    // Same flow as onRegister, but the push id comes from the status object and switchPush follows
    // with the same credentials.
    PushHelper.getToken(context, new ResponseCallback<String>() {
      @Override
      public void onResponse(String response) {
        PushHelper.saveToken(context, response);

        PushManager.subScribeAlias(context, TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appid)) ? context.getString(R.string.push_meizu_appid)
                        : context.getString(R.string.epoint_push_meizu_appid),
                TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appkey)) ? context.getString(R.string.push_meizu_appkey)
                        : context.getString(R.string.epoint_push_meizu_appkey), registerStatus.getPushId(), response);
        // Runs only after the token is saved and the alias request is sent, so a failed token
        // fetch skips this call as well.
        PushManager.switchPush(context, TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appid)) ? context.getString(R.string.push_meizu_appid)
                        : context.getString(R.string.epoint_push_meizu_appid),
                TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appkey)) ? context.getString(R.string.push_meizu_appkey)
                        : context.getString(R.string.epoint_push_meizu_appkey), registerStatus.getPushId(), 0, true);

      }

      @Override
      public void onFailure(int statusCode, String error, JsonObject extras) {

      }
    });
  }
}

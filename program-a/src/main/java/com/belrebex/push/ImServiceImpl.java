package com.belrebex.push;

import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.router.service.ImService;
import com.sankuai.waimai.router.annotation.RouterService;

/**
 * The IM entry points of the app: a tapped vendor push (MiPushReceiver) opens the main screen the
 * way the app's own chat notifications do (PushManager.notifyMessage): launch type chat, with the
 * conversation (cid: the sender or group, its type and name), which MainActivity.startFromPush
 * routes.
 */
@RouterService(interfaces = ImService.class, key = "app", singleton = true)
public class ImServiceImpl implements ImService {

    @Override
    public void startPushActivity(Context context, int type, String from, String name, String extra) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MainActivity.KEY_LAUNCH, MainActivity.LAUNCH_TYPE_CHAT);
        intent.putExtra("cid", from);
        intent.putExtra("type", type);
        intent.putExtra("chatname", name);
        intent.putExtra("action", extra);
        context.startActivity(intent);
    }
}

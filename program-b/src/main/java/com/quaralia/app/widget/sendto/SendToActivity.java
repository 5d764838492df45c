package com.quaralia.app.widget.sendto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.pagerouter.annotation.Route;

import app.factory.PoolHolder;
import app.sendto.SendToManager;
import app.util.ImPluginManager;

/**
 * 发送到：把外部分享进来（或我的文件里选中）的文件发给选中的人员或群聊。
 * The chooser is the person picker with the send-to main list; the chosen targets and the file go to
 * the IM plugin. With no IM plugin the file is saved into "my files" instead.
 */
@Route(path = "/activity/sendto")
public class SendToActivity extends ChoosePersonActivity {

    public static void go(Context context) {
        Intent intent = new Intent(context, SendToActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same page, entering from the bottom as the picker leaves (see ChoosePersonActivity.finish).
     */
    public static void openSlideUp(Activity activity) {
        go(activity);
        activity.overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        boolean fromOutside = TextUtils.equals(intent.getAction(), Intent.ACTION_SEND);
        if (fromOutside) {
            // 外部应用分享进来的文件：先取得可读的本地路径
            SendToManager.getInstance().resolveSendIntent(intent);
        }
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        if (fromOutside && !SendToManager.getInstance().isAppRunning(this)) {
            // The app is not started yet: go through its start (login, lock) with the file pending.
            SendToManager.getInstance().startSendToPage(this);
        } else if (!ImPluginManager.getInstance().hasPlugin()) {
            // 没有IM插件时只能保存到我的文件
            SendToManager.getInstance().openFileManager(this);
        }
    }

    /**
     * The picker's presenter is swapped for the send-to one before the picker reads its config.
     */
    @Override
    public void initBuilder() {
        presenter = (IChoosePerson.IPresenter) PoolHolder.presenterPool.create("SendToPresenter",
                this, pageControl);
        ChoosePersonBuilder builder = ChoosePersonBuilder.fromActivity(this);
        builder.chatGroupEnable = true;
        builder.applyDefaults();
        config = builder;
    }
}

/*
 * Handles the "/func/auth" route by resolving a Context from the caller, opening AuthActivity and
 * copying every extra of the given Bundle into the intent. If no Context can be resolved, nothing
 * is started. A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android
 * requires for starting an activity outside an activity task.
 */
package com.quaralia.valvirio.route.func;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralia.pagerouter.annotation.Func;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.core.template.IFunc;
import com.quaralia.valvirio.features.auth.view.AuthActivity;

import app.util.ContextHelper;

/**
 * 授权：打开授权页，参数（appkey）原样传入
 */
@Func(path = "/func/auth")
public class AuthFunc implements IFunc {
    @Override
    public void invoke(Object source, AbsMate meta, Bundle param) {
        Context context = ContextHelper.getContext2(source);
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (param != null) {
            intent.putExtras(param);
        }
        context.startActivity(intent);
    }
}

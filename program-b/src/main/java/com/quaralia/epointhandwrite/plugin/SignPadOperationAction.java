/*
 * Handles a component call by turning its string parameters into stored settings and Intent
 * extras, then starting one of two signing Activities for a result. Settings that later code reads
 * back (folder, stroke width, placement, placement mode) go to KeyValueStore. Per-call options
 * (remind text, isopaque, showwhiteboard) travel only on the Intent. Invalid params end in
 * dataError instead.
 */
package com.quaralia.epointhandwrite.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quaralia.epointhandwrite.EpointSignMenuActivity;
import com.quaralia.epointhandwrite.EpointSignPadActivity;
import com.quaralia.epointhandwrite.util.SignPad;
import com.google.gson.JsonObject;

import app.storage.KeyValueStore;
import app.core.network.callback.ResponseCallback;
import app.common2.StringUtils;
import app.component.ComponentAction;

import java.util.Map;

public class SignPadOperationAction extends ComponentAction {

    /**
     * 功  能：SignPad服务，提供手写板操作方法
     * 参  数：
     *          method 方法名：goHandWritePage/goEntrancePage
     *          requestcode：请求码，默认为(1235/1234);
     *          remind 提示信息；
     *          showwhiteboard:是否默认显示白板；
     *          isopaque:是否以全屏显示白板；
     *          strokewidth：笔迹线条粗细；
     *          signorientation:签名放置的位置
     *          orientationMode：签名框显示层级；
     *          directory:签名存储的文件夹
     */
    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (checkNotNull(params, callback)) {
                Intent intent = new Intent();
                String method = params.get("method");
                String requestCode1 = params.get("requestcode");
                // -10000 marks that no requestcode was given, and only then is the method's
                // default used. For example, goHandWritePage without requestcode starts with 1235,
                // and goEntrancePage with 1234.
                int requestCode = -10000;
                if(params.containsKey("requestcode")){
                    // A present key replaces the marker with toIntOrDefault's result, whose
                    // default here is 0.
                    requestCode = StringUtils.toIntOrDefault(requestCode1, 0);
                }
                if(params.containsKey("directory")){
                    // getAlbumStorageDir uses this folder only if it exists.
                    KeyValueStore.putString(SignPad.SIGN_FOLDER_PATH, params.get("directory"));
                }
                if(params.containsKey("strokewidth")){
                    // Stored one above the given value: strokewidth "3" is saved as "4", the width
                    // initDefaultPaintWidth later returns. A non-integer value makes
                    // Integer.parseInt throw NumberFormatException.
                    KeyValueStore.putString(SignPad.SIGN_PAINT_WIDTH, String.valueOf(Integer.parseInt(params.get("strokewidth")) + 1));
                }
                if(params.containsKey("signorientation")){
                    KeyValueStore.putString(SignPad.SIGN_ORITATION, params.get("signorientation"));
                }
                if(params.containsKey("orientationMode")){
                    KeyValueStore.putString(SignPad.SIGN_ORIENTATION_MODE, params.get("orientationMode"));
                }
                //提示信息
                if(params.containsKey("remind")){
                    intent.putExtra(SignPad.SIGN_REMIND_INFO, params.get("remind"));
                }
                //是否全屏显示白板
                if(params.containsKey("isopaque")){
                    intent.putExtra(SignPad.SIGN_ISOPAQE, params.get("isopaque"));
                }
                //是否默认显示白板
                if(params.containsKey("showwhiteboard")){
                    intent.putExtra(SignPad.SIGN_WHITEBOARD_FIRST,params.get("showwhiteboard"));
                }
                // The casts need an Activity context. Any other method name starts nothing, and
                // the callback is not called on either started branch here.
                if(SignPad.METHOD_SIGNPAD.equals(method)){
                    intent.setClass(context, EpointSignPadActivity.class);
                    ((Activity)context).startActivityForResult(intent,(requestCode == -10000?SignPad.CODE_SIGNPAD:requestCode));
                }else if(SignPad.METHOD_SIGNMENU.equals(method)){
                    intent.setClass(context, EpointSignMenuActivity.class);
                    ((Activity)context).startActivityForResult(intent,(requestCode == -10000?SignPad.CODE_SIGNMENU:requestCode));
                }
        } else {
            dataError(callback);
        }

    }

}

/*
 * Opens native screens on behalf of web pages. Each invoke reads a method name from the parameter
 * map and routes to a download screen, contact detail, the file manager, a file or person picker,
 * file preview, login, a web view, the personal center, or an application entrance built from the
 * parameters. The three-argument invoke uses the Context as the launching host, while the overload
 * with an extra object launches pickers from a Fragment. Unrecognised methods and calls missing
 * required values go to dataError. Flag parameters count as true only when they equal the string
 * 1.
 */
package app.bridge;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quaralia.app.R;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.view.DownloadActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.app.widget.previewfile.PreviewFileActivity;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import app.common2.StringUtils;
import app.component.ComponentAction;
import app.core.network.callback.ResponseCallback;
import app.util.ContextHelper;
import app.util.VersionUtils;
import app.display.locale.PageNavigator;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地页面处理
 */
public class NativePageHandler extends ComponentAction {

    /**
     * Shared converter used by openAppWithSettings to turn the params JSON string into a string
     * map.
     */
    public final Gson gson = new Gson();

    /**
     * 打开应用详情
     *
     * @param params 应用参数
     */
    public final void openAppWithSettings(Context context, Map<String, String> params) {
        // Every value is read from the same map invoke received. Missing or empty text fields
        // become empty strings, except applicationguid, which is passed through even when null.
        String type = params.get("type");
        String h5 = params.get("h5");
        String android = params.get("android");
        String mp = params.get("mp");
        String minih5 = params.get("minih5");
        String anparams = params.get("params");
        String applicationguid = params.get("applicationguid");
        ApplicationBean bean = new ApplicationBean();
        bean.setApplicationtype(TextUtils.isEmpty(type) ? "" : type);
        bean.setH5(TextUtils.isEmpty(h5) ? "" : h5);
        bean.setAndroid(TextUtils.isEmpty(android) ? "" : android);
        // The mini-program entry prefers mp, then minih5, then an empty string; for example, mp
        // empty and minih5 x gives x.
        bean.setMinih5(TextUtils.isEmpty(mp) ? TextUtils.isEmpty(minih5) ? "" : minih5 : mp);
        bean.setApplicationguid(applicationguid);
        Map<String, String> paramsMap = new HashMap<>();
        // params is expected to be a JSON object whose values are strings; when it is absent the
        // bean gets no params. JsonParser throws on malformed text, and that exception leaves this
        // method before the entrance opens.
        if (!TextUtils.isEmpty(anparams)) {
            JsonElement jsonElement = JsonParser.parseString(anparams);
            Type type1 = new TypeToken<Map<String, String>>() {
            }.getType();

            paramsMap = gson.fromJson(jsonElement, type1);
            bean.setParams(paramsMap);
        }
        // The extra parameter map handed to ContextHelper is always empty here; the page's own
        // parameters travel inside the bean.
        Map<String, String> param = new HashMap<>();
        ContextHelper.getInstance().openEntranceWithParams(context, context, bean, param);
    }

    /**
     * 打开个人中心
     *
     * @param context
     */
    public final void openPersonalCenter(Context context) {
        // Only the main screen can open its personal center; from any other context the call does
        // nothing.
        if (context instanceof MainActivity) {
            ((MainActivity) context).openPersonalCenter();
        }
    }

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (checkNotNull(params, callback)) {
            // All possible keys are read up front whatever the method, so most of these stay null
            // for any one call.
            final String method = params.get("method");
            String userGuid = params.get("userguid");
            String sequenceId = params.get("sequenceid");
            String url = params.get("url");
            String fileName = params.get("filename");
            String type = params.get("type");
            String redownload = params.get("redownload");
            String autoOpen = params.get("autoopen");
            String autoStart = params.get("autostart");
            String requestCode = params.get("requestcode");
            String isSingle = params.get("issingle");
            String selectedUsers = params.get("selectedusers");
            String selectedOus = params.get("selectedous");
            String unableUsers = params.get("unableselectusers");
            String ouMode = params.get("isouonly");
            String path = params.get("path");
            String title = params.get("title");
            String isGroupEnable = params.get("isgroupenable");
            String maxChooseCount = params.get("maxchoosecount");
            String multi = params.get("multi");
            String custom = params.get("custom");
            String previewurl = params.get("previewurl");
            String downloadurl = params.get("downloadurl");
            String orientation = params.get("orientation");
            String attachguid = params.get("attachguid");
            String ismsgonly = params.get("ismsgonly");
            if ("goDownloadFile".equalsIgnoreCase(method)) {
                // A download needs at least a url. The three 1-flags control re-download,
                // automatic open and automatic start.
                if (checkNotNull(url, callback)) {
                    DownloadActivity.go(context, attachguid, url, fileName, type, TextUtils.equals(redownload, "1"),
                            TextUtils.equals(autoOpen, "1"), TextUtils.equals(autoStart, "1"), previewurl);
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                }
            } else if ("goContactDetail".equalsIgnoreCase(method)) {
                // Either identifier is enough; the request is rejected only when both are missing.
                if (userGuid == null && sequenceId == null) {
                    dataError(callback);
                } else {
                    // Contact module version 7 uses a different detail route. Both routes get the
                    // same two extras and the same slide-in transition.
                    if (VersionUtils.getContactVersion() == 7) {
                        PageRouter.getsInstance().build("/activity/ContactDetailActivity")
                                .withString("userguid", userGuid)
                                .withString("sequenceid", sequenceId)
                                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                                .navigation(context);
                    } else {
                        PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity")
                                .withString("userguid", userGuid)
                                .withString("sequenceid", sequenceId)
                                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                                .navigation(context);
                    }
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                }
            } else if ("goShowDownloadFile".equalsIgnoreCase(method)) {
                FileManageActivity.go(context, path, title);
                if (callback != null) {
                    callback.onResponse(null);
                }
            } else if ("goSelectDownloadFile".equalsIgnoreCase(method) && context instanceof Activity) {
                FileChoose2Activity.startChooser((Activity) context, StringUtils.toIntOrDefault(multi, 0), false, StringUtils.toIntOrDefault(requestCode, 0));
            } else if ("goSelectPerson".equalsIgnoreCase(method) && context instanceof Activity) {
                // The person picker is configured entirely from page values. The selected,
                // disabled and org-unit lists and the custom filter are passed as raw strings, and
                // sub-units are always shown. startForResult then launches it with the converted
                // request code.
                ChoosePersonActivity.ChoosePersonBuilder builder = ChoosePersonActivity.ChoosePersonBuilder.fromActivity((Activity) context);
                builder.setSingleSelect(TextUtils.equals("1", isSingle));
                builder.setOuMode(TextUtils.equals("1", ouMode));
                builder.setGroupEnable(TextUtils.equals("1", isGroupEnable));
                builder.setMaxCount(maxChooseCount);
                builder.setSelectedUserGuids(selectedUsers);
                builder.setSelectedOuGuids(selectedOus);
                builder.setUnableUserGuids(unableUsers);
                builder.setShowSubOu(true);
                builder.setMsgOnly(TextUtils.equals("1", ismsgonly));
                builder.setCustomFilter(custom);
                builder.startForResult(StringUtils.toIntOrDefault(requestCode, 0));
            } else if ("goPreview".equalsIgnoreCase(method)) {
                // The preview, login, link-card, personal-center and settings branches return
                // without calling callback.
                PreviewFileActivity.go(context, previewurl, fileName, downloadurl, orientation, true);
            } else if ("goLogin".equalsIgnoreCase(method)) {
                PageRouter.getsInstance().build("/activity/loginaccount").navigation();
            } else if ("ccimopenlinkcard".equalsIgnoreCase(method)) {
                final String pageUrl = params.get("pageUrl");
                // The link card opens from the process-wide lifecycle owner rather than from
                // context. It reads its address from the camel-case key pageUrl, unlike the
                // lower-case keys above.
                final LifecycleOwner activity = ProcessLifecycleOwner.get();
                PageNavigator.INSTANCE.openUrlInWebView(activity, pageUrl);
            } else if ("openPersonalCenter".equalsIgnoreCase(method)) {
                openPersonalCenter(context);
            } else if ("jumpToWithSetting".equalsIgnoreCase(method)) {
                openAppWithSettings(context, params);
            } else {
                dataError(callback);
            }
        }
    }

    /**
     * Fragment-hosted variant: for either method, object must be a platform Fragment, otherwise
     * the request goes to dataError.
     */
    @Override
    public void invoke(Context context, Map<String, String> params, Object object, ResponseCallback<JsonObject> callback) {
        if (checkNotNull(params, callback)) {
            String method = params.get("method");
            String isSingle = params.get("issingle");
            String ouMode = params.get("isouonly");
            String selectedUsers = params.get("selectedusers");
            String selectedOus = params.get("selectedous");
            String unableUsers = params.get("unableselectusers");
            String requestCode = params.get("requestcode");
            String isGroupEnable = params.get("isgroupenable");
            String maxChooseCount = params.get("maxchoosecount");
            String ismsgonly = params.get("ismsgonly");
            String custom = params.get("custom");

            // Mirrors the settings of the Activity branch in the other invoke, apart from the
            // sub-unit option, but builds the picker from the fragment.
            if ("goSelectPerson".equalsIgnoreCase(method) && object instanceof Fragment) {
                ChoosePersonActivity.ChoosePersonBuilder builder = ChoosePersonActivity.ChoosePersonBuilder.fromFragment((Fragment) object);
                builder.setSingleSelect(TextUtils.equals("1", isSingle));
                builder.setOuMode(TextUtils.equals("1", ouMode));
                builder.setGroupEnable(TextUtils.equals("1", isGroupEnable));
                builder.setMaxCount(maxChooseCount);
                builder.setSelectedUserGuids(selectedUsers);
                builder.setSelectedOuGuids(selectedOus);
                builder.setUnableUserGuids(unableUsers);
                builder.setMsgOnly(TextUtils.equals("1", ismsgonly));
                builder.setCustomFilter(custom);
                builder.startForResult(StringUtils.toIntOrDefault(requestCode, 0));
            } else if ("goSelectDownloadFile".equalsIgnoreCase(method) && object instanceof Fragment) {
                // From a fragment, the file branch opens the system file picker rather than the
                // in-app chooser.
                FileChoose2Activity.startSystemFilePicker(((Fragment) object), StringUtils.toIntOrDefault(requestCode, 0));
            } else {
                dataError(callback);
            }
        }
    }
}

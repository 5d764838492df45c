/*
 * Callback for the sync request started from ComingCallSettingActivity; both outcomes hide the
 * activity's loading indicator and show a toast. On success it reads "key_lastSynTime" from the
 * activity's config store, normalises it to DATE_PATTERN, stores it in activity.lastSyncTime and
 * shows it in synTimeText.
 */
package app.fragment;

import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.view.ComingCallSettingActivity;
import com.google.gson.JsonObject;

import app.common2.DateUtils;
import app.core.network.callback.ResponseCallback;

/**
 * 来电设置回调.
 */
public class ComingCallSettingCallback implements ResponseCallback<JsonObject> {
    public final ComingCallSettingActivity activity;

    public ComingCallSettingCallback(ComingCallSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * 成功回调方法.
     */
    @Override
    public void onResponse(JsonObject jsonObject) {
        activity.hideLoading();
        activity.toast(activity.getString(R.string.org_syn_success));
        String lastSynTime = ComingCallSettingActivity.getConfigStore( activity).getValue("key_lastSynTime");
        // The stored string is parsed and re-formatted with the same DATE_PATTERN, so the shown
        // text follows that pattern.
        activity.lastSyncTime = DateUtils.format2(DateUtils.parse(lastSynTime, DateUtils.DATE_PATTERN), DateUtils.DATE_PATTERN);
        activity.binding.synTimeText.setText(activity.lastSyncTime);
    }

    /**
     * 失败回调方法.
     */
    @Override
    public void onFailure(int i, String s, JsonObject jsonObject) {
        activity.hideLoading();
        // A null or empty server message falls back to the generic org_syn_fail text.
        activity.toast(TextUtils.isEmpty(s) ? activity.getString(R.string.org_syn_fail) : s);
    }
}

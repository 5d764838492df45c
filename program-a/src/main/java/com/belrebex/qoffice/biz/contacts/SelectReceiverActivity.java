/*
 * Opens the person picker as its own screen class with the same extras and the same behaviour,
 * inherited whole from SelectPersonActivity. Each starter here passes this class to intent(), adds
 * the caller's modes and opens it through start(), so the people passed in start ticked. The
 * result is the parent's "userList".
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;

/**
 * The picker opened on the receivers already chosen: they start ticked and can be taken back or
 * added to; the result is the same "userList".
 */
public class SelectReceiverActivity extends SelectPersonActivity {

    /**
     * Starts at the organisation with the given receivers ticked and no root departments.
     */
    public static void startCommonActivityForResult(Context context, int flag, int count, int selectMeType, long orgId,
                                                    String orgName, int type, ArrayList<UserVo> selected, int requestCode) {
        Intent intent = intent(context, SelectReceiverActivity.class, orgId, count, selected, null);
        intent.putExtra("orgName", orgName);
        intent.putExtra("flag", flag);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("type", type);
        start(context, intent, requestCode);
    }

    public static void startOrgBranchActivityForResult(Context context, long orgId, String orgName, ArrayList<Long> branchIds,
                                                       int flag, int count, int selectMeType, int type, ArrayList<UserVo> selected,
                                                       int requestCode, long zbUid, long zbId) {
        // Like the parent's method of the same name, but it opens this class. Being static, it
        // hides the parent's method only when called through this class.
        Intent intent = intent(context, SelectReceiverActivity.class, orgId, count, selected, branchIds);
        intent.putExtra("orgName", orgName);
        intent.putExtra("flag", flag);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("type", type);
        intent.putExtra("zbUid", zbUid);
        intent.putExtra("zbId", zbId);
        start(context, intent, requestCode);
    }

    public static void startOrgBranchActivityForResult(Context context, long orgId, String orgName, ArrayList<Long> branchIds,
                                                       int flag, int count, int selectMeType, int type, ArrayList<UserVo> selected,
                                                       int requestCode) {
        // Passes 0 for zbUid and zbId.
        startOrgBranchActivityForResult(context, orgId, orgName, branchIds, flag, count, selectMeType, type, selected, requestCode, 0, 0);
    }
}

package com.belrebex.qoffice.biz.contacts.selectperson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;

import java.util.ArrayList;

/**
 * Picks people and departments together for a web page (selectuserandbranch): the department
 * picker with each department's members listed under it. The people go back as "userList" (a
 * list of UserVo), the departments as "branchList" (a list of BranchVo).
 */
public class SelectPersonNewActivity extends SelectDepartActivity {

    public static void startActivity(Context context, int type, long orgId, boolean single, int requestCode) {
        Intent intent = new Intent(context, SelectPersonNewActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orgId", orgId);
        intent.putExtra("single", single);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean withUsers() {
        return true;
    }

    @Override
    protected Intent result() {
        Intent data = new Intent();
        IntentWrapper.putExtra(data, "userList", new ArrayList<>(mUsers.values()));
        IntentWrapper.putExtra(data, "branchList", new ArrayList<>(mBranches.values()));
        return data;
    }
}

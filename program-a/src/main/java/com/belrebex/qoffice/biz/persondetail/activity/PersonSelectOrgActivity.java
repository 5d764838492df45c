/*
 * Builds a plain ListView in code that shows the name AccountManager gives for each id in
 * "orgIds"; tapping a row returns that row's id as "select_org_id" and closes. Names are added in
 * the same order as the ids, so a row's position is also its index in orgIds.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks which of a person's organisations the details show; returns "select_org_id".
 */
public class PersonSelectOrgActivity extends SwipeBackActivity {

    public static void startActivity(Activity activity, long orgId, ArrayList<Long> orgIds) {
        Intent intent = new Intent(activity, PersonSelectOrgActivity.class);
        intent.putExtra("orgId", orgId);
        // An ArrayList is Serializable, which is why onCreate reads it back with
        // getSerializableExtra.
        intent.putExtra("orgIds", orgIds);
        // The request code is fixed at 1002, so the caller has to check for that value in
        // onActivityResult.
        activity.startActivityForResult(intent, 1002);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Long> orgIds = (List<Long>) getIntent().getSerializableExtra("orgIds");
        List<String> names = new ArrayList<>();
        // Without the extra the list has no rows, so the click handler, which indexes orgIds,
        // never runs.
        if (orgIds != null) {
            for (Long id : orgIds) {
                names.add(AccountManager.getInstance().getOrgNameByOid(id));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // The tapped position picks the id at the same index, e.g. a tap on the second row
            // returns orgIds.get(1).
            data.putExtra("select_org_id", orgIds.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(list);
    }
}

/*
 * Lists earlier scan texts stored in SearchHistory under the "scan" type and returns the one the
 * user picks as SCAN_RESULT with RESULT_OK. requestData rebuilds the shared data list from
 * storage, and the SimpleAdapter binds each map's "text" entry to a row. A long press offers
 * delete, copy and share for the same list. The menu and pull-to-refresh are turned off.
 */
package com.quaralia.ui.component.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;

import com.quaralia.ui.R;
import com.quaralia.ui.component.template.listview.FrmListActivity;

import app.storage.SearchHistory;
import app.common2.AppUtils;
import app.dialog.DialogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

@Deprecated
public class ScanHistoryActivity extends FrmListActivity {
    /**
     * Must match the type that ScanCaptureActivity passes to SearchHistory.saveRecord.
     */
    public static final String SEARCH_TYPE = "scan";
    /**
     * Backs the adapter; each entry holds the single key "text".
     */
    public List<Map<String, String>> data = new ArrayList<Map<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.scan_history_title));
        setMenuEnable(false);
        setRefreshEnable(false);
    }

    /**
     * There is no model type or network call; the list is filled locally in requestData.
     */
    @Override
    public Type getListModelType() {
        return null;
    }

    @Override
    public BaseAdapter getAdapter() {
        return new SimpleAdapter(this, data, android.R.layout.simple_list_item_1, new String[]{"text"},
                new int[]{android.R.id.text1});
    }

    @Override
    public void onListItemClick(View v, int position) {
        Intent intent = new Intent();
        // Returned under the key that ScanCaptureActivity reads for request code 0.
        intent.putExtra(ScanCaptureActivity.SCAN_RESULT, data.get(position).get("text"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onListItemLongClick(View v, int position) {
        DialogUtils.showSimpleListDialog(this, new String[]{getString(R.string.delete), getString(R.string.copy), getString(R.string.send)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read before the switch because delete removes the entry at this
                // position.
                String text = data.get(position).get("text");
                switch (which) {
                    case 0:
                        // Delete changes only the in-memory list and makes no SearchHistory call
                        // here.
                        data.remove(position);
                        listViewControl.setData(data);
                        refreshAdapter();
                        break;
                    case 1:
                        AppUtils.copyToClipboard(ScanHistoryActivity.this, text);
                        break;
                    case 2:
                        // Shares the text as plain text through the system chooser.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.send)));
                        break;
                }
            }
        });
    }

    @Override
    public void requestData(boolean isRefresh) {
        // Cleared first so that repeated loads do not duplicate rows.
        data.clear();
        List<String> recentKeywordList = SearchHistory.getRecentKeywords(SEARCH_TYPE);
        for (String keyword : recentKeywordList) {
            Map<String, String> map = new HashMap<>();
            map.put("text", keyword);
            data.add(map);
        }
        listViewControl.setData(data);
        refreshAdapter();
    }

    @Override
    public Call<ResponseBody> getCall() {
        return null;
    }
}

/*
 * Lets the user edit the FilterData rows passed in the "data" extra and then hands the same list
 * back. onCreate adds one title per row. A time row then gets a read-only text, and any other row
 * gets one check box per item. Each box edits that row's selected index list in place. Confirm
 * returns the list with RESULT_OK and finishes, so the caller receives it in onActivityResult
 * under the request code it passed to startActivityFromFragment.
 */
package com.belrebex.qoffice.biz.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.filter.model.FilterData;
import com.belrebex.uban.R;

import java.io.Serializable;
import java.util.List;

/**
 * Edits a list of FilterData and returns it as the "result" extra (read with IntentWrapper).
 */
public class BaseFilterActivity extends AppBaseActivity {

    /**
     * Shared by onCreate and onConfirm. The check box listeners change these objects directly, so
     * onConfirm returns the edits without rebuilding anything.
     */
    private List<FilterData> mFilterDataList;

    public static void startActivityFromFragment(Fragment fragment, List<FilterData> dataList, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), BaseFilterActivity.class);
        IntentWrapper.putExtra(intent, "data", dataList);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_filter);
        mFilterDataList = (List<FilterData>) IntentWrapper.getExtra(getIntent(), "data");
        LinearLayout container = findViewById(R.id.filter_container);
        for (FilterData data : mFilterDataList) {
            TextView title = new TextView(this);
            title.setText(data.getTitle());
            container.addView(title);
            if (data.getType() == FilterData.TYPE_TIME) {
                TextView time = new TextView(this);
                // A begin of 0 or less means no range is set, and the text is left empty.
                // Otherwise both ends are shown as hour and minute, joined by a dash.
                time.setText(data.getBegin() > 0 ? TimeUtils.getHourAndMin(data.getBegin()) + "-" + TimeUtils.getHourAndMin(data.getEnd()) : "");
                container.addView(time);
            } else {
                for (int i = 0; i < data.getItems().size(); i++) {
                    final int index = i;
                    CheckBox box = new CheckBox(this);
                    box.setText(data.getItems().get(i));
                    box.setChecked(data.getSelected().contains(i));
                    box.setOnCheckedChangeListener((b, checked) -> {
                        // Removes by value, not by position, then adds the index back only when
                        // checked. This keeps each index in the list at most once: checking item 2
                        // removes 2 and adds 2, leaving [2].
                        data.getSelected().remove(Integer.valueOf(index));
                        if (checked) {
                            data.getSelected().add(index);
                        }
                    });
                    container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
        Button confirm = findViewById(R.id.filter_confirm);
        confirm.setOnClickListener(this::onConfirm);
    }

    private void onConfirm(View view) {
        Intent data = new Intent();
        IntentWrapper.putExtra(data, "result", (Serializable) mFilterDataList);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}

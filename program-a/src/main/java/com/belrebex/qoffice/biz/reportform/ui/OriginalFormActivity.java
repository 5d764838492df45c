/*
 * Shows a report's title and its table as plain text, one TextView per row. The title arrives as
 * the "title" intent extra, while the rows are read from the static sTableData, which a caller has
 * to set before this screen is created.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

import java.util.List;

/**
 * A report's table as it was filled in (原始表单); the rows come through sTableData.
 */
public class OriginalFormActivity extends SwipeBackActivity {

    /**
     * Static, so it outlives any one screen and is never cleared here: a later open shows whatever
     * was assigned last. A null value shows the title with no rows.
     */
    public static List<List<String>> sTableData;

    public static void startActivity(Context context, String title) {
        Intent intent = new Intent(context, OriginalFormActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_original_form);
        ((TextView) findViewById(R.id.original_form_title)).setText(getIntent().getStringExtra("title"));
        LinearLayout table = findViewById(R.id.original_form_table);
        if (sTableData != null) {
            for (List<String> row : sTableData) {
                TextView line = new TextView(this);
                // Cells are joined in order with " | ", so a row ["a", "b"] shows as "a | b".
                line.setText(TextUtils.join(" | ", row));
                table.addView(line);
            }
        }
    }
}

/*
 * Shows the recent keywords stored for one search type as clickable text chips, packed left to
 * right into rows that wrap at the screen width. The constructor inflates the child views, reads
 * the type from an XML attribute, records the screen width, and then loads. loadRecords fetches
 * the list from SearchHistory, and showRecords rebuilds the rows from it. A null searchType turns
 * every load, show and clear into a no-op. A chip click passes its trimmed text to the listener,
 * and the clear icon deletes the stored records for the type.
 */
package com.quaralia.ui.component.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.ui.R;

import app.common.util.ScreenUtils;
import app.storage.SearchHistory;

import java.util.List;

public class SearchRecordView extends LinearLayout
{
    /**
     * Null until set by the XML attribute or by setSearchType; while null, no history is read,
     * shown or deleted.
     */
    public String searchType;

    /**
     * Read once at construction; a chip moves to a new row when the row would pass this width
     * minus 40.
     */
    public int screenWidth;
    public LinearLayout recordContainer;
    public TextView titleView;
    public ImageView clearView;
    /**
     * Stays null until loadRecords runs with a type set; addRecord and clearHistory use it
     * directly, so they need a load to have happened first.
     */
    public List<String> records;
    public SearchRecordListener listener;

    public interface SearchRecordListener
    {
        void onRecordClick(String record);
    }

    public void setSearchRecordListener(SearchRecordListener listener)
    {
        this.listener = listener;
    }

    public SearchRecordView(Context context)
    {
        this(context, null);
    }

    public SearchRecordView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * initViews and screenWidth must come before loadRecords, because showRecords fills
     * recordContainer and compares against screenWidth.
     */
    public SearchRecordView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchRecordView);
        // getString returns null when the attribute is absent, so the loadRecords below then does
        // nothing; a type set later needs its own loadRecords call.
        searchType = typedArray.getString(R.styleable.SearchRecordView_searchType);
        typedArray.recycle();
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        loadRecords();
    }

    public void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.frm_search_record_view, this);
        titleView = findViewById(R.id.tv_title);
        clearView = findViewById(R.id.iv_clear);
        recordContainer = findViewById(R.id.ll_container);
        clearView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                clearHistory();
            }
        });
    }

    public void loadRecords()
    {
        if (searchType != null)
        {
            // Replaces the cached list with what storage returns for the type.
            records = SearchHistory.getRecentKeywords(searchType);
            showRecords();
        }
    }

    public void showRecords()
    {
        if (searchType != null)
        {
            if (records != null && !records.isEmpty())
            {
                // Rows are rebuilt from scratch, so repeated calls never duplicate chips.
                recordContainer.removeAllViews();
                // An UNSPECIFIED spec with size 0 lets each view report its natural width without
                // a parent limit.
                int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                for (String record : records)
                {
                    LinearLayout currentRow = null;
                    if (recordContainer.getChildCount() > 0)
                    {
                        currentRow = (LinearLayout) recordContainer.getChildAt(recordContainer.getChildCount() - 1);
                        // The last row is measured again on every pass because the chip added in
                        // the previous pass changed its width.
                        currentRow.measure(measureSpec, measureSpec);
                    }
                    TextView recordView = createRecordView(record);
                    // For example, with screenWidth 1080 the limit is 1040; a row 900 wide and a
                    // chip 200 wide give 1100, so the chip starts a new row, while a chip 120 wide
                    // would fit at 1020.
                    recordView.measure(measureSpec, measureSpec);
                    // 当前行放不下时另起一行
                    if (currentRow == null || recordView.getMeasuredWidth() + currentRow.getMeasuredWidth() > screenWidth - 40)
                    {
                        currentRow = new LinearLayout(getContext());
                        currentRow.setOrientation(HORIZONTAL);
                        currentRow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                        recordContainer.addView(currentRow);
                    }
                    currentRow.addView(recordView);
                }
                setVisibility(VISIBLE);
            }
            else
            {
                // An empty or null list hides the whole view, title and clear icon included.
                setVisibility(GONE);
            }
        }
    }

    public TextView createRecordView(String record)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // setMargins and setPadding take pixels, while setTextSize(16) is in sp.
        params.setMargins(0, 0, 10, 10);
        TextView recordView = new TextView(getContext());
        recordView.setBackgroundResource(R.drawable.frm_searchbar_bg);
        recordView.setSingleLine();
        recordView.setEllipsize(TextUtils.TruncateAt.END);
        recordView.setText(record);
        recordView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
        recordView.setTextSize(16);
        recordView.setPadding(15, 10, 15, 10);
        recordView.setLayoutParams(params);
        recordView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The text is read back from the clicked view and trimmed, so leading and trailing
                // spaces of a stored record never reach the listener.
                final String record = ((TextView) view).getText().toString().trim();
                if (listener != null)
                {
                    listener.onRecordClick(record);
                }
            }
        });
        return recordView;
    }

    // 清除所有记录
    public void clearHistory()
    {
        if (searchType != null)
        {
            long result = SearchHistory.deleteRecordsByType(searchType);
            if (result > 0)
            {
                // The cached list is cleared only when storage reports something deleted, but the
                // view is hidden either way.
                records.clear();
            }
            setVisibility(GONE);
        }
    }

    public void addRecord(String record)
    {
        // Skips the save when the record is already first. Otherwise the record is saved, its
        // first earlier copy is removed, and it is put at the front: [b, a, c] plus a gives [a, b,
        // c]. Nothing is redrawn until showRecords runs.
        if (searchType != null && (records.isEmpty() || !records.get(0).equals(record)))
        {
            SearchHistory.saveRecord(record, searchType);
            records.remove(record);
            records.add(0, record);
        }
    }

    /**
     * 设置搜索类型
     */
    public void setSearchType(String searchType)
    {
        // Does not reload; callers run loadRecords afterwards, as CommonSearchActivity.initData
        // does.
        this.searchType = searchType;
    }
}

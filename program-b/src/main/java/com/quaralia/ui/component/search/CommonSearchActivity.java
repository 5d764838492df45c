/*
 * Shows a search page that offers the stored search history until a keyword is searched, then
 * hides the history and shows the result list. createIntent packs the search type and a "1"/"0"
 * speech flag into an intent. onCreate adds a page style extra, then runs initView and initData in
 * that order, because initData uses the views found by initView. initData hands the type to the
 * history view and loads it, and it can press the nav bar's voice button after a short delay.
 * Clicking a history record writes that record into the nav bar's search input.
 */
package com.quaralia.ui.component.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.theme.SearchBarPage;

/**
 * 通用搜索弹出页
 */
public class CommonSearchActivity extends FrmBaseActivity implements SearchRecordView.SearchRecordListener
{
    public RecyclerView resultRecyclerView;
    public View footerView;
    public SearchRecordView searchRecordView;
    //  搜索关键字
    public String searchKeyword;

    /**
     * The speech flag is stored as the string "1" or "0", not a boolean, because initData reads it
     * with getStringExtra and compares it to "1"; a missing extra therefore counts as off.
     */
    public static Intent createIntent(String searchType, boolean showSpeech)
    {
        Intent intent = new Intent();
        intent.putExtra("searchType", searchType);
        intent.putExtra("showSpeech", showSpeech ? "1" : "0");
        return intent;
    }

    public void initView()
    {
        setLayout(R.layout.frm_common_search_activity);
        searchRecordView = findViewById(R.id.srv);
        searchRecordView.setSearchRecordListener(this);
        resultRecyclerView = findViewById(R.id.rv_result);
        footerView = findViewById(R.id.footer);
    }

    public void initData()
    {
        // A null type leaves the history view without a type, so its loadRecords does nothing.
        String searchType = getIntent().getStringExtra("searchType");
        if (searchRecordView != null)
        {
            searchRecordView.setSearchType(searchType);
            searchRecordView.loadRecords();
        }
        //  判断是否要自动点击语音按钮
        boolean showSpeech = TextUtils.equals("1", getIntent().getStringExtra("showSpeech"));
        // The delayed task reads and casts the nav bar again when it runs, so the instanceof check
        // here covers only the nav bar present now.
        if (showSpeech && pageControl.getNavBar() instanceof SearchBarPage)
        {
            ((SearchBarPage) pageControl.getNavBar()).voiceButton.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // View.callOnClick exists only from API 15 on, so on older devices the voice
                    // button is never pressed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                    {
                        ((SearchBarPage) pageControl.getNavBar()).voiceButton.callOnClick();
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The extra is put before super.onCreate so it is already in the intent while the base
        // class's onCreate runs.
        getIntent().putExtra("pageStyle", 2);
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onNbSearch(String keyword)
    {
        super.onNbSearch(keyword);
        this.searchKeyword = keyword;
        resultRecyclerView.setVisibility(View.VISIBLE);
        if (this.searchRecordView != null)
        {
            this.searchRecordView.setVisibility(View.GONE);
        }
    }

    //  清空搜索内容回调
    @Override
    public void onNbSearchClear()
    {
        super.onNbSearchClear();
        // The keyword is reset to an empty string rather than null.
        this.searchKeyword = "";
        resultRecyclerView.setVisibility(View.GONE);
        if (this.searchRecordView != null)
        {
            // showRecords redraws from the list already held in memory; it does not reread
            // storage.
            this.searchRecordView.showRecords();
        }
        this.pageControl.getStatusPage().hide();
    }

    /**
     * 搜索历史记录点击
     */
    @Override
    public void onRecordClick(String record)
    {
        this.searchKeyword = record;
        // The keyword is stored even when the nav bar is not a SearchBarPage; in that case the
        // input is left unchanged.
        if (pageControl.getNavBar() instanceof SearchBarPage)
        {
            SearchBarPage searchBarPage = (SearchBarPage) pageControl.getNavBar();
            searchBarPage.markSearchPending();
            searchBarPage.searchInput.setText(record);
            // Puts the cursor after the last character of the inserted record.
            searchBarPage.searchInput.setSelection(record.length());
        }
    }
}

/*
 * Shows the check records in a ListView. The adapter starts empty, so the empty view is visible
 * until getCodeRecord answers; the returned records then replace the empty list.
 */
package com.belrebex.qoffice.biz.code;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.code.adapter.CheckRecordAdapter;
import com.belrebex.qoffice.biz.code.data.OneCodeManager;
import com.belrebex.qoffice.biz.code.data.OneCodeManagerImp;
import com.belrebex.uban.R;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 身份码的核验记录
 */
public class CodeRecordActivity extends AppBaseActivity {

    private CheckRecordAdapter mAdapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CodeRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_record);
        initBack();
        ListView listView = findViewById(R.id.lv_code_record);
        listView.setEmptyView(findViewById(R.id.tv_code_record_empty));
        mAdapter = new CheckRecordAdapter(this, new ArrayList<>());
        listView.setAdapter(mAdapter);
        OneCodeManager manager = new OneCodeManagerImp();
        // The request runs on the io scheduler and its result arrives on the main thread, where
        // the adapter can be changed.
        mCompositeSubscription.add(manager.getCodeRecord(1, 20, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Null records leave the empty list in place; a failed request only shows a
                    // toast.
                    if (data.getRecords() != null) {
                        mAdapter.setData(data.getRecords());
                    }
                }, throwable -> toast(R.string.code_record_failed)));
    }
}

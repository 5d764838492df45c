/*
 * Shows circle messages in a vertical list that the presenter fills. onCreate attaches the adapter
 * to mList, and onGetNewMsg later refills that same list. The back icon and the system back key
 * both finish with RESULT_OK, so a caller that used startActivityForResult always gets a success
 * result.
 */
package com.belrebex.qoffice.biz.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.circle.adapter.CircleMessageAdapter;
import com.belrebex.qoffice.biz.circle.model.MessageVO;
import com.belrebex.qoffice.biz.circle.presenter.CircleMessagePresenter;
import com.belrebex.qoffice.biz.circle.presenter.CircleMessageView;

import java.util.ArrayList;
import java.util.List;

public class CircleMessageActivity extends AppBaseActivity<CircleMessagePresenter> implements CircleMessageView {

    @BindView(R.id.back)
    FontIcon backFi;
    @BindView(sansec.saas.R.id.title)
    TextView titleTv;
    @BindView(com.belrebex.base.R.id.recycler_view)
    RecyclerView recyclerView;

    private CircleMessageAdapter adapter;
    /**
     * Created once and changed only in place, because the adapter built in onCreate holds this
     * same list reference and would not see a replacement list.
     */
    private List<MessageVO> mList = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CircleMessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * The screen always finishes with RESULT_OK, so the requestCode is the only thing that tells
     * this result apart in the caller's onActivityResult.
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CircleMessageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public CircleMessagePresenter createPresenter() {
        return new CircleMessagePresenter();
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_circle_messagectivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views and mPresenter are read only after super.onCreate returns, so any setup
        // placed above this call could not use them.
        super.onCreate(savedInstanceState);

        adapter = new CircleMessageAdapter(this, mList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        titleTv.setText(com.belrebex.uban.R.string.circle_message);
        backFi.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CircleMessageActivity.this.setResult(Activity.RESULT_OK);
                CircleMessageActivity.this.finish();
            }
        });
        // The answer arrives through onGetNewMsg, which replaces whatever rows are shown at that
        // moment.
        mPresenter.getNewMsg();
    }

    @Override
    public void onGetNewMsg(List<MessageVO> list) {
        // The list is cleared before the null or empty check, so an empty answer empties the
        // screen instead of leaving old rows; for example, 3 old rows and an empty list give 0
        // rows.
        mList.clear();
        if (!CollectionsUtil.isEmpty(list)) {
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Overrides the default back handling so the back key reports RESULT_OK, like the back icon,
     * and not a cancelled result.
     */
    @Override
    public void onBackPressed() {
        this.setResult(Activity.RESULT_OK);
        this.finish();
    }
}

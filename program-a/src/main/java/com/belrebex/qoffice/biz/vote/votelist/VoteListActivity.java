/*
 * Shows the in-progress and finished votes as two plain text lists and lets the user start a new
 * vote. Both lists are requested again on each onResume, so a vote created or cast elsewhere shows
 * up on return. Each result is rendered by show, which rebuilds its layout from scratch, and
 * errors end in a toast.
 */
package com.belrebex.qoffice.biz.vote.votelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.vote.ActCreateNewVote;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.biz.vote.data.impl.VoteManager;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 投票列表：进行中的与已结束的投票；可发起新投票
 */
public class VoteListActivity extends AppBaseActivity {

    /**
     * One manager per screen, shared by both list requests.
     */
    private final VoteManager mVoteManager = new VoteManager();
    private LinearLayout mProgressList;
    private LinearLayout mHistoryList;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VoteListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_list);
        mProgressList = findViewById(R.id.vote_progress_list);
        mHistoryList = findViewById(R.id.vote_history_list);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.right_tv).setOnClickListener(v -> ActCreateNewVote.startActivity(this, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the cached list first, then the server's
        mCompositeSubscription.add(mVoteManager.getVoteListInProgress()
                .compose(TransformUtils.schedule())
                .subscribe(list -> show(mProgressList, list), this::showError));
        mCompositeSubscription.add(mVoteManager.getVoteListInHistory(0)
                .compose(TransformUtils.schedule())
                .subscribe(list -> show(mHistoryList, list), this::showError));
    }

    private void showError(Throwable throwable) {
        ErrorCodeUtil.handleCommon(throwable, (code, msg) -> ToastUtil.show(this, msg));
    }

    private void show(LinearLayout layout, List<VoteVo> votes) {
        // Cleared first because show runs once per emission, so the server's list replaces the
        // cached one instead of being appended below it.
        layout.removeAllViews();
        for (VoteVo vote : votes) {
            TextView item = new TextView(this);
            // Converted to pixels for each item so the 12dp padding scales with screen density.
            int padding = CommonUtils.dp2px(12);
            item.setPadding(padding, padding, padding, padding);
            // Status label: a vote with voteStatus 1 is labelled as history whatever the user did.
            // Otherwise userStatus 2 means the user has cast a ballot and any other value means
            // not yet, e.g. voteStatus 0 with userStatus 2 reads as cast.
            String status = vote.voteStatus == 1 ? getString(R.string.vote_history)
                    : vote.userStatus == 2 ? getString(R.string.vote_have_cast) : getString(R.string.vote_not_cast);
            item.setText(getString(R.string.vote_list_item, vote.subject, status,
                    getString(R.string.vote_deadline, TimeUtils.getVoteTime(vote.endTime))));
            // The captured vote's id opens its detail screen.
            item.setOnClickListener(v -> ActVoteDetail.startActivity(this, vote.voteId));
            layout.addView(item);
        }
    }
}

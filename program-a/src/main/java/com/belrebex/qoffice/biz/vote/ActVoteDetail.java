/*
 * Shows one vote, loaded by the id from the intent, and lets the user cast a vote or, as the
 * creator, delete it. load fetches the detail, and show rebuilds the option checkboxes from
 * scratch. After a successful cast, load runs again so the screen reflects the server's new state,
 * and a successful delete finishes the screen. Loading, casting and deleting share showError.
 */
package com.belrebex.qoffice.biz.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.vote.data.impl.VoteManager;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.qoffice.biz.vote.view.DetailFooterView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票详情：主题和选项（可见结果时带票数），未投票的参与人选择后投票；发起人可删除投票
 */
public class ActVoteDetail extends AppBaseActivity {

    private final VoteManager mVoteManager = new VoteManager();
    /**
     * Kept in option order, so a checkbox's position is the option index that cast sends.
     */
    private final List<CheckBox> mOptionCbs = new ArrayList<>();
    private long mVoteId;
    /**
     * Set by show and read by delete to tell whether the user is the creator.
     */
    private VoteVo mVoteVo;
    private TextView mSubjectTv;
    private TextView mInfoTv;
    private LinearLayout mOptionLayout;
    private DetailFooterView mFooterView;

    public static void startActivity(Context context, long voteId) {
        Intent intent = new Intent(context, ActVoteDetail.class);
        intent.putExtra("voteId", voteId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);
        mVoteId = getIntent().getLongExtra("voteId", 0);
        mSubjectTv = findViewById(R.id.vote_subject_tv);
        mInfoTv = findViewById(R.id.vote_info_tv);
        mOptionLayout = findViewById(R.id.vote_option_layout);
        mFooterView = new DetailFooterView(this);
        ((LinearLayout) findViewById(R.id.vote_footer_layout)).addView(mFooterView);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.right_tv).setOnClickListener(v -> delete());
        load();
    }

    private void load() {
        mCompositeSubscription.add(mVoteManager.getVoteDetail(mVoteId)
                .compose(TransformUtils.schedule())
                .subscribe(this::show, this::showError));
    }

    /**
     * Shared by load, cast and delete; of these, only cast shows a progress dialog first.
     */
    private void showError(Throwable throwable) {
        hideProgressDialog();
        ErrorCodeUtil.handleCommon(throwable, (code, msg) -> ToastUtil.show(this, msg));
    }

    private void show(VoteVo vo) {
        mVoteVo = vo;
        mSubjectTv.setText(vo.subject);
        mInfoTv.setText(getString(R.string.vote_info, vo.userName,
                getString(vo.optType == 1 ? R.string.vote_multi_choice : R.string.vote_single_choice)));
        // Only the creator sees the delete button.
        findViewById(R.id.right_tv).setVisibility(vo.isSelf() ? View.VISIBLE : View.GONE);
        // Voting is open only while the vote is in progress (voteStatus 0) and this user has not
        // voted yet (userStatus 1).
        boolean canCast = vo.voteStatus == 0 && vo.userStatus == 1;
        mOptionLayout.removeAllViews();
        mOptionCbs.clear();
        for (VoteOption option : vo.options) {
            // Because && binds tighter than ||, the count test reads: isSelf() || (voted or ended)
            // && public && (not end-only or ended). The creator always sees counts. For an
            // attender who has voted on a running, public, end-only vote, the test gives (true) &&
            // true && (false || false), which is false, so only the text shows.
            CheckBox cb = new CheckBox(this);
            // the counts are 0 where the server keeps them from this user: a hidden result, or one shown only at the end
            cb.setText(vo.isSelf() || (vo.userStatus == 2 || vo.voteStatus == 1) && vo.isResultShown
                    && (!vo.isRsltShownAtd || vo.voteStatus == 1)
                    ? getString(R.string.vote_option_count, option.content, option.count) : option.content);
            // On a closed vote, or one already voted on, the options still show but can't be
            // changed.
            cb.setEnabled(canCast);
            cb.setOnCheckedChangeListener((button, checked) -> {
                // For single choice, checking one box clears the others. Each cleared box runs
                // this listener too, with checked false, and so only updates the footer.
                if (checked && vo.optType != 1) {
                    for (CheckBox other : mOptionCbs) {
                        if (other != button) {
                            other.setChecked(false);
                        }
                    }
                }
                // The footer can be clicked only while voting is open and at least one box is
                // checked.
                mFooterView.setCanClick(canCast && !selected().isEmpty());
            });
            mOptionCbs.add(cb);
            mOptionLayout.addView(cb);
        }
        mFooterView.setData(vo, v -> cast());
    }

    /**
     * Indexes come out in ascending order; for example, boxes 0 and 2 checked give [0, 2].
     */
    private ArrayList<Integer> selected() {
        ArrayList<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < mOptionCbs.size(); i++) {
            if (mOptionCbs.get(i).isChecked()) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    private void cast() {
        showProgressDialog();
        mCompositeSubscription.add(mVoteManager.castVote(mVoteId, selected())
                .compose(TransformUtils.completablesSchedule())
                .subscribe(() -> {
                    hideProgressDialog();
                    load();
                }, this::showError));
    }

    private void delete() {
        mCompositeSubscription.add(mVoteManager.deleteVote(mVoteVo.isSelf(), mVoteId)
                .compose(TransformUtils.completablesSchedule())
                .subscribe(this::finish, this::showError));
    }
}

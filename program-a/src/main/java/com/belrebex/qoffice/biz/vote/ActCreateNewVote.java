/*
 * Builds a vote from the form and sends it with VoteManager.createVote, then opens the new vote's
 * detail screen by the id in the reply and finishes. The form starts with two option fields,
 * single choice and a deadline one day ahead. More options, the choice type, the deadline and the
 * attenders are changed through their views, and the attenders come back from SelectPersonActivity
 * in onActivityResult. Nothing is checked until the send button, where create builds the VoteVo
 * and checks the subject, the options and the attenders in that order.
 */
package com.belrebex.qoffice.biz.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.vote.data.impl.VoteManager;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起投票：主题、选项（至少两项）、单选或多选、截止时间、参与人和结果是否公开；发起后打开投票详情
 */
public class ActCreateNewVote extends AppBaseActivity {

    /**
     * Matched in onActivityResult to pick out the attender selection.
     */
    private static final int REQUEST_ATTENDERS = 1;
    /**
     * One day in milliseconds, 86,400,000; it is a long so that END_DAYS[index] * DAY is computed
     * as a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /** 截止时间可选：1、3、7 天后 */
    private static final int[] END_DAYS = {1, 3, 7};

    /**
     * One EditText per option, in screen order; create reads them in this order.
     */
    private final List<EditText> mOptionEts = new ArrayList<>();
    /**
     * The people picked so far; they go back to the picker as its preselection and become the
     * vote's attenders.
     */
    private final List<UserVo> mAttenders = new ArrayList<>();
    private EditText mSubjectEt;
    private LinearLayout mOptionLayout;
    private TextView mTypeTv;
    private TextView mEndTimeTv;
    private TextView mAttendersTv;
    private CheckBox mResultShownCb;
    private ChooseType mChooseType;
    /**
     * 0 for single choice, 1 for multiple choice; it is set only through the type picker.
     */
    private int mOptType;
    private long mEndTime;
    private int mEndDaysIndex;

    public static void startActivity(Activity context, boolean fromChat) {
        Intent intent = new Intent(context, ActCreateNewVote.class);
        intent.putExtra("fromChat", fromChat);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_vote);
        mSubjectEt = findViewById(R.id.vote_subject_et);
        mOptionLayout = findViewById(R.id.vote_option_layout);
        mTypeTv = findViewById(R.id.vote_type_tv);
        mEndTimeTv = findViewById(R.id.vote_end_time_tv);
        mAttendersTv = findViewById(R.id.vote_attenders_tv);
        mResultShownCb = findViewById(R.id.vote_result_shown_cb);
        mChooseType = findViewById(R.id.vote_choose_type);
        // The views must be found before this point, because addOption and setEndTime write to
        // them. Two fields are added to start with, since create needs at least two non-empty
        // options.
        addOption();
        addOption();
        setEndTime(0);
        mTypeTv.setText(R.string.vote_single_choice);
        mChooseType.setTitle(R.string.vote_type);
        mChooseType.setData(new String[]{getString(R.string.vote_single_choice), getString(R.string.vote_multi_choice)});
        mChooseType.setPickerListener(type -> {
            // The picker hands back a label, so the type comes from comparing it with the
            // multi-choice text: that label gives 1 and any other label gives 0.
            mOptType = getString(R.string.vote_multi_choice).equals(type) ? 1 : 0;
            mTypeTv.setText(type);
        });
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.vote_add_option_tv).setOnClickListener(v -> addOption());
        mTypeTv.setOnClickListener(v -> mChooseType.setVisibility(View.VISIBLE));
        // Each tap moves to the next choice and wraps around: indexes 0, 1 and 2 give 1, 3 and 7
        // days, and a tap at 2 goes back to 0.
        mEndTimeTv.setOnClickListener(v -> setEndTime((mEndDaysIndex + 1) % END_DAYS.length));
        // The current attenders are passed as a copy, so the picker can change its list without
        // touching mAttenders.
        mAttendersTv.setOnClickListener(v -> SelectPersonActivity.startOrgActivityForResult(this, 0, SelectPersonActivity.DEFAULT_COUNT, 0,
                AccountManager.getInstance().getCurrentOrgId(), "", 0, new ArrayList<>(mAttenders), REQUEST_ATTENDERS));
        findViewById(R.id.right_tv).setOnClickListener(v -> create());
    }

    private void addOption() {
        EditText option = new EditText(this);
        // Hints count from 1, so the third field added shows 3.
        option.setHint(getString(R.string.vote_option_hint, mOptionEts.size() + 1));
        mOptionEts.add(option);
        mOptionLayout.addView(option);
    }

    private void setEndTime(int index) {
        mEndDaysIndex = index;
        // Counted from the moment of the tap, not from when the form opened: index 1 at time t
        // gives t + 3 * 86,400,000 = t + 259,200,000 ms.
        mEndTime = System.currentTimeMillis() + END_DAYS[index] * DAY;
        mEndTimeTv.setText(getString(R.string.vote_deadline, TimeUtils.getVoteTime(mEndTime)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ATTENDERS && resultCode == RESULT_OK && data != null) {
            // The picker's whole selection replaces the old one; a null list clears it and the
            // count shows 0.
            List<UserVo> users = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
            mAttenders.clear();
            if (users != null) {
                mAttenders.addAll(users);
            }
            mAttendersTv.setText(getString(R.string.vote_attenders_count, mAttenders.size()));
        }
    }

    private void create() {
        VoteVo vo = new VoteVo();
        vo.subject = mSubjectEt.getText().toString().trim();
        vo.userId = AccountManager.getInstance().getUserId();
        vo.userName = AccountManager.getInstance().getName();
        vo.endTime = mEndTime;
        vo.optType = mOptType;
        vo.isResultShown = mResultShownCb.isChecked();
        for (EditText et : mOptionEts) {
            String text = et.getText().toString().trim();
            // Blank options are dropped and the rest are numbered without gaps: fields "A", "" and
            // "C" give A at index 0 and C at index 1.
            if (!TextUtils.isEmpty(text)) {
                VoteOption option = new VoteOption();
                option.index = vo.options.size();
                option.content = text;
                vo.options.add(option);
            }
        }
        for (UserVo user : mAttenders) {
            VoteUser voteUser = new VoteUser();
            // The UserVo's uid goes into the vote as text.
            voteUser.uid = String.valueOf(user.uid);
            voteUser.name = user.name;
            vo.attenders.add(voteUser);
        }
        if (TextUtils.isEmpty(vo.subject)) {
            ToastUtil.show(this, getString(R.string.vote_subject_empty));
        } else if (vo.options.size() < 2) {
            ToastUtil.show(this, getString(R.string.vote_options_too_few));
        } else if (vo.attenders.isEmpty()) {
            ToastUtil.show(this, getString(R.string.vote_attenders_empty));
        } else {
            showProgressDialog();
            mCompositeSubscription.add(new VoteManager().createVote(vo)
                    .compose(TransformUtils.schedule())
                    .subscribe(resp -> {
                        hideProgressDialog();
                        ActVoteDetail.startActivity(this, resp.id);
                        finish();
                    }, throwable -> {
                        hideProgressDialog();
                        ErrorCodeUtil.handleCommon(throwable, (code, msg) -> ToastUtil.show(this, msg));
                    }));
        }
    }
}
